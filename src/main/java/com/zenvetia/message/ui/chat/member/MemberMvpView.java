package com.zenvetia.message.ui.chat.member;

import android.support.v4.util.LongSparseArray;

import com.zenvetia.core.greendao.imentity.GroupMemberEntity;
import com.zenvetia.core.greendao.imentity.UserInfoEntity;
import com.zenvetia.core.ui.base.MvpView;

import java.util.List;

public interface MemberMvpView extends MvpView {
  /**
   * members may be null. userInfoMap is built by IMDBHelper.getUserInfoByMembers from the same list.
   */
  void showMembers(List<GroupMemberEntity> members, LongSparseArray<UserInfoEntity> userInfoMap);
}
