/*
 * Applies member-info change notifications to the local database and reports the changed members
 * to registered listeners. handleNotify runs updateMemberInfo, which loads the stored member for
 * the notified group and user, sets its ban flag and role, and, when a name is given, its nickname
 * too, then writes the affected members back. The resulting list is dispatched only when it is
 * non-empty and syncDb is true. Listeners sit as weak references in the inherited mResultListeners
 * list.
 */
package com.zenvetia.message.im.modules.onlinenotify.processor;


import android.text.TextUtils;

import com.zenvetia.core.greendao.imentity.GroupMemberEntity;
import com.zenvetia.message.im.common.IMDBHelper;
import com.zenvetia.message.im.manager.SimpleImManager;
import com.zenvetia.message.im.model.MemberInfoNotifyModel;
import com.melsanor.internal.imsdk.utils.CollectionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MemberInfoChangeProcessor extends AbstractProcessor<SimpleImManager.MemberInfoChangedListener, MemberInfoNotifyModel> {
    private final SimpleImManager manager;

    public MemberInfoChangeProcessor(SimpleImManager manager) {
        this.manager = manager;
    }

    @Override
    protected void handleNotify(MemberInfoNotifyModel memberInfoNotifyModel, boolean syncDb) {
        // The database write happens whatever syncDb is; syncDb only decides whether listeners
        // hear about it.
        List<GroupMemberEntity> memberEntities = updateMemberInfo(memberInfoNotifyModel);
        //触发监听器事件
        if (!CollectionUtils.isEmpty(memberEntities) && syncDb) {
            dispatchToListeners(memberEntities);
        }
    }

    @Override
    protected int getNotifyType() {
        return 9;
    }

    private List<GroupMemberEntity> updateMemberInfo(MemberInfoNotifyModel infoNotifyModel) {
        if (infoNotifyModel != null) {
            // When no stored member matches this group and user, the method returns null, so
            // nothing is written and no listener is called.
            GroupMemberEntity memberEntity = IMDBHelper.getSingleMemberFromDB(manager.getAppContext(), infoNotifyModel.getGroupId(), infoNotifyModel.getUserId());
            if (memberEntity != null) {
                // A new list is built on each call, so mResultListeners never share a list between
                // notifications.
                List<GroupMemberEntity> membersArray = new ArrayList<>();
                memberEntity.setIsBaned(infoNotifyModel.getForbid());
                memberEntity.setGroupRole(infoNotifyModel.getDegree());

                //昵称变更时，同时更新其他相关成员的昵称
                if (!TextUtils.isEmpty(infoNotifyModel.getUserName())) {
                    IMDBHelper.updateUserName(manager.getAppContext(), infoNotifyModel.getUserId(), infoNotifyModel.getUserName());
                    memberEntity.setUserGroupNickName(infoNotifyModel.getUserName());
                    // Members the manager loads for this group, user and new name are saved with
                    // the changed member; a null or empty result leaves only the changed member in
                    // the list.
                    List<GroupMemberEntity> tempMembers = manager.loadGroupMemberEntities(infoNotifyModel.getGroupId(), infoNotifyModel.getUserId(), infoNotifyModel.getUserName());
                    if (!CollectionUtils.isEmpty(tempMembers)) {
                        membersArray.addAll(tempMembers);
                    }
                }
                // The changed member is added last, so mResultListeners find it at the end of the list.
                membersArray.add(memberEntity);
                //修改群成员信息到数据库中
                IMDBHelper.replaceGroupMembers(manager.getAppContext(), membersArray);
                return membersArray;
            }
        }
        return null;
    }

    /**
     * Every listener receives the same list instance; dead references are pruned as in the other
     * processors.
     */
    private void dispatchToListeners(final List<GroupMemberEntity> memberEntities) {
        // This unsynchronized check is only a quick exit; the loop below reads the size again
        // under the lock.
        if (mResultListeners == null || mResultListeners.size() == 0) return;
        synchronized (mResultListeners) {
            for (int i = 0; i < mResultListeners.size(); i++) {
                WeakReference<SimpleImManager.MemberInfoChangedListener> referListener = mResultListeners.get(i);
                SimpleImManager.MemberInfoChangedListener target = referListener != null ? referListener.get() : null;
                if (target != null) {
                    target.onMemberInfoChanged(memberEntities);
                } else {
                    // Removing at i shifts later entries left, so i-- makes the loop look at index
                    // i again; without it the entry after a collected listener would be skipped.
                    mResultListeners.remove(i);
                    i--;
                }
            }
        }
    }
}
