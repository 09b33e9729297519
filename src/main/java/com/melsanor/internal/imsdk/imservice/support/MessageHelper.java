package com.melsanor.internal.imsdk.imservice.support;

import com.melsanor.internal.imsdk.imservice.model.BaseMessageModel;
import com.melsanor.internal.imsdk.imservice.model.TextMessageModel;
import com.melsanor.internal.imsdk.protobuf.IMBaseDefine;
import com.melsanor.internal.imsdk.protobuf.IMMessage;

/**
 * Conversions between IMMsgData and BaseMessageModel, and the session a message belongs to.
 * Message types (IMBaseDefine.MsgType): 1 and 2 single chat, 17 to 19 group chat.
 */
public class MessageHelper {
    public static final int SESSION_TYPE_SINGLE = 1;
    public static final int SESSION_TYPE_GROUP = 2;

    public static BaseMessageModel parseMessage(IMMessage.IMMsgData data) {
        TextMessageModel model = new TextMessageModel();
        model.setMsgId(data.getMsgId());
        model.setFromId(data.getFromUserId());
        model.setToId(data.getToSessionId());
        model.setCreated(data.getCreateTime());
        model.setUpdated(data.getCreateTime());
        model.setMsgType(data.getMsgType());
        model.setContent(data.getMsgData().toStringUtf8());
        return model;
    }

    public static int getSessionType(int msgType) {
        IMBaseDefine.MsgType type = IMBaseDefine.MsgType.forNumber(msgType);
        if (type == IMBaseDefine.MsgType.MSG_TYPE_GROUP_TEXT || type == IMBaseDefine.MsgType.MSG_TYPE_GROUP_AUDIO
                || type == IMBaseDefine.MsgType.MSG_TYPE_GROUP_PICTURE) {
            return SESSION_TYPE_GROUP;
        }
        return SESSION_TYPE_SINGLE;
    }

    public static IMBaseDefine.SessionType toProtoSessionType(int sessionType) {
        IMBaseDefine.SessionType type = IMBaseDefine.SessionType.forNumber(sessionType);
        return type == null ? IMBaseDefine.SessionType.SESSION_TYPE_SINGLE : type;
    }

    /**
     * The other side of the conversation: the group of a group message, otherwise whichever of
     * sender and receiver is not the logged-in user.
     */
    public static int getPeerId(BaseMessageModel message, int loginId) {
        if (getSessionType(message.getMsgType()) == SESSION_TYPE_GROUP) {
            return message.getToId();
        }
        return message.getFromId() == loginId ? message.getToId() : message.getFromId();
    }

    public static String getSessionKey(BaseMessageModel message, int peerId) {
        return getSessionType(message.getMsgType()) + "_" + peerId;
    }

    /**
     * For a message being sent the peer is its receiver; a received one is keyed by its sender
     * (single chat) or its group.
     */
    public static String getSessionKey(BaseMessageModel message, boolean isSend) {
        int peerId;
        if (isSend || getSessionType(message.getMsgType()) == SESSION_TYPE_GROUP) {
            peerId = message.getToId();
        } else {
            peerId = message.getFromId();
        }
        return getSessionKey(message, peerId);
    }
}
