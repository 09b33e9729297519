package com.zenvetia.staffapp.ui.message.chat.member;

import android.support.v4.util.LongSparseArray;

import com.zenvetia.staffapp.im.entity.GroupMemberEntity;
import com.zenvetia.staffapp.im.entity.UserInfoEntity;
import com.zenvetia.staffapp.ui.base.MvpView;

import java.util.List;

public interface MemberMvpView extends MvpView {
  /**
   * members may be null. userInfoMap is built by IMDBHelper.getUserInfoMap from the same list.
   */
  void showMembers(List<GroupMemberEntity> members, LongSparseArray<UserInfoEntity> userInfoMap);
}
