/*
 * Callbacks GroupPresenter uses to hand the screen the stored group, its first members with their
 * user info, and whether quitting succeeded.
 */
package com.zenvetia.staffapp.ui.message.chat.group;

import android.support.v4.util.LongSparseArray;

import com.zenvetia.staffapp.im.entity.GroupEntity;
import com.zenvetia.staffapp.im.entity.GroupMemberEntity;
import com.zenvetia.staffapp.im.entity.UserInfoEntity;
import com.zenvetia.staffapp.ui.base.MvpView;

import java.util.ArrayList;

public interface GroupMvpView extends MvpView {

    void onGroupLoaded(GroupEntity group);
    
    void onMembersLoaded(ArrayList<GroupMemberEntity> list, LongSparseArray<UserInfoEntity> userInfoMap);

    void onQuitResult(boolean isSuccess);

}
