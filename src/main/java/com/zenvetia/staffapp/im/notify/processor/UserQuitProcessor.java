package com.zenvetia.staffapp.im.notify.processor;

import com.zenvetia.staffapp.im.entity.GroupMemberEntity;
import com.zenvetia.staffapp.im.manager.IMDBHelper;
import com.zenvetia.staffapp.im.manager.SimpleImManager;
import com.zenvetia.staffapp.im.model.MemberListNotifyModel;
import com.zenvetia.staffapp.util.AccountUtils;
import com.melsanor.internal.imsdk.utils.CollectionUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * <p/>
 * 处理组成员主动退出消息
 */

public class UserQuitProcessor
        extends AbstractProcessor<SimpleImManager.MemberQuitListener, MemberListNotifyModel> {

    private final SimpleImManager imManager;

    public UserQuitProcessor(SimpleImManager imManager) {
        this.imManager = imManager;
    }

    @Override
    protected void process(MemberListNotifyModel model, boolean notify) {
        if(null == model) {
            return;
        }
        // Only members already stored locally are handled. Unknown ids are ignored, and an empty
        // result means listeners are not called.
        final List<GroupMemberEntity> quitMembers = IMDBHelper.queryGroupMembers(imManager.getContext(),
                model.getType(), model.getMemberIds());
        if(!CollectionUtils.isEmpty(quitMembers)) {
            // removeMembers strips the current user from this same list before the listeners see
            // it. Calling it after notifyListeners would report the user's own quit too. The list
            // returned by the query must therefore be mutable.
            removeMembers(model.getType(), quitMembers);
            if(notify) {
                notifyListeners(quitMembers);
            }
        }
    }

    @Override
    protected int getType() {
        return 4;
    }

    private void removeMembers(int groupId, List<GroupMemberEntity> quitMembers) {
        if (CollectionUtils.isEmpty(quitMembers)) {
            return;
        }
        final int selfId = AccountUtils.getUserId(imManager.getContext());
        // Removing in place with --i keeps the index on the element shifted down. The current
        // user's own row is never deleted here.
        for (int i = 0; i < quitMembers.size(); i++) {
            if (quitMembers.get(i).getUserId() == selfId) { //如果有自己，移除
                quitMembers.remove(i);
                --i;
            }
        }
        IMDBHelper.deleteGroupMembers(imManager.getContext(), quitMembers);
    }

    private void notifyListeners(List<GroupMemberEntity> quitMembers) {
        if (null == listeners || listeners.size() == 0) {
            return;
        }
        synchronized (listeners) {
            // Collected weak references are pruned while iterating, as in the other processors.
            for (int i = 0; i < listeners.size(); i++) {
                final WeakReference<SimpleImManager.MemberQuitListener> weakReference = listeners.get(i);
                if (null == weakReference || null == weakReference.get()) {
                    listeners.remove(i);
                    --i;
                    continue;
                }
                weakReference.get().onMemberQuit(quitMembers);
            }
        }

    }

}
