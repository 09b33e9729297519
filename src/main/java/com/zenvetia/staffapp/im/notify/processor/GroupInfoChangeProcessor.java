/*
 * Applies group-info change notifications, type 6, to two stored rows. The group row always takes
 * the notification's forbidden state, but takes the name, description and announcement only when
 * they are non-empty, so blank fields keep their stored values. The group chat-message row has its
 * name and announcement patched the same way. Listeners are called only when the group row update
 * succeeded and syncDb is true.
 */
package com.zenvetia.staffapp.im.notify.processor;

import android.text.TextUtils;

import com.zenvetia.staffapp.dao.ChatMessageEntity;
import com.zenvetia.staffapp.im.entity.GroupEntity;
import com.zenvetia.staffapp.im.manager.IMDBHelper;
import com.zenvetia.staffapp.im.manager.SimpleImManager;
import com.zenvetia.staffapp.im.model.GroupInfoNotifyModel;

import java.lang.ref.WeakReference;

/**
 * @ClassName GroupInfoChangeProcessor
 * @Description 群信息更新通知处理器，同步更新数据库（群信息、群聊消息）
 */
public class GroupInfoChangeProcessor extends AbstractProcessor<SimpleImManager.GroupInfoChangedListener, GroupInfoNotifyModel> {
    private final SimpleImManager manager;

    public GroupInfoChangeProcessor(SimpleImManager manager) {
        this.manager = manager;
    }

    @Override
    protected void process(GroupInfoNotifyModel groupInfoNotifyModel, boolean syncDb) {
        // Null handling happens in applyGroupInfo, which returns at once on a null model.
        applyGroupInfo(groupInfoNotifyModel, syncDb);
    }

    @Override
    protected int getType() {
        return 6;
    }

    private void applyGroupInfo(GroupInfoNotifyModel infoNotifyModel, boolean syncDb) {
        if (infoNotifyModel == null) return;
        //更新群信息
        GroupEntity groupEntity = updateGroupEntity(infoNotifyModel);
        //更新聊天消息中的群信息
        ChatMessageEntity groupMessage = IMDBHelper.queryGroupChatMessage(manager.getContext(), infoNotifyModel.getType());
        if (groupMessage != null) {
            // TextUtils.isEmpty treats null and "" alike, so a model with a null name leaves the
            // stored name unchanged. The description is not copied to this row.
            if (!TextUtils.isEmpty(infoNotifyModel.getGroupName())) {
                groupMessage.setGroupName(infoNotifyModel.getGroupName());
            }
            if (!TextUtils.isEmpty(infoNotifyModel.getGroupAnnouncement())) {
                groupMessage.setGroupAnnouncement(infoNotifyModel.getGroupAnnouncement());
            }
            //同步更新到数据库
            IMDBHelper.updateChatMessage(manager.getContext(), groupMessage);
        }
        //触发监听器事件
        if (groupEntity != null && syncDb) {
            dispatchToListeners(groupEntity);
        }
    }

    private GroupEntity updateGroupEntity(GroupInfoNotifyModel infoNotifyModel) {
        if (infoNotifyModel != null) {
            GroupEntity groupEntity = IMDBHelper.queryGroup(manager.getContext(), infoNotifyModel.getType());
            if (groupEntity != null) {
                // The forbidden state is copied unconditionally, so a model whose forbiddenState
                // was never set writes 0 over the stored value.
                groupEntity.setForbiddenState(infoNotifyModel.getForbiddenState());
                if (!TextUtils.isEmpty(infoNotifyModel.getGroupName())) {
                    groupEntity.setGroupName(infoNotifyModel.getGroupName());
                }
                if (!TextUtils.isEmpty(infoNotifyModel.getGroupDesc())) {
                    groupEntity.setGroupDesc(infoNotifyModel.getGroupDesc());
                }
                if (!TextUtils.isEmpty(infoNotifyModel.getGroupAnnouncement())) {
                    groupEntity.setGroupAnnouncement(infoNotifyModel.getGroupAnnouncement());
                }

                // Returns the entity only if the update succeeded and null otherwise. A null here
                // stops listener dispatch in applyGroupInfo.
                boolean result = IMDBHelper.updateGroup(manager.getContext(), groupEntity);
                return result ? groupEntity : null;
            }
            return null;
        }
        return null;
    }

    private void dispatchToListeners(final GroupEntity entity) {
        if (listeners == null || listeners.size() == 0) return;
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                WeakReference<SimpleImManager.GroupInfoChangedListener> referListener = listeners.get(i);
                SimpleImManager.GroupInfoChangedListener target = referListener != null ? referListener.get() : null;
                if (target != null) {
                    target.onGroupInfoChanged(entity);
                } else {
                    // Cleared references are removed in place, and i is stepped back so the
                    // following entry is still visited.
                    listeners.remove(i);
                    i--;
                }
            }
        }
    }
}
