/*
 * Loads a group's members and their user records from the local database and hands both to the
 * attached view in one synchronous call.
 */
package com.zenvetia.message.ui.chat.member;

import android.content.Context;
import android.support.v4.util.LongSparseArray;

import com.zenvetia.core.greendao.imentity.GroupMemberEntity;
import com.zenvetia.core.greendao.imentity.UserInfoEntity;
import com.zenvetia.message.im.common.IMDBHelper;
import com.zenvetia.core.ui.base.BaseMvpPresenter;

import java.util.ArrayList;

public class MemberPresenter<V extends MemberMvpView> extends BaseMvpPresenter<V> {
  private int groupId;
  private Context context;

  public MemberPresenter(Context context, int groupId) {
    this.context = context;
    this.groupId = groupId;
  }

  public void loadMembers(){
    // This runs on the caller's thread. The result is cast to ArrayList before it is passed on.
    ArrayList<GroupMemberEntity> members = (ArrayList<GroupMemberEntity>) IMDBHelper.getGroupMembers(context, groupId);
    // User records are looked up from the same member list, so both arguments describe the same
    // members.
    LongSparseArray<UserInfoEntity> userInfoMap = IMDBHelper.getUserInfoByMembers(context, members);
    getMvpView().showMembers(members, userInfoMap);
  }
}
