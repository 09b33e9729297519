/*
 * Pairs a view that is told the resulting session after a successful invite with a presenter that
 * invites to a session.
 */
package com.zenvetia.imkitsdk.base.chat.group;

import com.zenvetia.core.ui.base.MvpView;

public interface ImGroupMemberInviteContact {

    interface View extends MvpView {
        void inviteGroupMemberSuccess(long newSessionId, int sessionType, String sessionName);
    }

    interface Presenter {
        void inviteToGroup(long sessionId);
    }
}
