/*
 * Operations GroupDetailActivity asks of its presenter: loading group info and members, changing
 * mute and teacher-only settings, and quitting.
 */
package com.zenvetia.message.ui.chat.group;

import com.zenvetia.core.ui.base.MvpPresenter;

public interface GroupMvpPresenter<V extends GroupMvpView> extends MvpPresenter<V> {
    /** 加载群组信息*/
    void loadGroupInfo();

    /** 加载群组成员*/
    void loadGroupMembers();

    void setMessageDisturb(int isDisturb);

    void setJustSesTeacher(int justSesTeacher);

    void deleteAndQuitGroup();
}
