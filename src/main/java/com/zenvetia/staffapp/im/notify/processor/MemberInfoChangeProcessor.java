package com.zenvetia.staffapp.im.notify.processor;

import android.text.TextUtils;

import com.zenvetia.staffapp.im.entity.GroupMemberEntity;
import com.zenvetia.staffapp.im.manager.IMDBHelper;
import com.zenvetia.staffapp.im.manager.SimpleImManager;
import com.zenvetia.staffapp.im.model.MemberInfoNotifyModel;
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
    protected void process(MemberInfoNotifyModel memberInfoNotifyModel, boolean syncDb) {
        List<GroupMemberEntity> memberEntities = updateMemberInfo(memberInfoNotifyModel);
        //触发监听器事件
        if (!CollectionUtils.isEmpty(memberEntities) && syncDb) {
            dispatchToListeners(memberEntities);
        }
    }

    @Override
    protected int getType() {
        return 9;
    }

    private List<GroupMemberEntity> updateMemberInfo(MemberInfoNotifyModel infoNotifyModel) {
        if (infoNotifyModel != null) {
            GroupMemberEntity memberEntity = IMDBHelper.queryGroupMember(manager.getContext(), infoNotifyModel.getType(), infoNotifyModel.getIdentity());
            if (memberEntity != null) {
                // A new list is built on each call, so listeners never share a list between
                // notifications.
                List<GroupMemberEntity> membersArray = new ArrayList<>();
                memberEntity.setBannedState(infoNotifyModel.getMemberRole());
                memberEntity.setGroupRole(infoNotifyModel.getMuteStatus());

                //昵称变更时，同时更新其他相关成员的昵称
                if (!TextUtils.isEmpty(infoNotifyModel.getNickname())) {
                    IMDBHelper.updateUserNickname(manager.getContext(), infoNotifyModel.getIdentity(), infoNotifyModel.getNickname());
                    memberEntity.setNickname(infoNotifyModel.getNickname());
                    List<GroupMemberEntity> tempMembers = manager.updateMemberNickname(infoNotifyModel.getType(), infoNotifyModel.getIdentity(), infoNotifyModel.getNickname());
                    if (!CollectionUtils.isEmpty(tempMembers)) {
                        membersArray.addAll(tempMembers);
                    }
                }
                // The changed member is added last, so listeners find it at the end of the list.
                membersArray.add(memberEntity);
                //修改群成员信息到数据库中
                IMDBHelper.updateGroupMembers(manager.getContext(), membersArray);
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
        if (listeners == null || listeners.size() == 0) return;
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                WeakReference<SimpleImManager.MemberInfoChangedListener> referListener = listeners.get(i);
                if (referListener != null && referListener.get() != null) {
                    referListener.get().onMemberInfoChanged(memberEntities);
                } else {
                    listeners.remove(i);
                    i--;
                }
            }
        }
    }
}
