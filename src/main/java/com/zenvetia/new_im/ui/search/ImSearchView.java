/*
 * Single view contract for ImSearchPresenter: contacts, groups and chat-history callbacks, plus
 * toggleEmptyView.
 */
package com.zenvetia.new_im.ui.search;

import com.zenvetia.core.ui.base.MvpView;

public interface ImSearchView extends MvpView,IContactsView,IGroupsView,IChatHistoryView {

     void toggleEmptyView();
}
