/*
 * Turns group push notices from the message server into push models and fans them out to
 * registered listeners, and sends two group requests over the socket. Each on... entry point
 * ignores a null notice, and its dispatch method wraps the notice in a model and picks one notify
 * method from a single numeric field; values without a case reach nobody. Every listener kind has
 * its own list of weak references, so registering does not keep a listener alive, and each notify
 * pass prunes entries whose referent is gone. quitGroup and updateGroupMemberInfo need a connected
 * IMSocketManager and report through an ObjectResponseCallBack.
 */
package com.melsanor.internal.imsdk.imservice.manager;

import com.google.protobuf.CodedInputStream;
import com.melsanor.internal.imsdk.http.HttpConstants;
import com.melsanor.internal.imsdk.imservice.listeners.ObjectResponseCallBack;
import com.melsanor.internal.imsdk.imservice.listeners.PacketListener;
import com.melsanor.internal.imsdk.imservice.model.GroupPushModel;
import com.melsanor.internal.imsdk.imservice.model.MemberIdentityPushModel;
import com.melsanor.internal.imsdk.imservice.model.MemberInfoPushModel;
import com.melsanor.internal.imsdk.imservice.model.MemberListPushModel;
import com.melsanor.internal.imsdk.imservice.model.SucceedModel;
import com.melsanor.internal.imsdk.protobuf.IMGroup;
import com.melsanor.internal.imsdk.utils.CollectionUtils;
import com.melsanor.internal.imsdk.utils.ListenerUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class IMGroupManager extends IMManager {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns the
     * same manager.
     */
    private static final IMGroupManager instance = new IMGroupManager();

    public static IMGroupManager getInstance() {
        return instance;
    }

    private IMGroupManager() {
    }

    @Override
    public void reset() {

    }

    public void init() {

    }

    /**
     * Called with the model built from a base-info notice whose groupType is 6.
     */
    public interface GroupInfoChangedListener {
        void onGroupInfoChanged(GroupPushModel model);
    }

    /**
     * Weak references let a registered object be garbage collected without being unregistered; the
     * list itself is also the lock for its notify pass.
     */
    private final List<WeakReference<GroupInfoChangedListener>> groupInfoChangedListeners = new ArrayList<>();

    public void addGroupInfoChangedListener(GroupInfoChangedListener listener) {
        ListenerUtils.registerListener(groupInfoChangedListeners, listener);
    }

    /**
     * The empty and null checks run before the lock is taken, so with no listeners or a null model
     * nothing is called. Inside the lock, listeners are called synchronously on the caller's
     * thread, in list order.
     */
    public void notifyGroupInfoChanged(GroupPushModel model) {
        if (!CollectionUtils.isEmpty(groupInfoChangedListeners) && model != null) {
            // Holding the list's lock for the whole loop keeps the index-based removal consistent
            // with other code that synchronizes on this list.
            synchronized (groupInfoChangedListeners) {
                for (int i = 0; i < groupInfoChangedListeners.size(); i++) {
                    WeakReference<GroupInfoChangedListener> listener = groupInfoChangedListeners.get(i);
                    // A null slot and a cleared reference are handled alike: both are removed.
                    GroupInfoChangedListener target = listener != null ? listener.get() : null;
                    if (target != null) {
                        // The listener runs while the lock is held, so a slow listener delays any
                        // other thread that notifies or synchronizes on this list.
                        target.onGroupInfoChanged(model);
                    } else {
                        // drop listeners that have been garbage collected
                        groupInfoChangedListeners.remove(i);
                        // Stepping i back makes the next pass revisit the same index, which now
                        // holds the following entry. With [A, cleared, B], i = 1 removes the
                        // cleared entry, i drops to 0, the increment returns it to 1, and B, now
                        // at index 1, is still called.
                        i--;
                    }
                }
            }
        }
    }

    public interface GroupForbidListener {
        void onGroupForbid(GroupPushModel model);
    }

    /**
     * Receives the same GroupPushModel type as the info-change listeners, but only for notices
     * whose groupType is 10.
     */
    private final List<WeakReference<GroupForbidListener>> groupForbidListeners = new ArrayList<>();

    public void addGroupForbidListener(GroupForbidListener listener) {
        ListenerUtils.registerListener(groupForbidListeners, listener);
    }

    /**
     * Same pruning loop as notifyGroupInfoChanged, guarded by this list's own lock rather than a
     * shared one.
     */
    public void notifyGroupForbid(GroupPushModel model) {
        if (!CollectionUtils.isEmpty(groupForbidListeners) && model != null) {
            synchronized (groupForbidListeners) {
                for (int i = 0; i < groupForbidListeners.size(); i++) {
                    WeakReference<GroupForbidListener> listener = groupForbidListeners.get(i);
                    GroupForbidListener target = listener != null ? listener.get() : null;
                    if (target != null) {
                        target.onGroupForbid(model);
                    } else {
                        groupForbidListeners.remove(i);
                        i--;
                    }
                }
            }
        }
    }

    /**
     * Entry point for group base-info notices; a null notice is ignored before any model is built.
     */
    public void onGroupBaseInfoAlter(IMGroup.IMGroupBaseInfoAlterNotify notify) {
        if (notify != null) {
            dispatchGroupBaseInfoAlter(notify);
        }
    }

    private void dispatchGroupBaseInfoAlter(IMGroup.IMGroupBaseInfoAlterNotify notify) {
        GroupPushModel model = new GroupPushModel(notify);
        // groupType 6 goes to the info-change listeners and 10 to the forbid listeners; for any
        // other value the model is built and then discarded.
        switch (notify.getGroupType()) {
            case 6:
                notifyGroupInfoChanged(model);
                break;
            case 10:
                notifyGroupForbid(model);
                break;
        }
    }


    /**
     * Called for member-list notices whose opType is 0.
     */
    public interface UserInvitedListener {
        void onUserInvited(MemberListPushModel model);
    }

    /**
     * The five member-list listener kinds below all receive a MemberListPushModel built once per
     * notice; the notice's opType alone decides which list is called.
     */
    private final List<WeakReference<UserInvitedListener>> userInvitedListeners = new ArrayList<>();

    public void addUserInvitedListener(UserInvitedListener listener) {
        ListenerUtils.registerListener(userInvitedListeners, listener);
    }

    /**
     * Skips when the list is empty or the model is null, then calls each live listener under this
     * list's lock and prunes cleared references in place.
     */
    public void notifyUserInvited(MemberListPushModel model) {
        if (!CollectionUtils.isEmpty(userInvitedListeners) && model != null) {
            synchronized (userInvitedListeners) {
                for (int i = 0; i < userInvitedListeners.size(); i++) {
                    WeakReference<UserInvitedListener> listener = userInvitedListeners.get(i);
                    UserInvitedListener target = listener != null ? listener.get() : null;
                    if (target != null) {
                        target.onUserInvited(model);
                    } else {
                        userInvitedListeners.remove(i);
                        i--;
                    }
                }
            }
        }
    }

    /**
     * Called for member-list notices whose opType is 1.
     */
    public interface UserKickedListener {
        void onUserKicked(MemberListPushModel model);
    }

    private final List<WeakReference<UserKickedListener>> userKickedListeners = new ArrayList<>();

    public void addUserKickedListener(UserKickedListener listener) {
        ListenerUtils.registerListener(userKickedListeners, listener);
    }

    /**
     * Same loop as notifyUserInvited, with its own list and lock.
     */
    public void notifyUserKicked(MemberListPushModel model) {
        if (!CollectionUtils.isEmpty(userKickedListeners) && model != null) {
            synchronized (userKickedListeners) {
                for (int i = 0; i < userKickedListeners.size(); i++) {
                    WeakReference<UserKickedListener> listener = userKickedListeners.get(i);
                    UserKickedListener target = listener != null ? listener.get() : null;
                    if (target != null) {
                        target.onUserKicked(model);
                    } else {
                        userKickedListeners.remove(i);
                        i--;
                    }
                }
            }
        }
    }

    /**
     * Called for member-list notices whose opType is 3.
     */
    public interface UserApplyAcceptListener {
        void onApplyAccepted(MemberListPushModel model);
    }

    private final List<WeakReference<UserApplyAcceptListener>> userApplyAcceptListeners = new ArrayList<>();

    public void addUserApplyAcceptListener(UserApplyAcceptListener listener) {
        ListenerUtils.registerListener(userApplyAcceptListeners, listener);
    }

    /**
     * Reached only through opType 3 in dispatchMemberListAlter, or by direct calls, since the
     * method is public.
     */
    public void notifyUserApplyAccepted(MemberListPushModel model) {
        if (!CollectionUtils.isEmpty(userApplyAcceptListeners) && model != null) {
            synchronized (userApplyAcceptListeners) {
                for (int i = 0; i < userApplyAcceptListeners.size(); i++) {
                    WeakReference<UserApplyAcceptListener> listener = userApplyAcceptListeners.get(i);
                    UserApplyAcceptListener target = listener != null ? listener.get() : null;
                    if (target != null) {
                        target.onApplyAccepted(model);
                    } else {
                        userApplyAcceptListeners.remove(i);
                        i--;
                    }
                }
            }
        }
    }

    /**
     * Called for member-list notices whose opType is 4.
     */
    public interface UserQuitListener {
        void onUserQuit(MemberListPushModel model);
    }

    private final List<WeakReference<UserQuitListener>> userQuitListeners = new ArrayList<>();

    public void addUserQuitListener(UserQuitListener listener) {
        ListenerUtils.registerListener(userQuitListeners, listener);
    }

    public void notifyUserQuit(MemberListPushModel model) {
        if (!CollectionUtils.isEmpty(userQuitListeners) && model != null) {
            synchronized (userQuitListeners) {
                for (int i = 0; i < userQuitListeners.size(); i++) {
                    WeakReference<UserQuitListener> listener = userQuitListeners.get(i);
                    UserQuitListener target = listener != null ? listener.get() : null;
                    if (target != null) {
                        target.onUserQuit(model);
                    } else {
                        userQuitListeners.remove(i);
                        i--;
                    }
                }
            }
        }
    }

    /**
     * Called for member-list notices whose opType is 5.
     */
    public interface GroupDismissedListener {
        void onGroupDismissed(MemberListPushModel model);
    }

    /**
     * Holds listeners for opType 5, the last case in the switch, so that case needs no break to
     * avoid falling through.
     */
    private final List<WeakReference<GroupDismissedListener>> groupDismissedListeners = new ArrayList<>();

    public void addGroupDismissedListener(GroupDismissedListener listener) {
        ListenerUtils.registerListener(groupDismissedListeners, listener);
    }

    public void notifyGroupDismissed(MemberListPushModel model) {
        if (!CollectionUtils.isEmpty(groupDismissedListeners) && model != null) {
            synchronized (groupDismissedListeners) {
                for (int i = 0; i < groupDismissedListeners.size(); i++) {
                    WeakReference<GroupDismissedListener> listener = groupDismissedListeners.get(i);
                    GroupDismissedListener target = listener != null ? listener.get() : null;
                    if (target != null) {
                        target.onGroupDismissed(model);
                    } else {
                        groupDismissedListeners.remove(i);
                        i--;
                    }
                }
            }
        }
    }


    /**
     * Entry point for member-list notices; a null notice is ignored.
     */
    public void onMemberListAlter(IMGroup.IMGroupMemberListAlterNotify notify) {
        if (notify != null) {
            dispatchMemberListAlter(notify);
        }
    }

    /**
     * The model is built before the switch, so it is created even for opType values that match no
     * case.
     */
    private void dispatchMemberListAlter(IMGroup.IMGroupMemberListAlterNotify notify) {
        MemberListPushModel model = new MemberListPushModel(notify);
        // opType 0, 1, 3, 4 and 5 each select one listener list; 2 and every other value have no
        // case, so the model reaches nobody.
        switch (notify.getOpType()) {
            case 0:
                notifyUserInvited(model);
                break;
            case 1:
                notifyUserKicked(model);
                break;
            case 3:
                notifyUserApplyAccepted(model);
                break;
            case 4:
                notifyUserQuit(model);
                break;
            case 5:
                notifyGroupDismissed(model);

        }
    }

    /**
     * Called for member base-info notices whose status is 7.
     */
    public interface GroupMemberForbidListener {
        void onMemberForbidden(MemberInfoPushModel model);
    }

    /**
     * Both member base-info listener kinds receive MemberInfoPushModel;
     * dispatchMemberBaseInfoAlter chooses between them by the notice's status.
     */
    private final List<WeakReference<GroupMemberForbidListener>> groupMemberForbidListeners = new ArrayList<>();

    public void addGroupMemberForbidListener(GroupMemberForbidListener listener) {
        ListenerUtils.registerListener(groupMemberForbidListeners, listener);
    }

    public void notifyGroupMemberForbid(MemberInfoPushModel model) {
        if (!CollectionUtils.isEmpty(groupMemberForbidListeners) && model != null) {
            synchronized (groupMemberForbidListeners) {
                for (int i = 0; i < groupMemberForbidListeners.size(); i++) {
                    WeakReference<GroupMemberForbidListener> listener = groupMemberForbidListeners.get(i);
                    GroupMemberForbidListener target = listener != null ? listener.get() : null;
                    if (target != null) {
                        target.onMemberForbidden(model);
                    } else {
                        groupMemberForbidListeners.remove(i);
                        i--;
                    }
                }
            }
        }
    }

    /**
     * Called for member base-info notices whose status is 9.
     */
    public interface MemberInfoChangeListener {
        void onMemberInfoChanged(MemberInfoPushModel model);
    }

    private final List<WeakReference<MemberInfoChangeListener>> memberInfoChangeListeners = new ArrayList<>();

    public void addMemberInfoChangeListener(MemberInfoChangeListener listener) {
        ListenerUtils.registerListener(memberInfoChangeListeners, listener);
    }

    public void notifyMemberInfoChange(MemberInfoPushModel model) {
        if (!CollectionUtils.isEmpty(memberInfoChangeListeners) && model != null) {
            synchronized (memberInfoChangeListeners) {
                for (int i = 0; i < memberInfoChangeListeners.size(); i++) {
                    WeakReference<MemberInfoChangeListener> listener = memberInfoChangeListeners.get(i);
                    MemberInfoChangeListener target = listener != null ? listener.get() : null;
                    if (target != null) {
                        target.onMemberInfoChanged(model);
                    } else {
                        memberInfoChangeListeners.remove(i);
                        i--;
                    }
                }
            }
        }
    }

    /**
     * Entry point for member base-info notices; null is ignored before any model is built.
     */
    public void onMemberBaseInfoAlter(IMGroup.IMMemberBaseInfoAlterNotify notify) {
        if (notify != null) {
            dispatchMemberBaseInfoAlter(notify);
        }
    }

    private void dispatchMemberBaseInfoAlter(IMGroup.IMMemberBaseInfoAlterNotify notify) {
        MemberInfoPushModel model = new MemberInfoPushModel(notify);
        // status 7 goes to the member-forbid listeners and 9 to the member-info listeners; other
        // statuses notify no one.
        switch (notify.getStatus()) {
            case 7:
                notifyGroupMemberForbid(model);
                break;
            case 9:
                notifyMemberInfoChange(model);
                break;
        }
    }

    /**
     * Unlike the other listener kinds, this one receives the raw protobuf request rather than a
     * push model, because onMemberApplyReq forwards it unchanged.
     */
    public interface UserApplyListener {
        void onApply(IMGroup.IMGroupMemberApplyReq req);
    }

    private final List<WeakReference<UserApplyListener>> userApplyListeners = new ArrayList<>();

    public void addUserApplyListener(UserApplyListener listener) {
        ListenerUtils.registerListener(userApplyListeners, listener);
    }

    /**
     * Checks the request rather than a model for null, but otherwise runs the same
     * prune-while-notifying loop.
     */
    public void notifyUserApply(IMGroup.IMGroupMemberApplyReq req) {
        if (!CollectionUtils.isEmpty(userApplyListeners) && req != null) {
            synchronized (userApplyListeners) {
                for (int i = 0; i < userApplyListeners.size(); i++) {
                    WeakReference<UserApplyListener> listener = userApplyListeners.get(i);
                    UserApplyListener target = listener != null ? listener.get() : null;
                    if (target != null) {
                        target.onApply(req);
                    } else {
                        userApplyListeners.remove(i);
                        i--;
                    }
                }
            }
        }
    }

    /**
     * Does no routing: every non-null apply request goes to all live apply listeners.
     */
    public void onMemberApplyReq(IMGroup.IMGroupMemberApplyReq req) {
        if (req != null) {
            notifyUserApply(req);
        }
    }

    public interface GroupMemberIdentityUpdateListener {
        void onIdentityUpdate(MemberIdentityPushModel model);
    }

    private final List<WeakReference<GroupMemberIdentityUpdateListener>> groupMemberIdentityUpdateListeners = new ArrayList<>();

    public void addGroupMemberIdentityUpdateListener(GroupMemberIdentityUpdateListener listener) {
        ListenerUtils.registerListener(groupMemberIdentityUpdateListeners, listener);
    }

    /**
     * Private, unlike the other notify methods, so identity updates reach listeners only through
     * onMemberIdentityAlter.
     */
    private void notifyGroupMemberIdentityUpdate(MemberIdentityPushModel model) {
        if (!CollectionUtils.isEmpty(groupMemberIdentityUpdateListeners) && model != null) {
            synchronized (groupMemberIdentityUpdateListeners) {
                for (int i = 0; i < groupMemberIdentityUpdateListeners.size(); i++) {
                    WeakReference<GroupMemberIdentityUpdateListener> listener = groupMemberIdentityUpdateListeners.get(i);
                    GroupMemberIdentityUpdateListener target = listener != null ? listener.get() : null;
                    if (target != null) {
                        target.onIdentityUpdate(model);
                    } else {
                        groupMemberIdentityUpdateListeners.remove(i);
                        i--;
                    }
                }
            }
        }
    }

    /**
     * Entry point for member identity notices; a null notice is ignored.
     */
    public void onMemberIdentityAlter(IMGroup.IMGroupMemberIdentityAlterNotify notify) {
        if (notify != null) {
            dispatchMemberIdentityAlter(notify);
        }
    }

    private void dispatchMemberIdentityAlter(IMGroup.IMGroupMemberIdentityAlterNotify notify) {
        MemberIdentityPushModel model = new MemberIdentityPushModel(notify);
        // Only identityType 8 is routed; every other value builds the model and drops it.
        switch (notify.getIdentityType()) {
            case 8:
                notifyGroupMemberIdentityUpdate(model);
                break;
        }
    }

    /**
     * Asks the server to remove a member from a group, sending tenantId as the member id and extra
     * as the note, and reports the result through callback. With no connection nothing is sent:
     * the disconnect is announced and the callback fails at once, on the calling thread, with
     * CODE_DISCONNECTED.
     */
    public void quitGroup(int groupId, int tenantId, String reason, String extra, final ObjectResponseCallBack callback) {
        if (!IMSocketManager.getInstance().isConnected()) {
            // Runs before the callback check, so the disconnect is announced even when callback is
            // null.
            IMSocketManager.getInstance().notifyMsgServerDisconnected();
            if (callback != null) {
                callback.onFailure(HttpConstants.CODE_DISCONNECTED, "服务器断开连接，请重试!");
            }
        } else {
            // Generated protobuf builder setters reject null, so a null reason or extra throws
            // NullPointerException here before anything is sent.
            IMGroup.IMGroupMemberQuitReq request = IMGroup.IMGroupMemberQuitReq.newBuilder()
                    .setGroupId(groupId)
                    .setMemberId(tenantId)
                    .setReason(reason)
                    .setNote(extra)
                    .build();

            // The reply, a socket failure or a timeout comes back through this PacketListener;
            // with a null callback the request is still sent and all three outcomes are discarded.
            IMSocketManager.getInstance().sendRequest(request, 4, 1048, new PacketListener() {
                @Override
                public void onSuccess(Object data) {
                    if (callback != null) {
                        try {
                            // The listener's data is cast to CodedInputStream and parsed as the
                            // quit response. flags 0 reports success with SucceedModel(true); any
                            // other value fails with the response's extra text as the message.
                            IMGroup.IMGroupMemberQuitResp resp = IMGroup.IMGroupMemberQuitResp.parseFrom((CodedInputStream) data);
                            if (resp.getFlags() == 0) {
                                callback.onSuccess(new SucceedModel(true));
                            } else {
                                callback.onFailure(HttpConstants.CODE_FAILED, resp.getExtra());
                            }
                        } catch (IOException e) {
                            // A parse error is logged and then reported as CODE_FAILED with the
                            // exception's message.
                            e.printStackTrace();
                            callback.onFailure(HttpConstants.CODE_FAILED, e.getLocalizedMessage());
                        }
                    }
                }

                @Override
                public void onFailure() {
                    if (callback != null) {
                        callback.onFailure(HttpConstants.CODE_FAILED, "quitGroup socket failed");
                    }
                }

                @Override
                public void onTimeout() {
                    if (callback != null) {
                        callback.onFailure(HttpConstants.CODE_FAILED, "quitGroup socket time out");
                    }
                }
            });
        }
    }

    /**
     * Sends a member's new nickname, taken from info, for one group, with tenantId as the member
     * id. It follows quitGroup step for step: the same connection check, flags-based success test
     * and failure mapping, with different request and response types and command number.
     */
    public void updateGroupMemberInfo(int groupId, int tenantId, String info, final ObjectResponseCallBack callback) {
        if (!IMSocketManager.getInstance().isConnected()) {
            IMSocketManager.getInstance().notifyMsgServerDisconnected();
            if (callback != null) {
                callback.onFailure(HttpConstants.CODE_DISCONNECTED, "服务器断开连接，请重试!");
            }
        } else {
            // As in quitGroup, a null info makes the builder throw NullPointerException before the
            // request goes out.
            IMGroup.IMGroupMemberInfoUpdateReq request = IMGroup.IMGroupMemberInfoUpdateReq.newBuilder()
                    .setGroupId(groupId)
                    .setMemberId(tenantId)
                    .setNickname(info)
                    .build();
            IMSocketManager.getInstance().sendRequest(request, 4, 1067, new PacketListener() {
                @Override
                public void onSuccess(Object data) {
                    if (callback != null) {
                        try {
                            // Parsed as the member-info update response; as with quitting, flags 0
                            // is the only value reported as success.
                            IMGroup.IMGroupMemberInfoUpdateResp resp = IMGroup.IMGroupMemberInfoUpdateResp.parseFrom((CodedInputStream) data);
                            if (resp.getFlags() == 0) {
                                callback.onSuccess(new SucceedModel(true));
                            } else {
                                callback.onFailure(HttpConstants.CODE_FAILED, resp.getExtra());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            callback.onFailure(HttpConstants.CODE_FAILED, e.getLocalizedMessage());
                        }
                    }
                }

                @Override
                public void onFailure() {
                    if (callback != null) {
                        callback.onFailure(HttpConstants.CODE_FAILED, "updateGroupMemberInfo socket failed");
                    }
                }

                @Override
                public void onTimeout() {
                    if (callback != null) {
                        callback.onFailure(HttpConstants.CODE_FAILED, "updateGroupMemberInfo socket time out");
                    }
                }
            });
        }
    }
}
