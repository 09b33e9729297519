/*
 * Handles group forbidden-state notifications, type 10. It writes the new forbidden state into the
 * stored group row. Only when that update succeeds does it post a notice (when the state is 2)
 * and, if syncDb is true, call each live GroupForbiddenListener. The notice text is a string
 * resource formatted with a user name that comes back through a manager callback, so the notice is
 * posted from that callback.
 */
package com.zenvetia.staffapp.im.notify.processor;

import com.zenvetia.staffapp.im.NotifyUtils;
import com.zenvetia.staffapp.im.entity.GroupEntity;
import com.zenvetia.staffapp.im.entity.MessageEntity;
import com.zenvetia.staffapp.im.entity.UserInfoEntity;
import com.zenvetia.staffapp.im.manager.IMDBHelper;
import com.zenvetia.staffapp.im.manager.SimpleImManager;
import com.zenvetia.staffapp.im.model.GroupInfoNotifyModel;

import java.lang.ref.WeakReference;

/**
 * @ClassName GroupForbiddenProcessor
 * @Description 群禁言通知处理器，同步更新数据库（群禁言通知）
 */
public class GroupForbiddenProcessor extends AbstractProcessor<SimpleImManager.GroupForbiddenListener, GroupInfoNotifyModel> {
    private final SimpleImManager manager;

    public GroupForbiddenProcessor(SimpleImManager manager) {
        this.manager = manager;
    }

    @Override
    protected void process(GroupInfoNotifyModel groupInfoNotifyModel, boolean syncDb) {
        if (groupInfoNotifyModel != null) {
            applyForbidden(groupInfoNotifyModel.getMemberId(), groupInfoNotifyModel.getType(), groupInfoNotifyModel.getForbiddenState(), syncDb);
        }
    }

    @Override
    protected int getType() {
        return 10;
    }

    /**
     * Nothing happens if the group row is missing or the update fails. The notice depends only on
     * forbiddenState being 2, while listener dispatch depends only on syncDb, so both, either or
     * neither may occur.
     */
    private void applyForbidden(final int userId, final int groupId, final int forbiddenState, final boolean syncDb) {
        GroupEntity groupEntity = IMDBHelper.queryGroup(manager.getContext(), groupId);
        if (groupEntity != null) {
            groupEntity.setForbiddenState(forbiddenState);
            boolean result = IMDBHelper.updateGroup(manager.getContext(), groupEntity);
            if (result) {
                if (forbiddenState == 2) {
                    sendForbiddenMessage(groupId, userId);
                }
                if (syncDb) {
                    dispatchToListeners(groupEntity);
                }
            }
        }
    }

    private void sendForbiddenMessage(final int groupId, final int userId) {
        requestUserInfo(groupId, userId, 2131230960);
    }

    /**
     * Posts the notice on both outcomes: success passes the fetched user, and failure passes null
     * so the name is blank. Whether the notice comes before or after dispatchToListeners depends
     * on when getUserInfo invokes the callback.
     */
    private void requestUserInfo(final int groupId, int userId, final int strId) {
        manager.getUserInfo(userId, new SimpleImManager.RequestUserInfoCallback() {
            @Override
            public void onSuccess(UserInfoEntity userInfoEntity) {
                sendUserMessage(groupId, userInfoEntity, strId);
            }

            @Override
            public void onFailure(int i, String s) {
                sendUserMessage(groupId, null, strId);
            }
        });
    }

    private void sendUserMessage(final int groupId, UserInfoEntity userInfoEntity, int strId) {
        // A null user gives an empty name, so the resource is still formatted with a string
        // argument.
        String tempUserName = userInfoEntity != null ? userInfoEntity.getUserName() : "";
        MessageEntity newMessage = NotifyUtils.createNotifyMessage(manager.getContext(), groupId, manager.getContext().getResources().getString(strId, tempUserName));
        if (newMessage != null) {
            manager.onNewMessage(newMessage);
        }
    }

    private void dispatchToListeners(final GroupEntity entity) {
        if (listeners == null || listeners.size() == 0) return;
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                WeakReference<SimpleImManager.GroupForbiddenListener> referListener = listeners.get(i);
                SimpleImManager.GroupForbiddenListener target = referListener != null ? referListener.get() : null;
                if (target != null) {
                    target.onGroupForbidden(entity);
                } else {
                    // Removing the cleared reference and decrementing i keeps the loop from
                    // skipping the element that slides into slot i.
                    listeners.remove(i);
                    i--;
                }
            }
        }
    }
}
