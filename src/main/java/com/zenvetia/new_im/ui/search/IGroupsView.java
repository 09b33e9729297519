/*
 * Receives group search results, each paired with its keyword, or an error message.
 */
package com.zenvetia.new_im.ui.search;

import com.zenvetia.core.ui.base.MvpView;

import java.util.List;

public interface IGroupsView extends MvpView {
    void updateGroups(List<GroupsAdapter.SessionWithKeyword> list);

    void queryGroupError(String errMsg);
}
