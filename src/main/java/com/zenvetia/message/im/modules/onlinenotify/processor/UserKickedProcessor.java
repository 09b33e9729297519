/*
 * Handles kick notifications. First it checks whether the current user is among the kicked ids; if
 * so, it saves a "you were kicked" system message and marks the group's session entry. It then
 * deletes the kicked members found in the local database and reports them to the
 * MemberKickedListener entries. If no rows are found locally, it reports a self placeholder only
 * when the current user was kicked. The notify flag gates only the listener call; all database
 * writes happen either way.
 */
package com.zenvetia.message.im.modules.onlinenotify.processor;


import com.zenvetia.message.R;
import com.zenvetia.core.greendao.dao.ChatMessageEntity;
import com.zenvetia.message.im.common.NotifyUtils;
import com.zenvetia.core.greendao.imentity.GroupMemberEntity;
import com.zenvetia.core.greendao.imentity.MessageEntity;
import com.zenvetia.message.im.common.IMDBHelper;
import com.zenvetia.message.im.manager.SimpleImManager;
import com.zenvetia.message.im.model.MemberListNotifyModel;
import com.zenvetia.core.util.AccountUtils;
import com.melsanor.internal.imsdk.utils.CollectionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 处理群聊中有人被踢出通知消息
 */
public class UserKickedProcessor
        extends AbstractProcessor<SimpleImManager.MemberKickedListener, MemberListNotifyModel> {

    private final SimpleImManager imManager;

    public UserKickedProcessor(SimpleImManager imManager) {
        this.imManager = imManager;
    }

    @Override
    protected void handleNotify(MemberListNotifyModel model, boolean notify) {
        if(null == model) {
            return;
        }
        // The model's creator id is passed as the kicker id.
        handleKick(model.getCreatorId(), model.getGroupId(), model.getUserIds(), notify);
    }

    @Override
    protected int getNotifyType() {
        return 1;
    }

    private void handleKick(int kickerId, int groupId, List<Integer> memberIds, boolean notify) {
        // The self check runs before the database lookup. Its system message and session mark are
        // therefore written even when no local member rows exist.
        boolean isSelfKicked = checkSelfKicked(groupId, kickerId, memberIds);
        // Only kicked ids with a stored row for this group come back.
        List<GroupMemberEntity> kickedMembers = IMDBHelper.getGroupMembersByUserIds(imManager.getAppContext(), groupId, memberIds);
        // No local rows and not self: nothing is deleted and mResultListeners are not called. If self was
        // kicked, a placeholder with only user and group id (no nickname) is reported instead.
        if (CollectionUtils.isEmpty(kickedMembers)) {
            if (!isSelfKicked) {
                return;
            }
            kickedMembers = new ArrayList<>();
            final GroupMemberEntity groupMemberEntity = new GroupMemberEntity();
            groupMemberEntity.setUserImId((long) AccountUtils.getIntUserIMId(imManager.getAppContext()));
            groupMemberEntity.setGroupId(groupId);
            kickedMembers.add(groupMemberEntity); //将自己添加到被踢用户列表中
        } else {
            // Only the rows found are deleted. If the current user's row is stored, it is deleted
            // too, and listeners get that real row instead of the placeholder.
            IMDBHelper.deleteGroupMembers(imManager.getAppContext(), kickedMembers);
        }
        if(notify) {
            notifyListeners(kickedMembers);
        }
    }

    private boolean checkSelfKicked(int groupId, int kickerId, List<Integer> memberIds) {
        boolean isSelfKicked = false;
        final int selfId = AccountUtils.getIntUserIMId(imManager.getAppContext());
        // memberIds and every element must be non-null, since intValue is called on each. Example:
        // ids [5, 9], self id 9. Id 5 is skipped; id 9 writes the message and mark, then the loop
        // breaks.
        for (Integer memberId : memberIds) {
            if (memberId.intValue() != selfId) {
                continue;
            }
            // 自己被踢出：插入提示消息并更新会话状态
            isSelfKicked = true;
            final MessageEntity systemMessage = NotifyUtils.saveNotify(imManager.getAppContext(), groupId, imManager.getAppContext().getResources().getString(R.string.im_you_had_kicked));
            if (null != systemMessage) {
                imManager.checkAndNotifyNewMessageReceived(systemMessage);
            }
            final ChatMessageEntity lastMessage = IMDBHelper.getSingleSessionFromDB(imManager.getAppContext(), groupId);
            if (null != lastMessage) {
                // Same session field the invite processor sets to 1; here it is set to 2.
                lastMessage.setTeacherID(2);
                IMDBHelper.saveSession(imManager.getAppContext(), lastMessage);
            }
            // Stopping at the first match means a repeated self id still produces only one
            // message.
            break;
        }
        return isSelfKicked;
    }

    /**
     * Prunes collected weak references in the same way as the invite processor, calling
     * onMemberKicked on each live listener while holding the list's lock.
     */
    private void notifyListeners(List<GroupMemberEntity> kickedMembers) {
        if (null == mResultListeners || mResultListeners.size() == 0) {
            return;
        }
        synchronized (mResultListeners) {
            for (int i = 0; i < mResultListeners.size(); i++) {
                final WeakReference<SimpleImManager.MemberKickedListener> weakReference = mResultListeners.get(i);
                SimpleImManager.MemberKickedListener target = null == weakReference ? null : weakReference.get();
                if (null == target) {
                    mResultListeners.remove(i);
                    --i;
                    continue;
                }
                target.onMemberKicked(kickedMembers);
            }
        }
    }

}
