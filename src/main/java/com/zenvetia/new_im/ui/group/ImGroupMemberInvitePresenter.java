/*
 * Sends the selected contacts to the server to join an existing group or form a new one, using
 * GroupMemberCache as the source of contacts. onAttach resolves a Context from the view and builds
 * a DAO for the logged-in IM id. inviteToGroup reads the local session for group details and names
 * a new group after its first three contacts. It then either opens a one-to-one chat or calls
 * ImManager.inviteGroupMember. On success the returned group is saved on a background thread, then
 * the user is taken to the new chat or the view is told.
 */
package com.zenvetia.new_im.ui.group;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.TaskStackBuilder;

import com.zenvetia.core.ui.base.BaseHomeFragment;
import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.core.util.ThreadHelper;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.message.R;
import com.zenvetia.new_im.ImManager;
import com.zenvetia.new_im.db.DefaultImDao;
import com.zenvetia.new_im.db.Session;
import com.zenvetia.new_im.ui.chat.ImChatActivity;
import com.zenvetia.new_im.websocket.ImPacketListener;
import com.zenvetia.new_im.websocket.packet.InviteGroupMemberResPacket;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import com.zenvetia.new_im.websocket.packet.ImSessionType;

public class ImGroupMemberInvitePresenter<V extends ImGroupMemberInviteContact.View> extends BaseMvpPresenter<V> implements ImGroupMemberInviteContact.Presenter {
    private Context mContext;
    private DefaultImDao mDao;
    private static final String DEFAULT_GROUP_IMG = "http://files.example/default_group_avatar.png";

    @Override
    public void onAttach(V mvpView) {
        super.onAttach(mvpView);
        // The Context is the view itself or, for a BaseHomeFragment, its host activity; for any
        // other view it stays unset.
        if (getMvpView() instanceof Context) {
            mContext = (Context) getMvpView();
        } else if (getMvpView() instanceof BaseHomeFragment) {
            mContext = ((BaseHomeFragment) getMvpView()).getActivity();
        }
        long mEhrImId = AccountUtils.getEhrIMId(AppInstance.INSTANCE);
        // The DAO is built only on the first attach, so later attaches keep the IM id read then.
        if (mDao == null) {
            mDao = new DefaultImDao(mContext, mEhrImId);
        }
    }

    @Override
    public void inviteToGroup(final long groupId) {
        Session session = null;
        try {
            // A lookup failure is only logged; the session stays null and the defaults below
            // apply, just as for id 0.
            session = mDao.getSessionById(groupId);    // groupId为0表示创建群聊
        } catch (SQLException e) {
            e.printStackTrace();
        }
        int sessionType = 1;
        String groupName = "";
        String sessionImg = DEFAULT_GROUP_IMG;
        if(session != null) {
            sessionType = session.getSessionType();
            groupName = session.getSessionName();
            sessionImg = session.getImageUrl();
        }
        List<Long> inviteeIdList = new ArrayList<>();
        List<ContactsBean> total = new ArrayList<>();
        // Old contacts precede new ones, so this order decides which names form a new group's name
        // and which contact index 1 refers to below.
        total.addAll(GroupMemberCache.getInstance().getOldSelectedContacts());
        total.addAll(GroupMemberCache.getInstance().getNewSelectedContacts());

        for(ContactsBean contact : total) {
            inviteeIdList.add(contact.getImId());
        }
        // Applies only when creating with at least three contacts; otherwise a new group's name
        // stays empty. Example: A, B, C, D gives "A、B、C等人".
        if (groupId == 0 && total.size() >= 3) {
            String first = total.get(0).getName();
            String second = total.get(1).getName();
            String third = total.get(2).getName();
            groupName = first + "、" + second + "、" + third + "等人";
        }

        // Two contacts in a single-chat session skip the server call and open a one-to-one chat
        // with the contact at index 1.
        if (total.size() == 2 && sessionType == ImSessionType.TYPE_SINGLE_CHAT) {
            // 共两人且为单聊时不创建群聊，直接进入与对方的单聊界面
            ContactsBean singleChatContact = total.get(1);
            this.goToChatPage(singleChatContact.getImId(), 1, singleChatContact.getName(), singleChatContact.getImgUrl());
        } else {
            ImManager.getInstance().inviteGroupMember(groupId, groupName, sessionImg, inviteeIdList, new ImPacketListener<InviteGroupMemberResPacket.InviteGroupMemberResBean>() {

                        @Override
                        public void onSuccess(final InviteGroupMemberResPacket.InviteGroupMemberResBean response) {
                            if (response.getResultCode() == 4001) {
                                ToastUtil.showShort(R.string.no_permission_to_invite);
                            } else if (response.getResultCode() == 4002) {
                                ToastUtil.showShort(R.string.group_num_limit_hint);
                            } else if (response.getResultCode() != 0) {
                                int inviteFailedStr = groupId == 0 ? R.string.group_create_failed : R.string.can_not_invite_to_group;
                                ToastUtil.showShort(inviteFailedStr);
                            } else {
                                final long sessionId = response.getGroupId();
                                // The server's name and image replace the local ones; this
                                // groupName shadows the outer variable.
                                final String groupName = response.getGroupName();
                                final String groupImg = response.getImageUrl();

                                // Stores the group as session type 2 with the server's member
                                // count and limit, stamped with the current time; a database error
                                // is only logged.
                                ThreadHelper.runOnBackground(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // 创建群聊完成，将这个群聊（包括群聊中人数限制信息）保存到本地数据库
                                            mDao.createOrUpdateSession(sessionId, 2, groupName, groupImg, response.getMemberNumber(), response.getMemberNumberMaximum(), System.currentTimeMillis());
                                        } catch (SQLException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                                // A new group opens its chat page; an invite to an existing group
                                // notifies the view only if one is still attached.
                                if (groupId == 0) {  //为0表示创建群聊
                                    // 邀请成员完成，进入那个群聊的聊天界面
                                    goToChatPage(sessionId, 2, groupName, groupImg);
                                } else if (isViewAttached()){ //邀请成员完成，通知页面
                                    getMvpView().inviteGroupMemberSuccess(sessionId, 2, groupName);
                                }
                            }
                        }

                        @Override
                        public void onFailed(String uniqueKey) {
                        }

                        @Override
                        public void onTimeOut(String uniqueKey) {
                            ToastUtil.showShort(R.string.server_timeout);
                        }
                    });
        }
    }

    /**
     * 进入聊天界面，并补全其父页面栈
     * @param sessionId 会话id
     */
    private void goToChatPage(long sessionId, int sessionType, String sessionName, String sessionImg) {
        // 清空被勾选的人员数据
        GroupMemberCache.getInstance().clear();

        // The selection was cleared just above, so any screen reading GroupMemberCache afterwards
        // starts empty.
        Intent intent = ImChatActivity.newIntent(mContext, sessionId, sessionName, sessionImg, sessionType, true);
        // addParentStack puts ImChatActivity's declared parent activities ahead of the chat
        // intent, so Back from the chat leads to those parents.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
        stackBuilder.addParentStack(ImChatActivity.class);
        stackBuilder.addNextIntent(intent);
        Intent[] intents = stackBuilder.getIntents();
        if (intents.length > 0) {
            // The first intent is the root parent, or the chat intent itself when no parent is
            // declared; only it carries FROM_IM.
            intents[0].putExtra("FROM_IM", true);
        }
        mContext.startActivities(intents);
    }
}
