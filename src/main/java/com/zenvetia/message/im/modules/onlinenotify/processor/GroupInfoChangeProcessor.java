/*
 * Handles notify type 6, a group info change. The stored group gets the ban value every time, and
 * gets the name, description and portrait only when they are non-empty. The name and portrait are
 * also copied into the stored session. Listeners are told only when the group save succeeded and a
 * result was requested, whatever happened to the session.
 */
package com.zenvetia.message.im.modules.onlinenotify.processor;

import android.text.TextUtils;

import com.zenvetia.core.greendao.dao.ChatMessageEntity;
import com.zenvetia.core.greendao.imentity.GroupEntity;
import com.zenvetia.message.im.common.IMDBHelper;
import com.zenvetia.message.im.manager.SimpleImManager;
import com.zenvetia.message.im.model.GroupInfoNotifyModel;

import java.lang.ref.WeakReference;

public class GroupInfoChangeProcessor extends AbstractProcessor<SimpleImManager.GroupInfoChangedListener, GroupInfoNotifyModel> {
    private final SimpleImManager mManager;

    public GroupInfoChangeProcessor(SimpleImManager mManager) {
        this.mManager = mManager;
    }

    @Override
    protected void handleNotify(GroupInfoNotifyModel notifyModel, boolean notifyResult) {
        handleGroupInfoChange(notifyModel, notifyResult);
    }

    @Override
    protected int getNotifyType() {
        return 6;
    }


    private void handleGroupInfoChange(GroupInfoNotifyModel notifyModel, boolean notifyResult) {
        if (notifyModel != null) {
            GroupEntity updatedGroup = saveGroupInfoPush(notifyModel);
            // The session is keyed by the group id. It is updated even when saveGroupInfoPush
            // returned null.
            ChatMessageEntity sessionEntity = IMDBHelper.getSingleSessionFromDB(mManager.getAppContext(),
                    notifyModel.getGroupId());
            if (sessionEntity != null) {
                if (!TextUtils.isEmpty(notifyModel.getGroupName())) {
                    // The session keeps the group's display name in its nickname field and the
                    // portrait in its account field. Empty values leave the stored ones in place.
                    sessionEntity.setToUserNickName(notifyModel.getGroupName());
                }
                if (!TextUtils.isEmpty(notifyModel.getGroupPortrait())) {
                    sessionEntity.setToUserAccount(notifyModel.getGroupPortrait());
                }
                // The result of the session save is not checked, and it has no effect on the
                // listener call below.
                IMDBHelper.saveSession(mManager.getAppContext(), sessionEntity);
            }
            // Listeners are notified based only on the group update, not on the session update.
            if (updatedGroup != null && notifyResult) {
                notifyGroupInfoChanged(updatedGroup);
            }
        }
    }

    /**
     * Returns the saved entity, or null when the model is null, the group is not stored, or the
     * save fails.
     */
    private GroupEntity saveGroupInfoPush(GroupInfoNotifyModel notifyModel) {
        GroupEntity entity;
        if (null == notifyModel) {
            entity = null;
        } else {
            entity = IMDBHelper.getSingleGroupFromDB(mManager.getAppContext(), notifyModel.getGroupId());
            if (null == entity) {
                entity = null;
            } else {
                // The forbid value is copied with no emptiness test, so every info push also
                // overwrites the ban state with whatever the model carries.
                entity.setIsBanned(notifyModel.getForbid());
                // An empty string means unchanged. Example: a push with name "" and description
                // "x" keeps the stored name and replaces only the description.
                if (!TextUtils.isEmpty(notifyModel.getGroupName())) {
                    entity.setGroupName(notifyModel.getGroupName());
                }
                if (!TextUtils.isEmpty(notifyModel.getGroupDesc())) {
                    entity.setDescription(notifyModel.getGroupDesc());
                }
                if (!TextUtils.isEmpty(notifyModel.getGroupPortrait())) {
                    entity.setHeaderImage(notifyModel.getGroupPortrait());
                }
                if (!IMDBHelper.saveGroupInfo(mManager.getAppContext(), entity)) {
                    entity = null;
                }
            }
        }

        return entity;
    }

    private void notifyGroupInfoChanged(GroupEntity entity) {
        // Same weak-reference pruning loop, done under the list lock.
        if (mResultListeners != null && mResultListeners.size() != 0) {
            synchronized (mResultListeners) {
                for (int index = 0; index < mResultListeners.size(); index++) {
                    WeakReference<SimpleImManager.GroupInfoChangedListener> listener = mResultListeners.get(index);
                    SimpleImManager.GroupInfoChangedListener target = listener != null ? listener.get() : null;
                    if (target != null) {
                        target.onGroupInfoChange(entity);
                    } else {
                        mResultListeners.remove(index);
                        index--;
                    }
                }
            }
        }
    }

}
