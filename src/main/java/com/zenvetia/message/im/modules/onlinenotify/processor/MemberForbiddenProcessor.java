/*
 * Handles notify type 7, a ban or unban of one member. It stores the forbid state on the member
 * row, keyed by group id and user IM id. When the affected member is the current account, it adds
 * a banned or unbanned notice. It then optionally notifies MemberForbiddenListeners.
 * saveMemberForbiddenState is public, so the same flow can also be run without going through the
 * dispatcher.
 */
package com.zenvetia.message.im.modules.onlinenotify.processor;

import com.zenvetia.core.greendao.imentity.GroupMemberEntity;
import com.zenvetia.core.greendao.imentity.MessageEntity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.message.R;
import com.zenvetia.message.im.common.IMDBHelper;
import com.zenvetia.message.im.common.NotifyUtils;
import com.zenvetia.message.im.manager.SimpleImManager;
import com.zenvetia.message.im.model.MemberInfoNotifyModel;

import java.lang.ref.WeakReference;

public class MemberForbiddenProcessor extends AbstractProcessor<SimpleImManager.MemberForbiddenListener, MemberInfoNotifyModel> {
    private final SimpleImManager mManager;

    public MemberForbiddenProcessor(SimpleImManager mManager) {
        this.mManager = mManager;
    }

    @Override
    protected void handleNotify(MemberInfoNotifyModel notifyModel, boolean notifyResult) {
        if (notifyModel != null) {
            saveMemberForbiddenState(notifyModel.getCreatorId(), notifyModel.getGroupId()
                    , notifyModel.getUserId(), notifyModel.getForbid(), notifyResult);
        }
    }

    @Override
    protected int getNotifyType() {
        return 7;
    }

    /**
     * The notice is chosen from the value read back from the saved entity, which is the state that
     * was passed in. A state other than 1 or 2 adds no notice but still reaches the listeners when
     * requested.
     */
    public void saveMemberForbiddenState(int creatorId, int groupId, int imId, int state, boolean needNotifyResult) {
        GroupMemberEntity retEntity = saveMemberForbiddenStatus(groupId, imId, state);
        if (retEntity != null) {
            // 2: banned, 1: unbanned
            if (retEntity.getIsBaned() == 2) {
                addMemberForbiddenMessage(groupId, retEntity);
            } else if (retEntity.getIsBaned() == 1) {
                addMemberUnForbiddenMessage(groupId, retEntity);
            }
            if (needNotifyResult) {
                notifyMemberForbidden(retEntity);
            }
        }
    }

    private void addMemberForbiddenMessage(int groupId, GroupMemberEntity retEntity) {
        // The current account's IM id comes from AccountUtils, so a ban on any other member
        // creates no local message.
        int imId = AccountUtils.getIntUserIMId(mManager.getAppContext());
        if (retEntity.getUserImId() == imId) {
            MessageEntity messageEntity = NotifyUtils.saveNotify(mManager.getAppContext(), groupId
                    , mManager.getAppContext().getResources().getString(R.string.txt_forbidden_msg));
            if (messageEntity != null) {
                mManager.checkAndNotifyNewMessageReceived(messageEntity);
            }
        }
    }

    private void addMemberUnForbiddenMessage(int groupId, GroupMemberEntity retEntity) {
        // Same own-account check as for a ban. Only the string resource is different.
        int imId = AccountUtils.getIntUserIMId(mManager.getAppContext());
        if (retEntity.getUserImId() == imId) {
            MessageEntity messageEntity = NotifyUtils.saveNotify(mManager.getAppContext(), groupId
                    , mManager.getAppContext().getResources().getString(R.string.txt_unforbidden_msg));
            if (messageEntity != null) {
                mManager.checkAndNotifyNewMessageReceived(messageEntity);
            }
        }
    }


    /**
     * Returns null when the member row is missing or the save fails. In both cases there is no
     * notice and no callback.
     */
    private GroupMemberEntity saveMemberForbiddenStatus(int groupId, int imId, int state) {
        GroupMemberEntity entity = IMDBHelper.getSingleMemberFromDB(mManager.getAppContext(),
                groupId, imId);
        if (null == entity) {
            entity = null;
        } else {
            entity.setIsBaned(state);
            if (!IMDBHelper.saveMemberInfo(mManager.getAppContext(), entity)) {
                entity = null;
            }
        }

        return entity;
    }


    private void notifyMemberForbidden(GroupMemberEntity info) {
        // Cleared listener references are removed while iterating, and index-- keeps the next
        // element from being skipped.
        if (mResultListeners != null && mResultListeners.size() != 0) {
            synchronized (mResultListeners) {
                for (int index = 0; index < mResultListeners.size(); index++) {
                    WeakReference<SimpleImManager.MemberForbiddenListener> listener = mResultListeners.get(index);
                    SimpleImManager.MemberForbiddenListener target = listener != null ? listener.get() : null;
                    if (target != null) {
                        target.onMemberForbidden(info);
                    } else {
                        mResultListeners.remove(index);
                        index--;
                    }
                }
            }
        }
    }
}
