/*
 * Handles group-invite notifications by chaining SimpleImManager callbacks: group info, then the
 * group's members, then the inviter's user info. Along the way it resolves the invitees into
 * member entities, tells the NewMembersListener entries, and stores one tip message per invitee.
 * If the current user is among the invitees, a separate path takes over: it marks and refreshes
 * the session and skips the per-invitee tips. The model's user ids and user names are read as
 * parallel lists, indexed together. The notify flag only decides whether listeners are called;
 * database writes happen either way.
 */
package com.zenvetia.message.im.modules.onlinenotify.processor;


import com.zenvetia.message.R;
import com.zenvetia.core.greendao.dao.ChatMessageEntity;
import com.zenvetia.message.im.common.NotifyUtils;
import com.zenvetia.core.greendao.imentity.GroupEntity;
import com.zenvetia.core.greendao.imentity.GroupMemberEntity;
import com.zenvetia.core.greendao.imentity.MessageEntity;
import com.zenvetia.core.greendao.imentity.UserInfoEntity;
import com.zenvetia.message.im.common.IMDBHelper;
import com.zenvetia.message.im.manager.SimpleImManager;
import com.zenvetia.message.im.model.MemberListNotifyModel;
import com.zenvetia.core.util.AccountUtils;
import com.melsanor.internal.imsdk.utils.CollectionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 处理组成员邀请消息
 */

public class UserInvitedProcessor
        extends AbstractProcessor<SimpleImManager.NewMembersListener, MemberListNotifyModel> {

    /**
     * Supplies the context, the network requests and the new-message notification used at every
     * step of the chain.
     */
    private final SimpleImManager imManager;

    public UserInvitedProcessor(SimpleImManager imManager) {
        this.imManager = imManager;
    }

    @Override
    protected void handleNotify(final MemberListNotifyModel model, final boolean notify) {
        if(null == model) {
            return;
        }
        requestGroupInfo(model, notify);
    }

    @Override
    protected int getNotifyType() {
        // Type code returned for invites; the kicked and quit processors return 1 and 4.
        return 0;
    }


    /**
     * 获取组详细信息
     */
    private void requestGroupInfo(final MemberListNotifyModel model, final boolean notify) {
        if(null == model) {
            return;
        }
        // The result is ignored. Both outcomes go on to the member step, so a failed group lookup
        // never stops the invite handling. Here and below, model.getGroupId() is used as the group
        // id.
        imManager.requestGroupInfo(model.getGroupId(), new SimpleImManager.RequestGroupInfoCallback() {
            @Override
            public void onSuccess(GroupEntity groupEntity) {
                requestMembers(model, notify);
            }

            @Override
            public void onFailure(int code, String message) {
                requestMembers(model, notify);
            }
        });
    }

    /**
     * 更新群成员信息
     */
    private void requestMembers(final MemberListNotifyModel model, final boolean notify) {
        // When the current user is invited, the self path does all the work and returns true. No
        // member request is made, and no "X invited Y" tips are saved, even for other invitees in
        // the same notification.
        if(tryHandleSelfInvite(model, notify)) {
            return;
        }
        // On failure, null is passed on, so handleMembers falls back to entities built from the
        // notification itself.
        imManager.requestGroupMembers(model.getGroupId(), true, new SimpleImManager.RequestMemberCallback() {
            @Override
            public void onSuccess(List<GroupMemberEntity> members) {
                handleMembers(model, members, notify);
            }

            @Override
            public void onFailure(int code, String message) {
                handleMembers(model, null, notify);
            }
        });
    }

    /**
     * 处理组成员数据
     * @param model
     * @param members
     */
    private void handleMembers(final MemberListNotifyModel model, final List<GroupMemberEntity> members, final boolean notify) {
        // A non-empty member list means the request succeeded. Invitees are then read from the
        // local database by the model's user ids, so stored nicknames are used, and ids with no
        // stored row are left out. If that lookup comes back empty, the chain ends in
        // loadUserInfo.
        if(!CollectionUtils.isEmpty(members)) {
            final List<GroupMemberEntity> invitedMembers = IMDBHelper.getGroupMembersByUserIds(imManager.getAppContext(), model.getGroupId(), model.getUserIds());
            // The model's creator id is used as the inviter's id.
            loadUserInfo(model.getGroupId(), model.getCreatorId(), invitedMembers, notify);
        } else {
            final List<GroupMemberEntity> invitedMembers = buildMembers(model);
            loadUserInfo(model.getGroupId(), model.getCreatorId(), invitedMembers, notify);
        }
    }

    /**
     * 判断被邀请成员中是否包含自己
     * true：包含 自己，刷新会话。
     * false: 不包含自己，继续执行上述判断，更新群成员信息，更新会话。
     */
    private boolean tryHandleSelfInvite(MemberListNotifyModel model, boolean notify) {
        if(null != model) {
            // Example: user ids [12, 34], names ["a", "b"], self id 34. The match happens at i =
            // 1, and the self entity gets nickname "b". Names must have at least as many entries
            // as ids, or get(i) throws.
            final int selfId = AccountUtils.getIntUserIMId(imManager.getAppContext());
            for(int i = 0; i < model.getUserIds().size(); i++) {
                if(model.getUserIds().get(i) == selfId) {
                    markInviteMessage(model.getGroupId()); //标记消息
                    refreshConversation(model.getGroupId()); //刷新会话
                    final GroupMemberEntity memberEntity = new GroupMemberEntity();
                    memberEntity.setUserImId((long) selfId);
                    memberEntity.setGroupId(model.getGroupId());
                    memberEntity.setUserGroupNickName(model.getUserNames().get(i));
                    if(notify) {
                        // Listeners receive a one-element list holding only the current user's
                        // entity.
                        notifyListeners(Arrays.asList(memberEntity));
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * If the group has a stored session entry, its teacher id field is set to 1 and saved. With no
     * entry, nothing is marked. The kicked processor writes 2 to the same field.
     */
    private void markInviteMessage(int groupId) {
        final ChatMessageEntity lastMessage = IMDBHelper.getSingleSessionFromDB(imManager.getAppContext(),
                groupId);
        if(null != lastMessage) {
            lastMessage.setTeacherID(1);
            IMDBHelper.saveSession(imManager.getAppContext(), lastMessage);
        }
    }

    private void refreshConversation(int groupId) {
        // The enter-group system message is saved first. The member request that follows passes a
        // null callback, so its result is not observed here.
        sendSystemMessage(groupId);
        imManager.requestGroupMembers(groupId, true, null);
    }

    /**
     * 构造通知消息
     *
     * @param groupId
     */
    private void sendSystemMessage(int groupId) {
        final MessageEntity systemMessage = NotifyUtils
                .saveNotify(imManager.getAppContext(), groupId, imManager.getAppContext().getResources().getString(R.string.im_person_enter_group));
        // saveNotify may return null; only a saved message triggers the new-message check.
        if (null != systemMessage) {
            imManager.checkAndNotifyNewMessageReceived(systemMessage);
        }
    }

    /**
     * 获取邀请人信息
     * @param inviteId
     * @param invitedMembers
     */
    private void loadUserInfo(final int groupId, final int inviteId, final List<GroupMemberEntity> invitedMembers, final boolean notify) {
        // An empty or null list ends the chain: no mResultListeners are called and no tip messages are
        // saved. Listeners are told before the inviter lookup, so they run even if saving later
        // fails.
        if(!CollectionUtils.isEmpty(invitedMembers)) {
            if(notify) {
                notifyListeners(invitedMembers);
            }
            imManager.requestUserInfoByImId(inviteId, new SimpleImManager.RequestUserInfoCallback() {
                @Override
                public void onGetUserSuccess(UserInfoEntity userInfo) {
                    saveNotifyMessages(groupId, userInfo, invitedMembers);
                }

                @Override
                public void onGetUserFailed(int code, String message) {
                    saveNotifyMessages(groupId, null, invitedMembers);
                }
            });
        }
    }

    /**
     * 拼接文本，插入数据库
     * @param userInfo
     * @param invitedMembers
     */
    private void saveNotifyMessages(int groupId, UserInfoEntity userInfo, List<GroupMemberEntity> invitedMembers) {
        // One tip per invitee. Example: the inviter is found and there are two invitees, "a" and
        // "b". That gives two messages built from the inviter's nickname plus "a", then plus "b".
        final List<MessageEntity> messages = new ArrayList<>();
        // A null userInfo means the inviter lookup failed, so the tip text without the inviter's
        // name is used.
        if(null == userInfo) {
            for(GroupMemberEntity memberEntity : invitedMembers) {
                messages.add(NotifyUtils.createNotifyMessage(groupId, imManager.getAppContext().getResources().getString(R.string.im_invite_in_group_tip, memberEntity.getUserGroupNickName())));
            }
        } else {
            for(GroupMemberEntity memberEntity : invitedMembers) {
                messages.add(NotifyUtils.createNotifyMessage(groupId, imManager.getAppContext().getResources().getString(R.string.im_invite_other_in_group_tip, userInfo.getNickName(), memberEntity.getUserGroupNickName())));
            }
        }
        if(!CollectionUtils.isEmpty(messages)) {
            IMDBHelper.saveMessages(imManager.getAppContext(), messages);
            // Only the last message in the batch updates the session and is passed to the
            // new-message check, so a batch raises a single notification.
            IMDBHelper.updateSessionByMsg(imManager.getAppContext(), messages.get(messages.size() - 1), false);
            imManager.checkAndNotifyNewMessageReceived(messages.get(messages.size() - 1));
        }
    }

    /**
     * 构造新增成员信息
     */
    private List<GroupMemberEntity> buildMembers(MemberListNotifyModel model) {
        // Nicknames come from the notification's own name list, paired with ids by index. This has
        // the same parallel-list requirement as the self-invite check.
        if(null == model) {
            return null;
        }
        final List<GroupMemberEntity> memberEntities = new ArrayList<>();
        for(int i = 0; i < model.getUserIds().size(); i++) {
            final GroupMemberEntity memberEntity = new GroupMemberEntity();
            memberEntity.setUserImId((long) model.getUserIds().get(i));
            memberEntity.setGroupId(model.getGroupId());
            memberEntity.setUserGroupNickName(model.getUserNames().get(i));
            memberEntities.add(memberEntity);
        }
        return memberEntities;
    }

    private void notifyListeners(List<GroupMemberEntity> members) {
        // mResultListeners holds weak references. Entries whose listener has been collected are removed
        // while iterating, and --i keeps the index on the element shifted into the freed slot.
        if (null == mResultListeners || mResultListeners.size() == 0) {
            return;
        }
        // Listeners are called while the lock on mResultListeners is held, and each receives the
        // same list instance.
        synchronized (mResultListeners) {
            for (int i = 0; i < mResultListeners.size(); i++) {
                final WeakReference<SimpleImManager.NewMembersListener> weakReference = mResultListeners.get(i);
                SimpleImManager.NewMembersListener target = null == weakReference ? null : weakReference.get();
                if (null == target) {
                    mResultListeners.remove(i);
                    --i;
                    continue;
                }
                target.onNewMembers(members);
            }
        }
    }
}
