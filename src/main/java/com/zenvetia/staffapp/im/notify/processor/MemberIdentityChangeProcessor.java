/*
 * Handles member identity notifications, type 8. It stores a new group role on one group-member
 * row, looked up by group id and member IM id. When that write succeeds and the member is the
 * account's own IM user, it posts a notice for role 2 or role 3, each formatted with the stored
 * group name. Listeners receive the updated member whenever syncDb is true.
 */
package com.zenvetia.staffapp.im.notify.processor;

import com.zenvetia.staffapp.im.NotifyUtils;
import com.zenvetia.staffapp.im.entity.GroupEntity;
import com.zenvetia.staffapp.im.entity.GroupMemberEntity;
import com.zenvetia.staffapp.im.entity.MessageEntity;
import com.zenvetia.staffapp.im.manager.IMDBHelper;
import com.zenvetia.staffapp.im.manager.SimpleImManager;
import com.zenvetia.staffapp.im.model.MemberInfoNotifyModel;
import com.zenvetia.staffapp.util.AccountUtils;

import java.lang.ref.WeakReference;

public class MemberIdentityChangeProcessor extends AbstractProcessor<SimpleImManager.MemberIdentityUpdateListener, MemberInfoNotifyModel> {
    private final SimpleImManager manager;

    public MemberIdentityChangeProcessor(SimpleImManager manager) {
        this.manager = manager;
    }

    @Override
    protected void process(MemberInfoNotifyModel memberInfoNotifyModel, boolean syncDb) {
        if (memberInfoNotifyModel != null) {
            applyIdentityChange(memberInfoNotifyModel.getType(), memberInfoNotifyModel.getIdentity(), memberInfoNotifyModel.getMuteStatus(), syncDb);
        }
    }

    @Override
    protected int getType() {
        return 8;
    }

    /**
     * A missing row or a failed write yields null and stops everything. Example: role 2 for the
     * current user posts the first notice, role 2 for another user posts nothing, and role 1 posts
     * nothing for anyone. Listener dispatch depends only on syncDb.
     */
    private void applyIdentityChange(int groupId, int userImId, int groupRole, boolean syncDb) {
        GroupMemberEntity memberEntity = updateMemberIdentity(groupId, userImId, groupRole);
        if (memberEntity != null) {
            if (memberEntity.getUserImId() == AccountUtils.getImUserId(manager.getContext())) {
                if (memberEntity.getGroupRole() == 2) {
                    sendAdminMessage(groupId);
                } else if (memberEntity.getGroupRole() == 3) {
                    sendRevokeMessage(groupId);
                }
            }
            if (syncDb) {
                dispatchToListeners(memberEntity);
            }
        }

    }

    private void sendAdminMessage(final int groupId) {
        // The notice needs the group's name, so it is skipped when the group row is missing or
        // when createNotifyMessage returns null.
        GroupEntity groupEntity = IMDBHelper.queryGroup(manager.getContext(), groupId);
        if (groupEntity != null) {
            MessageEntity newMessage = NotifyUtils.createNotifyMessage(manager.getContext(), groupId,
                    manager.getContext().getResources().getString(2131230950, groupEntity.getGroupName()));
            if (newMessage != null) {
                manager.onNewMessage(newMessage);
            }
        }
    }

    /**
     * Same steps as sendAdminMessage, but with a different string resource.
     */
    private void sendRevokeMessage(final int groupId) {
        GroupEntity groupEntity = IMDBHelper.queryGroup(manager.getContext(), groupId);
        if (groupEntity != null) {
            MessageEntity newMessage = NotifyUtils.createNotifyMessage(manager.getContext(), groupId,
                    manager.getContext().getResources().getString(2131230951, groupEntity.getGroupName()));
            if (newMessage != null) {
                manager.onNewMessage(newMessage);
            }
        }
    }

    /**
     * Sets the role, writes it, and returns the entity only on success. Callers can therefore
     * treat null as meaning nothing was stored.
     */
    private GroupMemberEntity updateMemberIdentity(final int groupId, final int userImId, final int groupRole) {
        GroupMemberEntity memberEntity = IMDBHelper.queryGroupMember(manager.getContext(), groupId, userImId);
        if (memberEntity != null) {
            memberEntity.setGroupRole(groupRole);
            boolean result = IMDBHelper.updateGroupMember(manager.getContext(), memberEntity);
            return result ? memberEntity : null;
        }
        return null;
    }

    private void dispatchToListeners(final GroupMemberEntity memberEntity) {
        if (listeners == null || listeners.size() == 0) return;
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                WeakReference<SimpleImManager.MemberIdentityUpdateListener> referListener = listeners.get(i);
                SimpleImManager.MemberIdentityUpdateListener target = referListener != null ? referListener.get() : null;
                if (target != null) {
                    target.onMemberIdentityUpdated(memberEntity);
                } else {
                    // Dropping cleared references while stepping i back ensures every remaining
                    // listener is visited.
                    listeners.remove(i);
                    i--;
                }
            }
        }
    }
}
