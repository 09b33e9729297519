/*
 * Reacts to each incoming IM message by storing it locally and checking it against the group's
 * restricted-display setting. It then updates the conversation session and the offline record and
 * asks SimpleImManager to announce the message. The handler holds only the three collaborators set
 * in the constructor and keeps nothing between calls.
 */
package com.zenvetia.message.im.manager;

import android.content.Context;

import com.zenvetia.core.greendao.imentity.GroupEntity;
import com.zenvetia.core.greendao.imentity.MessageEntity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.message.entity.ChatType;
import com.zenvetia.message.im.common.IMDBHelper;
import com.melsanor.internal.imsdk.imservice.manager.IMMessageManager;
import com.melsanor.internal.imsdk.imservice.model.BaseMessageModel;

public class NewMessageHandler implements IMMessageManager.OnMessageReceiveListener {
    private Context mAppContext;
    private SimpleImManager mManager;
    private OfflineInfoHandler mOfflineInfoHandler;

    public NewMessageHandler(Context context, SimpleImManager mManager, OfflineInfoHandler offlineInfoHandler) {
        this.mAppContext = context;
        this.mManager = mManager;
        mOfflineInfoHandler = offlineInfoHandler;
    }

    @Override
    public void onMessageReceived(BaseMessageModel message) {
        // A null result means nothing was stored, and the whole method then does nothing.
        MessageEntity msg = IMDBHelper.saveRawMsgToDB(mAppContext, message);
        if(msg != null) {
            boolean onlyShowTeacher = false;
            boolean isTeacherMsg = false;
            if(msg.getMessageType() == ChatType.GROUP.ordinal()) {
                GroupEntity group = IMDBHelper.getSingleGroupFromDB(mAppContext, msg.getToImId());
                if(group != null && group.getOnlyShowTeacher() == 1) {
                    onlyShowTeacher = true;
                }
                // The sender counts as isTeacherMsg when it is the group's creator or the current
                // user. Both flags stay false for non-group messages and for groups missing from
                // the database, so those messages always notify.
                if(group != null && (msg.getFromImId() == group.getCreatorImId() || msg.getFromImId() == AccountUtils.getIntUserIMId(mAppContext)))
                {
                    isTeacherMsg = true;
                }
            }
            IMDBHelper.updateSessionByMsg(mAppContext, msg, onlyShowTeacher && isTeacherMsg);
            mOfflineInfoHandler.updateOfflineInfo(msg.getToImId(), (int)(msg.getMessageId()));
            // Example: with onlyShowTeacher set, a message from any other member still updates the
            // session and curId but raises no notification.
            if(onlyShowTeacher) {
                if(isTeacherMsg) {
                    mManager.checkAndNotifyNewMessageReceived(msg);
                }
            } else {
                mManager.checkAndNotifyNewMessageReceived(msg);
            }
        }
    }
}
