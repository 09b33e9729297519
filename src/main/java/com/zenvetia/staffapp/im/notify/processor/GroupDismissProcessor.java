/*
 * Handles group-dismiss notifications, type 5. For the model's group id it sets status 2 on both
 * the stored group row and its group chat-message row. Only if both updates succeed does it post a
 * local notice through the manager and, when syncDb is true, call each live
 * GroupDismissedListener. Listeners are held weakly, and references whose targets have been
 * collected are removed during dispatch.
 */
package com.zenvetia.staffapp.im.notify.processor;

import com.zenvetia.staffapp.dao.ChatMessageEntity;
import com.zenvetia.staffapp.im.NotifyUtils;
import com.zenvetia.staffapp.im.entity.GroupEntity;
import com.zenvetia.staffapp.im.entity.MessageEntity;
import com.zenvetia.staffapp.im.manager.IMDBHelper;
import com.zenvetia.staffapp.im.manager.SimpleImManager;
import com.zenvetia.staffapp.im.model.MemberListNotifyModel;

import java.lang.ref.WeakReference;

/**
 * @ClassName GroupDismissProcessor
 * @Description 群解散通知处理器，同步更新数据库（群状态、群消息状态）
 */
public class GroupDismissProcessor extends AbstractProcessor<SimpleImManager.GroupDismissedListener, MemberListNotifyModel> {
    private final SimpleImManager manager;

    public GroupDismissProcessor(SimpleImManager manager) {
        this.manager = manager;
    }

    @Override
    protected void process(MemberListNotifyModel memberListNotifyModel, boolean syncDb) {
        if (memberListNotifyModel != null) {
            dismissGroup(memberListNotifyModel.getMemberId(), memberListNotifyModel.getGroupId(), syncDb);
        }
    }

    @Override
    protected int getType() {
        return 5;
    }

    /**
     * Both updates always run, even when the first one fails. So a failed chat-message update can
     * leave the group row already at status 2 with no notice posted and no listener called.
     */
    private void dismissGroup(int userId, int groupId, boolean syncDb) {
        GroupEntity group = updateGroupStatus(groupId);
        ChatMessageEntity groupMessage = updateMessageStatus(groupId);
        if (group != null && groupMessage != null) {
            sendDismissMessage(groupId);
            if (syncDb) {
                dispatchToListeners(group);
            }
        }
    }

    private void sendDismissMessage(final int groupId) {
        MessageEntity newMessage = NotifyUtils.createNotifyMessage(manager.getContext(), groupId, manager.getContext().getResources().getString(2131231311));
        // createNotifyMessage may return null, and in that case no message reaches the manager.
        if (newMessage != null) {
            manager.onNewMessage(newMessage);
        }
    }

    /**
     * Returns the updated entity only when the database update reports success. A missing row and
     * a failed update both give null.
     */
    private GroupEntity updateGroupStatus(final int groupId) {
        GroupEntity entity = IMDBHelper.queryGroup(manager.getContext(), groupId);
        if (entity != null) {
            entity.setGroupStatus(2);
            boolean result = IMDBHelper.updateGroup(manager.getContext(), entity);
            return result ? entity : null;
        }
        return null;
    }

    /**
     * Same pattern as updateGroupStatus, applied to the group chat-message row: null when no row
     * exists or the update fails.
     */
    private ChatMessageEntity updateMessageStatus(final int groupId) {
        ChatMessageEntity groupMessage = IMDBHelper.queryGroupChatMessage(manager.getContext(), groupId);
        if (groupMessage != null) {
            groupMessage.setGroupStatus(2);
            boolean result = IMDBHelper.updateChatMessage(manager.getContext(), groupMessage);
            return result ? groupMessage : null;
        }
        return null;
    }

    private void dispatchToListeners(final GroupEntity entity) {
        if (listeners == null || listeners.size() == 0) return;
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                WeakReference<SimpleImManager.GroupDismissedListener> referListener = listeners.get(i);
                SimpleImManager.GroupDismissedListener target = referListener != null ? referListener.get() : null;
                if (target != null) {
                    target.onGroupDismissed(entity);
                } else {
                    // A cleared reference is removed and the index stepped back so the next entry
                    // is not skipped. For example, with [A, cleared, B], removing at 1 sets i to
                    // 0, the loop moves it to 1, and B is still called.
                    listeners.remove(i);
                    i--;
                }
            }
        }
    }
}
