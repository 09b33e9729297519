package com.zenvetia.staffapp.ui.message.chat.member;

import android.content.Context;
import android.support.v4.util.LongSparseArray;

import com.zenvetia.staffapp.im.entity.GroupMemberEntity;
import com.zenvetia.staffapp.im.entity.UserInfoEntity;
import com.zenvetia.staffapp.im.manager.IMDBHelper;
import com.zenvetia.staffapp.ui.base.BaseMvpPresenter;

import java.util.ArrayList;

public class MemberPresenter<V extends MemberMvpView> extends BaseMvpPresenter<V> {
  private int groupId;
  private Context context;

  public MemberPresenter(Context context, int groupId) {
    this.context = context;
    this.groupId = groupId;
  }

  /**
   * Reads the database on the calling thread and reports straight to the view, so call it only
   * after onAttach.
   */
  public void loadMembers(){
    // The cast requires getGroupMembers to return an ArrayList; any other List type throws
    // ClassCastException.
    ArrayList<GroupMemberEntity> members = (ArrayList<GroupMemberEntity>) IMDBHelper.getGroupMembers(context, groupId);
    LongSparseArray<UserInfoEntity> userInfoMap = IMDBHelper.getUserInfoMap(context, members);
    getMvpView().showMembers(members, userInfoMap);
  }
}
