/*
 * View contract the chat presenter drives: it adds, updates and confirms messages, shows a
 * greeting, group members and group or member ban status, and opens gallery and user screens.
 */
package com.zenvetia.message.ui.chat;

import android.support.v4.util.LongSparseArray;

import com.zenvetia.core.greendao.imentity.GroupMemberEntity;
import com.zenvetia.core.greendao.imentity.MessageEntity;
import com.zenvetia.core.greendao.imentity.UserInfoEntity;
import com.zenvetia.core.ui.base.MvpView;

import java.util.ArrayList;
import java.util.List;

public interface SunChatMvpView extends MvpView {

    void addMessage(MessageEntity entity);

    /**
     * The presenter calls this after every send result, whether the send succeeded or failed.
     */
    void onMessageSent(MessageEntity entity);

    /**
     * On resend, oldEntity is a copy taken before the time and send status were changed in
     * newEntity.
     */
    void updateMessage(MessageEntity oldEntity, MessageEntity newEntity);

    void showGreeting(String title, String content);

    void openImageGalleryActivity(ArrayList<String> list, int position);

    void openUserInfoActivity(int imId);

    void showGroupMembers(List<GroupMemberEntity> mGroupMemberEntityList, LongSparseArray<UserInfoEntity> mCacheUserInfoMap);

    void showMembersUnavailable();

    /**
     * 显示群组/成员的禁止状态
     * @param type 2 为 GroupEntity，1 为 GroupMemberEntity
     */
    void showGroupStatus(int type, int status);
}
