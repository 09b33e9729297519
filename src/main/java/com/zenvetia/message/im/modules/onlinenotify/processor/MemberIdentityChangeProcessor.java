/*
 * Handles notify type 8, a change to a member's role. It writes the degree into the member's group
 * role. When the member is the current account, it adds a notice naming the group for role 2 or
 * role 3. If requested, it then notifies MemberIdentityUpdateListeners. Each notice needs the
 * group row. If that row is missing no notice is written, but the listeners are still called.
 */
package com.zenvetia.message.im.modules.onlinenotify.processor;

import com.zenvetia.core.greendao.imentity.GroupEntity;
import com.zenvetia.core.greendao.imentity.GroupMemberEntity;
import com.zenvetia.core.greendao.imentity.MessageEntity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.message.R;
import com.zenvetia.message.im.common.IMDBHelper;
import com.zenvetia.message.im.common.NotifyUtils;
import com.zenvetia.message.im.manager.SimpleImManager;
import com.zenvetia.message.im.model.MemberInfoNotifyModel;

import java.lang.ref.WeakReference;

public class MemberIdentityChangeProcessor extends AbstractProcessor<SimpleImManager.MemberIdentityUpdateListener, MemberInfoNotifyModel> {
    private final SimpleImManager mManager;

    public MemberIdentityChangeProcessor(SimpleImManager mManager) {
        this.mManager = mManager;
    }

    @Override
    protected void handleNotify(MemberInfoNotifyModel notifyModel, boolean notifyResult) {
        if (notifyModel != null) {
            saveAndNotifyMemberIdentityChanged(notifyModel.getGroupId(), notifyModel.getUserId(),
                    notifyModel.getDegree(), notifyResult);
        }
    }

    @Override
    protected int getNotifyType() {
        return 8;
    }

    /**
     * Example: degree 2 for the current account's IM id stores role 2 and adds the class-leader
     * notice. Degree 2 for another member stores the role and only notifies the listeners.
     */
    private void saveAndNotifyMemberIdentityChanged(int groupId, int userId, int degree, boolean notifyResult) {
        GroupMemberEntity updatedEntity = updateMemberIdentity(groupId, userId, degree);
        if (updatedEntity != null) {
            // The role read back from the saved entity equals the degree that was passed in, so it
            // picks which notice to add.
            if (updatedEntity.getUserImId() == AccountUtils.getIntUserIMId(mManager.getAppContext())) {
                // 2: class leader, 3: common member
                if (updatedEntity.getGroupRole() == 2) {
                    addClassLeaderMessage(groupId);
                } else if (updatedEntity.getGroupRole() == 3) {
                    addCommonMemberMessage(groupId);
                }
            }
            if (notifyResult) {
                notifyMemberIdentityChanged(updatedEntity);
            }
        }
    }

    /**
     * The group is fetched again only to format its name into the notice. A missing group means no
     * message is added.
     */
    private void addClassLeaderMessage(int groupId) {
        GroupEntity group = IMDBHelper.getSingleGroupFromDB(mManager.getAppContext(), groupId);
        if (group != null) {
            MessageEntity messageEntity = NotifyUtils.saveNotify(mManager.getAppContext(), groupId
                    , mManager.getAppContext().getResources().getString(R.string.format_class_leader, group.getGroupName()));
            if (messageEntity != null) {
                mManager.checkAndNotifyNewMessageReceived(messageEntity);
            }
        }
    }

    private void addCommonMemberMessage(int groupId) {
        GroupEntity group = IMDBHelper.getSingleGroupFromDB(mManager.getAppContext(), groupId);
        if (group != null) {
            MessageEntity messageEntity = NotifyUtils.saveNotify(mManager.getAppContext(), groupId
                    , mManager.getAppContext().getResources().getString(R.string.format_common_member, group.getGroupName()));
            if (messageEntity != null) {
                mManager.checkAndNotifyNewMessageReceived(messageEntity);
            }
        }
    }

    private GroupMemberEntity updateMemberIdentity(int groupId, int userId, int degree) {
        // The member is keyed by group id and user IM id. Returns null when the member is missing
        // or the save fails, and the caller then skips both the notice and the listeners.
        GroupMemberEntity entity = IMDBHelper.getSingleMemberFromDB(mManager.getAppContext(), groupId, userId);
        if (entity == null) {
            return null;
        }
        // The degree is stored as given, whatever its value. Only roles 2 and 3 lead to a notice
        // later.
        entity.setGroupRole(degree);
        if (IMDBHelper.saveMemberInfo(mManager.getAppContext(), entity)) {
            return entity;
        }
        return null;
    }

    private void notifyMemberIdentityChanged(GroupMemberEntity info) {
        // Same pruning loop: entries whose reference has been cleared are removed in place under
        // the lock.
        if (mResultListeners != null && mResultListeners.size() != 0) {
            synchronized (mResultListeners) {
                for (int index = 0; index < mResultListeners.size(); index++) {
                    WeakReference<SimpleImManager.MemberIdentityUpdateListener> listener = mResultListeners.get(index);
                    SimpleImManager.MemberIdentityUpdateListener target = listener != null ? listener.get() : null;
                    if (target != null) {
                        target.onMemberIdentityUpdate(info);
                    } else {
                        mResultListeners.remove(index);
                        index--;
                    }
                }
            }
        }
    }
}
