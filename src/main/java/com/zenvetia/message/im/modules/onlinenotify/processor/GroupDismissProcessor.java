/*
 * Handles notify type 5, a group dismissal. It marks the stored group's status and the stored
 * session's teacher-id field as 2. Only when both saves succeed does it write a local dismissal
 * notice and, if requested, tell the live GroupDismissedListeners. Control runs handleNotify →
 * saveGroupDismissedState → two database updates → addDismissMsg → notifyGroupDismissed.
 */
package com.zenvetia.message.im.modules.onlinenotify.processor;

import com.zenvetia.core.greendao.dao.ChatMessageEntity;
import com.zenvetia.core.greendao.imentity.GroupEntity;
import com.zenvetia.core.greendao.imentity.MessageEntity;
import com.zenvetia.message.R;
import com.zenvetia.message.im.common.IMDBHelper;
import com.zenvetia.message.im.common.NotifyUtils;
import com.zenvetia.message.im.manager.SimpleImManager;
import com.zenvetia.message.im.model.MemberListNotifyModel;

import java.lang.ref.WeakReference;

public class GroupDismissProcessor extends AbstractProcessor<SimpleImManager.GroupDismissedListener, MemberListNotifyModel> {
    private final SimpleImManager mManager;

    public GroupDismissProcessor(SimpleImManager mManager) {
        this.mManager = mManager;
    }

    @Override
    protected void handleNotify(MemberListNotifyModel notifyModel, boolean notifyResult) {
        if (notifyModel != null) {
            saveGroupDismissedState(notifyModel.getCreatorId(), notifyModel.getGroupId(), notifyResult);
        }
    }

    @Override
    protected int getNotifyType() {
        return 5;
    }


    /**
     * Both updates run even if the first one fails, but the notice and the callback need both.
     * Example: if the group row is missing, updatedGroup is null, so no message and no callback
     * are produced, yet the session is still marked.
     */
    private void saveGroupDismissedState(int creatorId, int groupId, boolean notifyResult) {
        GroupEntity updatedGroup = saveGroupDismissed(groupId);
        ChatMessageEntity updatedSession = saveGroupSessionDismissed(groupId);
        if (updatedGroup != null && updatedSession != null) {
            addDismissMsg(groupId);
            if (notifyResult) {
                notifyGroupDismissed(updatedGroup);
            }
        }
    }

    /**
     * The notice is written to the group's conversation. The new-message check runs only when
     * saveNotify returns an entity.
     */
    private void addDismissMsg(int groupId) {
        MessageEntity messageEntity = NotifyUtils.saveNotify(mManager.getAppContext(), groupId
                , mManager.getAppContext().getResources().getString(R.string.txt_group_dismiss_msg));
        if (messageEntity != null) {
            mManager.checkAndNotifyNewMessageReceived(messageEntity);
        }
    }

    private GroupEntity saveGroupDismissed(int groupId) {
        GroupEntity updatedGroup = null;
        // Returns null when the group is not in the database or the save fails, which stops the
        // whole dismissal flow.
        GroupEntity entity = IMDBHelper.getSingleGroupFromDB(mManager.getAppContext(), groupId);
        if (entity != null) {
            // 2: group dismissed
            entity.setGroupStatus(2);
            if (IMDBHelper.saveGroupInfo(mManager.getAppContext(), entity)) {
                updatedGroup = entity;
            }
        }
        return updatedGroup;
    }

    private ChatMessageEntity saveGroupSessionDismissed(int groupId) {
        ChatMessageEntity retSession = null;
        // The session is looked up with the group id as its key.
        ChatMessageEntity session = IMDBHelper.getSingleSessionFromDB(mManager.getAppContext(), groupId);
        if (session != null) {
            // the session stores the dismissed state (2) in its teacher id field
            session.setTeacherID(2);
            if (IMDBHelper.saveSession(mManager.getAppContext(), session)) {
                retSession = session;
            }
        }

        return retSession;
    }

    private void notifyGroupDismissed(GroupEntity group) {
        // The size check before the lock only skips empty lists. After a cleared reference is
        // removed, index-- stops the loop from skipping the element that moved into that slot.
        // Example: with [A, cleared, B], the loop removes the entry at 1, steps back to 0, and
        // then visits B at 1.
        if (mResultListeners != null && mResultListeners.size() != 0) {
            synchronized (mResultListeners) {
                for (int index = 0; index < mResultListeners.size(); index++) {
                    WeakReference<SimpleImManager.GroupDismissedListener> listener = mResultListeners.get(index);
                    SimpleImManager.GroupDismissedListener target = listener != null ? listener.get() : null;
                    if (target != null) {
                        target.onGroupDismissed(group);
                    } else {
                        mResultListeners.remove(index);
                        index--;
                    }
                }
            }
        }
    }
}
