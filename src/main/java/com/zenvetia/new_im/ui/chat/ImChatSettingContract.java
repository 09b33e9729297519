/*
 * Pairs the callbacks the settings presenter calls on the screen, with results or failures for
 * user info, group members, session properties and leaving a group, with the requests the screen
 * makes of the presenter.
 */
package com.zenvetia.new_im.ui.chat;

import com.zenvetia.core.entity.UserHonorInfo;
import com.zenvetia.core.ui.base.MvpView;
import com.zenvetia.new_im.db.Session;
import com.zenvetia.new_im.websocket.packet.ImGetGroupMemberListResPacket;

import java.util.List;

public interface ImChatSettingContract {

  interface View extends MvpView {

    void fetchUserInfoFailed(String msg);

    void onFetchSingleChatUserInfo(UserHonorInfo.EmployeeInfo e);

    void onFetchGroupMember(List<ImGetGroupMemberListResPacket.GetGroupMemberListResBean
        .GroupMemberListBean> groupMemberList);

    void fetchGroupMemberListFailed();

    void pullSessionPropertyFailed();

    void onQuitFromGroupSuccess();

    void onQuitFromGroupFailed();

    /**
     * Receives the session after its top, no-disturb and, for groups, member and image fields were
     * refreshed from the server.
     */
    void setSettingInfo(Session session);
  }

  interface Presenter {

    void fetchUserInfo(long imid);

    void fetchGroupMemberList(long sessionId, int memberNumber);

    void removeGroupMember(long sessionId, long[] quitGroupMember);

  }


}
