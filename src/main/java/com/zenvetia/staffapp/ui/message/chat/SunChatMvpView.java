package com.zenvetia.staffapp.ui.message.chat;

import android.support.v4.util.LongSparseArray;

import com.zenvetia.staffapp.im.entity.GroupMemberEntity;
import com.zenvetia.staffapp.im.entity.MessageEntity;
import com.zenvetia.staffapp.im.entity.UserInfoEntity;
import com.zenvetia.staffapp.ui.base.MvpView;

import java.util.ArrayList;
import java.util.List;

public interface SunChatMvpView extends MvpView {

    void addMessage(MessageEntity entity);

    /**
     * Called after every send attempt, whether it succeeded or failed.
     */
    void onMessageSent(MessageEntity entity);

    /**
     * The presenter passes in oldEntity as a copy taken before it changed the time and send
     * status, so oldEntity still holds the prior values.
     */
    void updateMessage(MessageEntity oldEntity, MessageEntity newEntity);

    void showGreeting(String title, String content);

    void showImagePaths(ArrayList<String> list, int position);

    void showGroupMembers(List<GroupMemberEntity> mGroupMemberEntityList, LongSparseArray<UserInfoEntity> mCacheUserInfoMap);

    void showMembersUnavailable();

    /**
     * 显示群组/成员的禁止状态
     * @param type 2 为 GroupEntity，1 为 GroupMemberEntity
     */
    void showGroupStatus(int type, int status);

    void showUnreadCount(int unReadCount);
}
