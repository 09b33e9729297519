/*
 * Callbacks through which the presenter pushes group data and quit results to the screen, plus
 * navigation to user and member pages. GroupDetailActivity implements it and GroupPresenter calls
 * the loaded and quit callbacks.
 */
package com.zenvetia.message.ui.chat.group;

import android.support.v4.util.LongSparseArray;

import com.zenvetia.core.greendao.imentity.GroupEntity;
import com.zenvetia.core.greendao.imentity.GroupMemberEntity;
import com.zenvetia.core.greendao.imentity.UserInfoEntity;
import com.zenvetia.core.ui.base.MvpView;

import java.util.ArrayList;

public interface GroupMvpView extends MvpView {

    void openUserInfoActivity(int userId);

    void openGroupMembersActivity(int groupId);

    void onQuitGroupTips(boolean isSuccess);

    void onLoadedGroupInfo(GroupEntity entity);

    void onLoadedMembers(ArrayList<GroupMemberEntity> members, LongSparseArray<UserInfoEntity> userArray);
}
