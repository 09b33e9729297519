package com.zenvetia.message.im.modules.onlinenotify.processor;


import com.zenvetia.core.greendao.imentity.GroupMemberEntity;
import com.zenvetia.message.im.common.IMDBHelper;
import com.zenvetia.message.im.manager.SimpleImManager;
import com.zenvetia.message.im.model.MemberListNotifyModel;
import com.zenvetia.core.util.AccountUtils;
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
    protected void handleNotify(MemberListNotifyModel model, boolean notify) {
        if(null == model) {
            return;
        }
        // Only members already stored locally are handled. Unknown ids are ignored, and an empty
        // result means mResultListeners are not called.
        final List<GroupMemberEntity> quitMembers = IMDBHelper.getGroupMembersByUserIds(imManager.getAppContext(),
                model.getGroupId(), model.getUserIds());
        if(!CollectionUtils.isEmpty(quitMembers)) {
            // removeMembers strips the current user from this same list before the mResultListeners see
            // it. Calling it after notifyListeners would report the user's own quit too. The list
            // returned by the query must therefore be mutable.
            removeMembers(model.getGroupId(), quitMembers);
            if(notify) {
                notifyListeners(quitMembers);
            }
        }
    }

    @Override
    protected int getNotifyType() {
        return 4;
    }

    private void removeMembers(int groupId, List<GroupMemberEntity> quitMembers) {
        if (CollectionUtils.isEmpty(quitMembers)) {
            return;
        }
        final int selfId = AccountUtils.getIntUserIMId(imManager.getAppContext());
        // Removing in place with --i keeps the index on the element shifted down. The current
        // user's own row is never deleted here.
        for (int i = 0; i < quitMembers.size(); i++) {
            if (quitMembers.get(i).getUserImId() == selfId) { //如果有自己，移除
                quitMembers.remove(i);
                --i;
            }
        }
        IMDBHelper.deleteGroupMembers(imManager.getAppContext(), quitMembers);
    }

    private void notifyListeners(List<GroupMemberEntity> quitMembers) {
        if (null == mResultListeners || mResultListeners.size() == 0) {
            return;
        }
        synchronized (mResultListeners) {
            // Collected weak references are pruned while iterating, as in the other processors.
            for (int i = 0; i < mResultListeners.size(); i++) {
                final WeakReference<SimpleImManager.MemberQuitListener> weakReference = mResultListeners.get(i);
                SimpleImManager.MemberQuitListener target = null == weakReference ? null : weakReference.get();
                if (null == target) {
                    mResultListeners.remove(i);
                    --i;
                    continue;
                }
                target.onMemberQuit(quitMembers);
            }
        }

    }

}
