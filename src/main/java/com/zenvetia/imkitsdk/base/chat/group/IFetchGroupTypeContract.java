/*
 * Pairs a view that reacts to a group's type, or to a failure fetching it, with a presenter that
 * fetches the type by session id.
 */
package com.zenvetia.imkitsdk.base.chat.group;

import com.zenvetia.core.ui.base.MvpView;

public interface IFetchGroupTypeContract {

    interface IFetchGroupView extends MvpView{

        void updateViewByGroupType(int type);

        void getGroupTypeError();

    }

    interface IFetchGroupPresenter{

        void fetchGroupType(long sessionId);

    }

}
