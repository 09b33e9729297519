/*
 * Builds a local group notice stamped with the current time, with sender id -1 and the group as
 * recipient. saveNotify stores that message in the local IM database and then updates the session
 * from it. createNotifyMessage returns null for null or empty content.
 */
package com.zenvetia.message.im.common;

import android.content.Context;
import android.text.TextUtils;

import com.zenvetia.core.greendao.imentity.MessageEntity;
import com.zenvetia.message.im.common.IMDBHelper;
import com.zenvetia.message.entity.ChatType;
import com.zenvetia.core.util.TimeUtil;

public class NotifyUtils {

    public static MessageEntity createNotifyMessage(int groupId, String content) {

        MessageEntity message = null;
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        message = new MessageEntity();
        message.setMessageType(6);
        message.setContent(content);
        long curTime = System.currentTimeMillis();
        String formatTime = TimeUtil.getTimeSecond(curTime);
        String formatMessageId = TimeUtil.getTimeId(curTime);
        message.setMessageId(Long.parseLong(formatMessageId));
        message.setFromImId(-1);
        message.setMessageType(ChatType.GROUP.ordinal());
        // The local id is the time-based id with its first two characters dropped.
        // Integer.parseInt throws NumberFormatException if the remaining digits exceed the int
        // range.
        message.setLocalId(Integer.parseInt(formatMessageId.substring(2)));
        message.setSendStatus(4);
        message.setMessageTime(formatTime);
        message.setToImId(groupId);

        return message;
    }

    public static MessageEntity saveNotify(Context context, int groupId, String content) {

        MessageEntity message = createNotifyMessage(groupId, content);

        IMDBHelper.saveMessage(context, message);
        IMDBHelper.updateSessionByMsg(context, message, false);

        return message;
    }

}
