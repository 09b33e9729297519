/*
 * Handles notify type 10, a group-wide ban change. It writes the forbid value into the stored
 * group. After a successful save it adds a notice naming the creator when the value is 2, and
 * optionally notifies GroupForbiddenListeners. The creator's nickname is fetched asynchronously
 * through the manager. Listeners are called right away and do not wait for the notice.
 */
package com.zenvetia.message.im.modules.onlinenotify.processor;

import com.zenvetia.core.greendao.imentity.GroupEntity;
import com.zenvetia.core.greendao.imentity.MessageEntity;
import com.zenvetia.core.greendao.imentity.UserInfoEntity;
import com.zenvetia.message.R;
import com.zenvetia.message.im.common.IMDBHelper;
import com.zenvetia.message.im.common.NotifyUtils;
import com.zenvetia.message.im.manager.SimpleImManager;
import com.zenvetia.message.im.model.GroupInfoNotifyModel;

import java.lang.ref.WeakReference;

public class GroupForbiddenProcessor extends AbstractProcessor<SimpleImManager.GroupForbiddenListener, GroupInfoNotifyModel> {
    private final SimpleImManager mManager;

    public GroupForbiddenProcessor(SimpleImManager mManager) {
        this.mManager = mManager;
    }

    @Override
    protected void handleNotify(GroupInfoNotifyModel notifyModel, boolean notifyResult) {
        if (notifyModel != null) {
            saveGroupForbiddenState(notifyModel.getCreatorId(), notifyModel.getGroupId()
                    , notifyModel.getForbid(), notifyResult);
        }
    }

    @Override
    protected int getNotifyType() {
        return 10;
    }

    /**
     * Any forbid value is stored, and listeners hear about every successful save. Only the value 2
     * produces a notice. Nothing happens if the group row is missing or the save fails.
     */
    private void saveGroupForbiddenState(int creatorId, int groupId, int forbid, boolean needNotifyResult) {
        GroupEntity targetGroup = IMDBHelper.getSingleGroupFromDB(mManager.getAppContext(), groupId);
        if (targetGroup != null) {
            targetGroup.setIsBanned(forbid);
            if (IMDBHelper.saveGroupInfo(mManager.getAppContext(), targetGroup)) {
                // 2: group forbidden
                if (forbid == 2) {
                    addGroupForbiddenMsg(groupId, creatorId);
                }
                if (needNotifyResult) {
                    notifyGroupForbidden(targetGroup);
                }
            }
        }
    }


    private void addGroupForbiddenMsg(int groupId, int userId) {
        // The creatorId from the model is passed in as userId, so the notice names whoever created
        // the change.
        saveGroupForbiddenMsg(groupId, userId, R.string.format_group_forbidden_msg);
    }

    private void saveGroupForbiddenMsg(final int groupId, int userId, final int resId) {
        // The callback may run later on another path, so groupId and resId are captured as finals.
        // Success and failure both lead to handleUserInfoResp, so a notice is attempted either
        // way.
        mManager.requestUserInfoByImId(userId, new SimpleImManager.RequestUserInfoCallback() {
            @Override
            public void onGetUserSuccess(UserInfoEntity userInfo) {
                handleUserInfoResp(groupId, userInfo, resId);
            }

            @Override
            public void onGetUserFailed(int retCode, String errMsg) {
                handleUserInfoResp(groupId, null, resId);
            }
        });
    }

    private void handleUserInfoResp(int groupId, UserInfoEntity userInfoEntity, int resId) {
        // When the user lookup fails, an empty name is formatted into the message in place of the
        // nickname.
        String name = "";
        if (userInfoEntity != null) {
            name = userInfoEntity.getNickName();
        }

        // The format resource takes the nickname as its only argument.
        MessageEntity messageEntity = NotifyUtils.saveNotify(mManager.getAppContext(), groupId
                , mManager.getAppContext().getResources().getString(resId, name));
        if (messageEntity != null) {
            mManager.checkAndNotifyNewMessageReceived(messageEntity);
        }
    }


    private void notifyGroupForbidden(GroupEntity info) {
        // Same pruning loop as the other processors: cleared references are removed, and index--
        // keeps the loop from skipping the next element.
        if (mResultListeners != null && mResultListeners.size() != 0) {
            synchronized (mResultListeners) {
                for (int index = 0; index < mResultListeners.size(); index++) {
                    WeakReference<SimpleImManager.GroupForbiddenListener> listener = mResultListeners.get(index);
                    SimpleImManager.GroupForbiddenListener target = listener != null ? listener.get() : null;
                    if (target != null) {
                        target.onGroupForbidden(info);
                    } else {
                        mResultListeners.remove(index);
                        index--;
                    }
                }
            }
        }
    }
}
