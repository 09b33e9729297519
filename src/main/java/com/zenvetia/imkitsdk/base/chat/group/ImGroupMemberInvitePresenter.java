/*
 * Creates a group chat or adds members to an existing one, using the contacts held in
 * GroupMemberCache. onAttach gets a Context from the attached view and opens the local IM database
 * for the current user, and regiterCallBack sets the callback that receives navigation requests.
 * inviteToGroup reads the session, uses defaults when none is found, and then either opens a
 * single chat or sends an invite through ImManager. On success, the returned group is stored
 * locally on a handler thread, and then either the chat is opened or the view is told.
 */
package com.zenvetia.imkitsdk.base.chat.group;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.zenvetia.imkitsdk.R;
import com.zenvetia.imkitsdk.base.chat.InterfaceManager;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.imkitsdk.base.session.entity.ContactsBean;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.imkitsdk.base.utils.ThreadHelper;
import com.zenvetia.imkitsdk.base.utils.ToastUtils;
import com.zenvetia.new_im.ImManager;
import com.zenvetia.new_im.db.DefaultImDao;
import com.zenvetia.new_im.db.Session;
import com.zenvetia.new_im.websocket.ImPacketListener;
import com.zenvetia.new_im.websocket.packet.InviteGroupMemberResPacket;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ImGroupMemberInvitePresenter<V extends ImGroupMemberInviteContact.View>
        extends BaseMvpPresenter<V> implements ImGroupMemberInviteContact.Presenter {

    /** The default group avatar on the IM file server (NetEnv.getNewImFileServer()). */
    public static final String DEFAULT_GROUP_IMG = "ehrFileServer/file/lxr_20181120153512.png?fileId=d893bed078b24fe09ca6523e601e2cd61542699371553";

    /**
     * Set in onAttach; it stays null if the view is neither a Context nor a Fragment.
     */
    public Context mContext;
    /**
     * Created on the first attach and reused on later attaches.
     */
    public DefaultImDao mDao;

    @Override
    public void onAttach(V mvpView) {
        super.onAttach(mvpView);
        // An activity supplies itself; a fragment supplies its host activity, which is null while
        // the fragment is detached.
        if (getMvpView() instanceof Context)
            mContext = (Context) getMvpView();
        else if (getMvpView() instanceof Fragment)
            mContext = ((Fragment) getMvpView()).getActivity();
        long imId = AccountUtils.getEhrIMId(mContext);
        if (mDao == null) {
            mDao = new DefaultImDao(mContext, imId);
        }
    }

    /**
     * Must be set through regiterCallBack before inviteToGroup reaches goToChatPage.
     */
    public InterfaceManager.ImInviteInfo imInviteInfo;

    public void regiterCallBack(InterfaceManager.ImInviteInfo imInviteInfo){
        this.imInviteInfo = imInviteInfo;
    }

    /**
     * @param sessionId 为 0 时 新建群组
     */
    @Override
    public void inviteToGroup(final long sessionId) {
        // A database error is logged and then handled the same way as a missing session.
        Session session = null;
        try {
            session = mDao.getSessionById(sessionId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        int groupType;
        String imgUrl;
        String sessionName;
        int groupMaxMemberCount;
        // A stored session supplies its type, name and image, and its group-type value is what
        // gets sent as the maximum member count.
        if (session != null) {
            groupType = session.getSessionType();
            sessionName = session.getSessionName();
            imgUrl = session.getImageUrl();
            groupMaxMemberCount = session.getGroupType();
        } else {
            imgUrl = NetEnv.getNewImFileServer() + DEFAULT_GROUP_IMG;
            sessionName = "";
            groupType = 1;
            groupMaxMemberCount = 0;
        }

        List<Long> memberIds = new ArrayList<>();
        List<ContactsBean> members = new ArrayList<>();
        // Old selections come before new ones, which decides who sits at indexes 0, 1 and 2 below.
        List<ContactsBean> oldSelectedContacts = GroupMemberCache.getInstance().getOldSelectedContacts();
        List<ContactsBean> newSelectedContacts = GroupMemberCache.getInstance().getNewSelectedContacts();
        members.addAll(oldSelectedContacts);
        members.addAll(newSelectedContacts);

        for (ContactsBean contactsBean : members) {
            // Every member id is sent, old and new alike, not only the newly selected ones.
            memberIds.add(contactsBean.getImId());
        }
        // A new group with three or more members is named after the first three, joined and
        // followed by a suffix; with five members, names four and five are left out.
        if (sessionId == 0 && members.size() >= 3) {
            sessionName = members.get(0).getName() + "、" + members.get(1).getName() + "、" + members.get(2).getName() + "等人";
        }
        // Exactly two members with type 1 skips the server and opens a type-1 chat with the second
        // member; for example, [X, Y] with no stored session opens X's chat with Y.
        if (members.size() == 2 && 1 == groupType) {
                ContactsBean contact = members.get(1);
                goToChatPage(contact.getImId(), 1, contact.getName(), contact.getImgUrl());
        } else {
            ImManager.getInstance().inviteGroupMember(sessionId, sessionName, imgUrl, memberIds,
                    groupMaxMemberCount, new ImPacketListener<InviteGroupMemberResPacket.InviteGroupMemberResBean>() {
                        @Override
                        public void onSuccess(final InviteGroupMemberResPacket.InviteGroupMemberResBean result) {
                                // Codes 4001 and 4002 each get their own toast, and any other
                                // non-zero code shows a create or invite failure depending on
                                // whether sessionId is 0; only code 0 goes on.
                                if(result.getResultCode()==4001){
                                    ToastUtils.showToastRes(R.string.no_permission_to_invite);
                                }else if(result.getResultCode() == 4002){
                                    ToastUtils.showToastRes(R.string.group_num_limit_hint);
                                }else if(result.getResultCode() != 0){
                                    ToastUtils.showToastRes(sessionId == 0 ? R.string.group_create_failed : R.string.can_not_invite_to_group);
                                }else{
                                    final long groupId = result.getGroupId();
                                    final String groupName = result.getGroupName();
                                    final String groupImageUrl = result.getImageUrl();
                                    // The local write runs on the handler thread, so the
                                    // navigation below can happen before the session is stored as
                                    // type 2.
                                    ThreadHelper.runOnHandlerThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                mDao.createOrUpdateSession(groupId, 2, groupName,
                                                        groupImageUrl, result.getMemberNumber(), result.getMemberNumberMaximum(), System.currentTimeMillis());
                                            } catch (SQLException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    // A new group opens through the callback; an existing group
                                    // notifies the view, but only if it is still attached.
                                    if (sessionId == 0) {
                                        goToChatPage(groupId, 2, groupName, groupImageUrl);
                                    } else {
                                        if (isViewAttached()) {
                                            getMvpView().inviteGroupMemberSuccess(groupId, 2, groupName);
                                        }
                                    }

                                }

                        }

                        @Override
                        public void onTimeOut(String message) {
                            ToastUtils.showToastRes(R.string.server_timeout);
                        }

                        @Override
                        public void onFailed(String message) {

                        }
                    });
        }
    }


    /**
     * Forwards to the registered callback; this class passes type 1 for a single contact and type
     * 2 for a group.
     */
    private void goToChatPage(long sessionId, int imType, String name, String img) {
        imInviteInfo.fetchInviteInfo(sessionId,imType,name,img);
    }

}
