/*
 * Declares both sides of the chat settings screen: the Presenter requests setting info, group
 * member lists and member removal, and the View receives each outcome through a success or failure
 * callback. Member-removal results come back through the quit-from-group callbacks.
 */
package com.zenvetia.imkitsdk.base.chat.setting;

import com.zenvetia.imkitsdk.base.chat.group.entity.UserHonorInfo;
import com.zenvetia.core.ui.base.MvpView;
import com.zenvetia.new_im.db.Session;
import com.zenvetia.new_im.websocket.packet.ImGetGroupMemberListResPacket;

import java.util.List;

public interface ImChatSettingContract {
    interface  View extends MvpView {
        void fetchUserInfoFailed(String msg);
        void onQuitFromGroupSuccess();
        void onQuitFromGroupFailed();
        void setSettingInfo(Session session);
        void onFetchSingleChatUserInfo(UserHonorInfo.EmployeeInfo employeeInfo);
        void pullSessionPropertyFailed();
        void onFetchGroupMember(List<ImGetGroupMemberListResPacket.GetGroupMemberListResBean.GroupMemberListBean> groupMemberList);

        void fetchGroupMemberListFailed();
    }

    interface Presenter {
        void fetchSettingInfo(long sessionId);
        void fetchGroupMemberList(long groupId, int type);
        void removeGroupMembers(long groupId, long [] imIds);
    }
}
