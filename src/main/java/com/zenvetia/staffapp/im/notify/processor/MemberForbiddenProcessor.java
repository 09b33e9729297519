/*
 * Handles member ban notifications, type 7. It stores a banned state on one group-member row,
 * found by group id and member IM id. Once that update succeeds, it posts a mute notice when the
 * stored state is 2 or an unmute notice when it is 1, but only if the member's IM id equals the
 * one AccountUtils returns for the context. When syncDb is true, each live MemberForbiddenListener
 * receives the updated member, whether or not a notice was posted.
 */
package com.zenvetia.staffapp.im.notify.processor;

import com.zenvetia.staffapp.im.NotifyUtils;
import com.zenvetia.staffapp.im.entity.GroupMemberEntity;
import com.zenvetia.staffapp.im.entity.MessageEntity;
import com.zenvetia.staffapp.im.manager.IMDBHelper;
import com.zenvetia.staffapp.im.manager.SimpleImManager;
import com.zenvetia.staffapp.im.model.MemberInfoNotifyModel;
import com.zenvetia.staffapp.util.AccountUtils;

import java.lang.ref.WeakReference;

public class MemberForbiddenProcessor extends AbstractProcessor<SimpleImManager.MemberForbiddenListener, MemberInfoNotifyModel> {
    private final SimpleImManager manager;

    public MemberForbiddenProcessor(SimpleImManager manager) {
        this.manager = manager;
    }

    @Override
    protected void process(MemberInfoNotifyModel memberInfoNotifyModel, boolean syncDb) {
        if (memberInfoNotifyModel != null) {
            applyMemberForbidden(memberInfoNotifyModel.getMemberId(), memberInfoNotifyModel.getType(), memberInfoNotifyModel.getIdentity(), memberInfoNotifyModel.getMemberRole(), syncDb);
        }
    }

    @Override
    protected int getType() {
        return 7;
    }

    /**
     * This method is public, so it can be called without a model. A null from the update step,
     * meaning no row or a failed write, ends the method with no notice and no listener call.
     * Banned states other than 1 and 2 still update the row and reach listeners, but post no
     * notice.
     */
    public void applyMemberForbidden(final int userId, final int groupId, final int userImId, final int bannedState, final boolean syncDb) {
        GroupMemberEntity memberEntity = updateMemberForbidden(groupId, userImId, bannedState);
        if (memberEntity != null) {
            // The branch reads the state back from the entity, which equals bannedState after
            // updateMemberForbidden has set it.
            if (memberEntity.getBannedState() == 2) {
                sendMuteMessage(groupId, memberEntity);
            } else if (memberEntity.getBannedState() == 1) {
                sendUnmuteMessage(groupId, memberEntity);
            }
            if (syncDb) {
                dispatchToListeners(memberEntity);
            }
        }
    }

    private void sendMuteMessage(final int groupId, final GroupMemberEntity memberEntity) {
        int currentIMUserId = AccountUtils.getImUserId(manager.getContext());
        // Example: if the member's IM id is 42 and AccountUtils returns 42, the notice is posted.
        // If AccountUtils returns 7, nothing is posted here, but listeners are still called when
        // syncDb is true.
        if (memberEntity.getUserImId() == currentIMUserId) {
            MessageEntity newMessage = NotifyUtils.createNotifyMessage(manager.getContext(), groupId,
                    manager.getContext().getResources().getString(2131231310));
            if (newMessage != null) {
                manager.onNewMessage(newMessage);
            }
        }
    }

    private void sendUnmuteMessage(final int groupId, final GroupMemberEntity memberEntity) {
        int currentIMUserId = AccountUtils.getImUserId(manager.getContext());
        if (memberEntity.getUserImId() == currentIMUserId) {
            MessageEntity newMessage = NotifyUtils.createNotifyMessage(manager.getContext(), groupId,
                    manager.getContext().getResources().getString(2131231315));
            if (newMessage != null) {
                manager.onNewMessage(newMessage);
            }
        }
    }

    /**
     * Returns the member entity only after a successful write, and null for a missing row or a
     * failed update.
     */
    private GroupMemberEntity updateMemberForbidden(final int groupId, final int userImId, final int bannedState) {
        GroupMemberEntity memberEntity = IMDBHelper.queryGroupMember(manager.getContext(), groupId, userImId);
        if (memberEntity != null) {
            memberEntity.setBannedState(bannedState);
            boolean result = IMDBHelper.updateGroupMember(manager.getContext(), memberEntity);
            return result ? memberEntity : null;
        }
        return null;
    }

    private void dispatchToListeners(final GroupMemberEntity memberEntity) {
        if (listeners == null || listeners.size() == 0) return;
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                WeakReference<SimpleImManager.MemberForbiddenListener> referListener = listeners.get(i);
                SimpleImManager.MemberForbiddenListener target = referListener != null ? referListener.get() : null;
                if (target != null) {
                    target.onMemberForbidden(memberEntity);
                } else {
                    // Removing the entry and decrementing i keeps the iteration aligned after the
                    // list shifts left.
                    listeners.remove(i);
                    i--;
                }
            }
        }
    }
}
