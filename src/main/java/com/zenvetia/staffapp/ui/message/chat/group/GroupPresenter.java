/*
 * Presents one group's settings and membership and changes them. It reads the group and up to ten
 * members from IMDBHelper and pushes them to the attached view. It sends do-not-disturb to the
 * server through SimpleImManager and saves the teacher flag only in the local database. loadGroup
 * has to run first, because both setters do nothing while group is null. Quitting is asynchronous,
 * and its result reaches the view as a boolean.
 */
package com.zenvetia.staffapp.ui.message.chat.group;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.util.Log;

import com.zenvetia.staffapp.dao.ChatMessageEntity;
import com.zenvetia.staffapp.im.entity.GroupEntity;
import com.zenvetia.staffapp.im.entity.GroupMemberEntity;
import com.zenvetia.staffapp.im.entity.UserInfoEntity;
import com.zenvetia.staffapp.im.manager.IMDBHelper;
import com.zenvetia.staffapp.im.manager.SimpleImManager;
import com.zenvetia.staffapp.ui.base.BaseMvpPresenter;
import com.zenvetia.staffapp.util.AccountUtils;

import java.util.ArrayList;

public class GroupPresenter<V extends GroupMvpView> extends BaseMvpPresenter<V> {
    private Context context;
    private int groupId;
    private GroupEntity group;

    public GroupPresenter(Context context, int groupId) {
        this.context = context;
        this.groupId = groupId;
    }

    public void loadGroup() {
        group = IMDBHelper.getGroupById(context, groupId);
        getMvpView().onGroupLoaded(group);
    }

    public void loadMembers() {
        // only the first 10 members are shown on this page
        ArrayList<GroupMemberEntity> members = (ArrayList<GroupMemberEntity>) IMDBHelper.getGroupMembers(context, groupId, 10);
        // User info is looked up for exactly the members just loaded, so the map matches the grid.
        LongSparseArray<UserInfoEntity> userInfoMap = IMDBHelper.getMemberUserInfos(context, members);
        getMvpView().onMembersLoaded(members, userInfoMap);
    }

    /**
     * The value is passed through unchanged. The activity sends 2 or 1. Success and failure are
     * only logged. The switch is not reverted and the local group row is not updated here.
     */
    public void setMessageDisturb(int isNotDisturb) {
        if (group != null) {
            SimpleImManager.getInstance().setGroupDisturb(groupId, isNotDisturb, new SimpleImManager.SetGroupDisturbCallback() {
                @Override
                public void onSuccess() {
                    Log.d("setMessageDisturb", "success");
                }

                @Override
                public void onFailure(int errorCode, String message) {
                    Log.d("setMessageDisturb", "onSetFailed");
                }
            });
        }
    }

    /**
     * Example: 1 stores onlyShowTeacher 1 on the group row. If the group has a chat message entry,
     * that entry gets onlyShowTeacher 1 and messageCreateType 0 before being saved.
     */
    public void setJustShowTeacher(int onlyShowTeacher) {
        if (group != null) {
            group.setOnlyShowTeacher(onlyShowTeacher);
            IMDBHelper.updateGroup(context, group);

            ChatMessageEntity messageEntity = IMDBHelper.getGroupChatMessage(context, groupId);
            if (messageEntity != null) {
                messageEntity.setOnlyShowTeacher(onlyShowTeacher);
                messageEntity.setMessageCreateType(0);
            }

            IMDBHelper.updateChatMessage(context, messageEntity);
        }
    }

    /**
     * Uses the current account's IM id and user name. The callback reports only success or failure
     * to the view.
     */
    public void quitGroup() {
        SimpleImManager.getInstance().quitGroup(groupId, AccountUtils.getImId(context), AccountUtils.getUserName(context), "", new SimpleImManager.QuitGroupCallback() {
            @Override
            public void onSuccess() {
                getMvpView().onQuitResult(true);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                getMvpView().onQuitResult(false);
            }
        });

    }

}
