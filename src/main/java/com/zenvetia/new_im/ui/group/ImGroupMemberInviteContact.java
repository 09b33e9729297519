/*
 * Declares the view callback for a successful invite and the presenter call that invites contacts
 * to a group chat, or creates one when the id is 0.
 */
package com.zenvetia.new_im.ui.group;

import com.zenvetia.core.ui.base.MvpView;

public interface ImGroupMemberInviteContact {
    interface View extends MvpView {
        void inviteGroupMemberSuccess(long sessionId, int sessionType, String groupName);
    }

    interface Presenter {

        /**
         * 邀请成员到群聊
         * @param groupId 群聊id，如果为0表示创建群聊
         */
        void inviteToGroup(long groupId);
    }
}
