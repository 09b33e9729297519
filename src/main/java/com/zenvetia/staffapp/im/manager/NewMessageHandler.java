/*
 * Handles each message the IM SDK pushes: stores it, refreshes the chat session and the offline
 * count, then forwards it to SimpleImManager unless a group's teacher-only filter hides it. The
 * filter hides a message only when the group's flag is set and the sender is neither the group's
 * creator nor the current user.
 */
package com.zenvetia.staffapp.im.manager;

import android.content.Context;

import com.zenvetia.staffapp.im.entity.GroupEntity;
import com.zenvetia.staffapp.im.entity.MessageEntity;
import com.zenvetia.staffapp.ui.message.chat.ChatType;
import com.zenvetia.staffapp.util.AccountUtils;
import com.melsanor.internal.imsdk.imservice.manager.IMMessageManager;
import com.melsanor.internal.imsdk.imservice.model.BaseMessageModel;

/**
 * 介绍：处理服务器推送的消息
 */

public class NewMessageHandler implements IMMessageManager.OnMessageReceiveListener {
    private Context context;
    private SimpleImManager imManager;
    private OfflineInfoHandler offlineHandler;

    public NewMessageHandler(Context context, SimpleImManager manager, OfflineInfoHandler offlineHandler) {
        this.context = context;
        this.imManager = manager;
        this.offlineHandler = offlineHandler;
    }

    @Override
    public void onMessageReceived(BaseMessageModel model) {
        // 从服务器拿到消息，存入数据库
        MessageEntity entity = IMDBHelper.insertMessageFromModel(context, model);
        // A null result from the insert ends handling, so nothing is updated or forwarded.
        if (entity != null) {
            boolean onlyShowTeacher = false;
            boolean onlyShowManager = false;
            // The group check compares the message type with the GROUP ordinal, and the group is
            // looked up by the recipient id.
            if (entity.getMessageType() == ChatType.GROUP.ordinal()) {
                GroupEntity group = IMDBHelper.getGroupById(context, entity.getToImId());
                onlyShowTeacher = group != null && group.getOnlyShowTeacher() == 1;
                onlyShowManager = group != null &&
                        (entity.getFromImId() == group.getCreatorImId() ||
                                entity.getFromImId() == AccountUtils.getIntUserIMId(context));
            }
            // 更新数据库
            IMDBHelper.updateChatMessage(context, entity, onlyShowTeacher && onlyShowManager);
            // 保存到offline表，更新offline数量
            offlineHandler.updateOfflineCount(entity.getToImId(), (int) entity.getMessageId());

            if (onlyShowTeacher) {
                // 只看老师
                if (onlyShowManager) {
                    // 是管理人员的消息
                    imManager.onNewMessage(entity);
                }
            } else {
                // 不是'只看老师'，全部可见
                imManager.onNewMessage(entity);
            }
        }
    }
}
