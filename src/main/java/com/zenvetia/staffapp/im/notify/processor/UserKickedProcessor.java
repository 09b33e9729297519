package com.zenvetia.staffapp.im.notify.processor;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.dao.ChatMessageEntity;
import com.zenvetia.staffapp.im.NotifyUtils;
import com.zenvetia.staffapp.im.entity.GroupMemberEntity;
import com.zenvetia.staffapp.im.entity.MessageEntity;
import com.zenvetia.staffapp.im.manager.IMDBHelper;
import com.zenvetia.staffapp.im.manager.SimpleImManager;
import com.zenvetia.staffapp.im.model.MemberListNotifyModel;
import com.zenvetia.staffapp.util.AccountUtils;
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
    protected void process(MemberListNotifyModel model, boolean notify) {
        if(null == model) {
            return;
        }
        // getMemberId is passed as kickerId, and getType as the group id.
        handleKick(model.getMemberId(), model.getType(), model.getMemberIds(), notify);
    }

    @Override
    protected int getType() {
        return 1;
    }

    private void handleKick(int kickerId, int groupId, List<Integer> memberIds, boolean notify) {
        // The self check runs first, so the "you were kicked" message and the status change happen
        // even when no local member rows exist.
        boolean isSelfKicked = checkSelfKicked(groupId, kickerId, memberIds);
        List<GroupMemberEntity> kickedMembers = IMDBHelper.queryGroupMembers(imManager.getContext(), groupId, memberIds);
        // No local rows and not self: nothing is deleted and listeners are not called. If self was
        // kicked, a placeholder with only user and group id (no nickname) is reported instead.
        if (CollectionUtils.isEmpty(kickedMembers)) {
            if (!isSelfKicked) {
                return;
            }
            kickedMembers = new ArrayList<>();
            final GroupMemberEntity groupMemberEntity = new GroupMemberEntity();
            groupMemberEntity.setUserId((long) AccountUtils.getUserId(imManager.getContext()));
            groupMemberEntity.setGroupId(groupId);
            kickedMembers.add(groupMemberEntity); //将自己添加到被踢用户列表中
        } else {
            // Rows are deleted only when found. The placeholder path deletes nothing.
            IMDBHelper.deleteGroupMembers(imManager.getContext(), kickedMembers);
        }
        if(notify) {
            notifyListeners(kickedMembers);
        }
    }

    private boolean checkSelfKicked(int groupId, int kickerId, List<Integer> memberIds) {
        boolean isSelfKicked = false;
        final int selfId = AccountUtils.getUserId(imManager.getContext());
        // Each id is unboxed with intValue, so a null entry throws. The loop stops at the first
        // self match, so at most one message is added.
        for (Integer memberId : memberIds) {
            if (memberId.intValue() != selfId) {
                continue;
            }
            // 自己被踢出：插入提示消息并更新会话状态
            isSelfKicked = true;
            final MessageEntity systemMessage = NotifyUtils.buildNotifyMessage(imManager.getContext(), groupId, imManager.getContext().getResources().getString(R.string.im_you_had_kicked));
            if (null != systemMessage) {
                imManager.onNewMessage(systemMessage);
            }
            final ChatMessageEntity lastMessage = IMDBHelper.queryChatMessage(imManager.getContext(), groupId);
            if (null != lastMessage) {
                lastMessage.setGroupStatus(2);
                IMDBHelper.saveChatMessage(imManager.getContext(), lastMessage);
            }
            break;
        }
        return isSelfKicked;
    }

    private void notifyListeners(List<GroupMemberEntity> kickedMembers) {
        if (null == listeners || listeners.size() == 0) {
            return;
        }
        synchronized (listeners) {
            // Same weak-reference pruning as in the other processors. --i revisits the slot after
            // a removal.
            for (int i = 0; i < listeners.size(); i++) {
                final WeakReference<SimpleImManager.MemberKickedListener> weakReference = listeners.get(i);
                if (null == weakReference || null == weakReference.get()) {
                    listeners.remove(i);
                    --i;
                    continue;
                }
                weakReference.get().onMemberKicked(kickedMembers);
            }
        }
    }

}
