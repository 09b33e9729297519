/*
 * Reads a group and its members from the local database through IMDBHelper and passes them to the
 * attached view. Mute and quit go to the IM service through SimpleImManager, while the
 * teacher-only setting is written straight to the local database. loadGroupInfo caches the group
 * in mGroupEntity, and both setting methods do nothing until that cache holds a non-null group.
 * Results reach the view only while one is attached; otherwise they are dropped.
 */
package com.zenvetia.message.ui.chat.group;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.util.Log;

import com.zenvetia.core.greendao.dao.ChatMessageEntity;
import com.zenvetia.core.greendao.imentity.GroupEntity;
import com.zenvetia.core.greendao.imentity.GroupMemberEntity;
import com.zenvetia.core.greendao.imentity.UserInfoEntity;
import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.message.im.common.IMDBHelper;
import com.zenvetia.message.im.manager.SimpleImManager;

import java.util.ArrayList;

public class GroupPresenter<V extends GroupMvpView> extends BaseMvpPresenter<V> implements GroupMvpPresenter<V> {
    private Context mContext;
    private int mGroupId;
    private GroupEntity mGroupEntity;
    public GroupPresenter(Context context, int groupId) {
        this.mContext = context;
        this.mGroupId = groupId;
    }

    @Override
    public void loadGroupInfo() {
        // The group is cached even when it is null, so a missing group also turns off both setting
        // methods.
        mGroupEntity = IMDBHelper.getSingleGroupFromDB(mContext, mGroupId);
        if (isViewAttached()) {
            getMvpView().onLoadedGroupInfo(mGroupEntity);
        }
    }

    @Override
    public void loadGroupMembers() {
        // Loads at most 10 members, the limit passed here, which fill the detail grid. The cast
        // assumes the helper returns an ArrayList.
        ArrayList<GroupMemberEntity> members = (ArrayList<GroupMemberEntity>) IMDBHelper.getGroupMembersFromDB(mContext, mGroupId,10);
        LongSparseArray<UserInfoEntity> userArray = IMDBHelper.getUserInfoByMembers(mContext, members);
        if (isViewAttached()) {
            getMvpView().onLoadedMembers(members,userArray);
        }
    }

    @Override
    public void setMessageDisturb(int isDisturb) {
        // Success and failure are only logged; the view is not told, so the switch keeps the state
        // the user chose.
        if (mGroupEntity != null) {
            SimpleImManager.getInstance().setGroupDisturb(mGroupId, isDisturb, new SimpleImManager.SetGroupDisturbCallback() {
                @Override
                public void onSetSuccess() {
                    Log.d("setMessageDisturb", "success");
                }

                @Override
                public void onSetFailed(int code, String msg) {
                    Log.d("setMessageDisturb", "onSetFailed");
                }
            });
        }
    }

    @Override
    public void setJustSesTeacher(int justSesTeacher) {
        if (mGroupEntity != null) {
            // Updates the cached group and saves it. The same value is then written into the
            // group's session as its package id, and the session's message count is reset to 0.
            mGroupEntity.setOnlyShowTeacher(justSesTeacher);
            IMDBHelper.saveGroupInfo(mContext, mGroupEntity);
            ChatMessageEntity msgEntity = IMDBHelper.getSingleSessionFromDB(mContext, mGroupId);
            if (msgEntity != null) {
                msgEntity.setPackageID(justSesTeacher);
                msgEntity.setMessageCount(0);
            }
            IMDBHelper.saveSession(mContext, msgEntity);
        }
    }

    @Override
    public void deleteAndQuitGroup() {
            // Quits as the current user, passing the user's IM id and nickname and an empty
            // string. The outcome reaches the view as true or false only while a view is attached.
            SimpleImManager.getInstance().quitGroup(mGroupId, AccountUtils.getIntUserIMId(mContext),AccountUtils.getNickName(mContext),"",new SimpleImManager.QuitGroupCallback() {
            @Override
            public void onQuitSuccess() {
                if (isViewAttached()) {
                    getMvpView().onQuitGroupTips(true);
                }

            }
            @Override
            public void onQuitFailed(int code, String errMsg) {
                if (isViewAttached()) {
                    getMvpView().onQuitGroupTips(false);
                }
            }
        });
    }
}
