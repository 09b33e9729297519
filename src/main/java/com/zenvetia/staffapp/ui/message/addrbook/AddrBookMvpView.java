/*
 * Defines what the presenter can ask of the address-book screen: open a profile or a friend,
 * teacher or group chat, show the cached sections, and apply refreshed sections together with a
 * flag saying whether anything changed.
 */
package com.zenvetia.staffapp.ui.message.addrbook;

import com.zenvetia.core.greendao.dao.FriendEntity;
import com.zenvetia.core.greendao.dao.TeacherEntity;
import com.zenvetia.core.greendao.entity.CommunityFriendEntity;
import com.zenvetia.core.greendao.imentity.GroupEntity;
import com.zenvetia.core.ui.base.MvpView;

import java.util.List;

public interface AddrBookMvpView extends MvpView {
    void openUserProfile(int userId);

    void openFriendChat(FriendEntity friendEntity);

    void openTeacherChat(TeacherEntity teacherEntity);

    void openGroupChat(GroupEntity groupEntity);

    void showContacts(List<CommunityFriendEntity> list);

    void refreshContacts(List<CommunityFriendEntity> list, boolean mHasChanged);
}
