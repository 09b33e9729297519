package com.zenvetia.staffapp.ui.message.addrbook;

import com.zenvetia.staffapp.dao.FriendEntity;
import com.zenvetia.staffapp.dao.TeacherEntity;
import com.zenvetia.staffapp.entity.AddrBookEntity;
import com.zenvetia.staffapp.im.entity.GroupEntity;
import com.zenvetia.staffapp.ui.base.MvpView;

import java.util.List;

/**
 * Callbacks the presenter drives on the address book screen.
 */
public interface AddrBookMvpView extends MvpView {
    void openUserProfile(int userId);

    void openFriendChat(FriendEntity friendEntity);

    void openTeacherChat(TeacherEntity teacherEntity);

    void openGroupChat(GroupEntity groupEntity);

    void showContacts(List<AddrBookEntity> list);

    /**
     * When mHasChanged is false, the view may keep the list it already shows.
     */
    void refreshContacts(List<AddrBookEntity> list, boolean mHasChanged);
}
