/*
 * Static lookups that translate between numeric message types, content kinds, type codes and
 * ChatType ordinals. Each mapping returns -1 for any input it does not list, except toTypeCode,
 * which indexes ChatType.values() directly.
 */
package com.zenvetia.staffapp.im.manager;

import com.zenvetia.staffapp.ui.message.chat.ChatType;

/**
 * 介绍：消息类型相关的操作
 */

public class IMMessageHelper {

    /**
     * 根据内容类型和会话类型，获取消息类型
     *
     * @param contentType 内容类型
     * @param chatType    会话类型
     */
    public static int getGroupMessageType(int contentType, int chatType) {
        // Only group chats map: content 1 gives 17 and content 2 gives 19, while single chats and
        // other content types give -1.
        int messageType = -1;
        if (chatType == ChatType.GROUP.ordinal()) {  // 群聊
            if (contentType == 1) {
                messageType = 17;  // 群聊文本
            } else if (contentType == 2) {
                messageType = 19;  // 群图片
            }
        }
        return messageType;
    }

    /**
     * 获取消息的内容类型
     */
    public static int getMessageKind(int messageType) {
        int messageKind = -1;
        // Types 1 and 17 give kind 1 and type 19 gives kind 2, which reverses
        // getGroupMessageType's content mapping for the group types.
        switch (messageType) {
            case 1:
            case 17:
                messageKind = 1;
                break;
            case 19:
                messageKind = 2;
                break;
        }
        return messageKind;
    }

    /**
     * 根据消息类型获取会话类型
     */
    public static int toChatTypeOrdinal(int messageType) {
        int chatType = -1;
        // Type 1 is a single chat, while 17 and 19 are both group types.
        switch (messageType) {
            case 1:
                chatType = ChatType.SINGLE.ordinal();
                break;
            case 17:
            case 19:
                chatType = ChatType.GROUP.ordinal();
                break;
        }
        return chatType;
    }

    /**
     * 根据类型代码获取会话类型
     * 1-个人  2-群  3-值班老师  4-辅导员
     */
    public static int fromTypeCode(int type) {
        int chatType = -1;
        switch (type) {
            case 1:
                chatType = ChatType.SINGLE.ordinal();
                break;
            case 2:
                chatType = ChatType.GROUP.ordinal();
                break;
            case 3:
                chatType = ChatType.DUTY_TEACHER.ordinal();
                break;
            case 4:
                chatType = ChatType.COUNSELOR.ordinal();
                break;
        }
        return chatType;
    }

    /**
     * 获取会话类型的代码
     */
    public static int toTypeCode(int chatType) {
        // The ordinal must lie within ChatType's range, or indexing values() throws
        // ArrayIndexOutOfBoundsException. For the four listed chat types this method and
        // fromTypeCode are inverses: code 3 gives the DUTY_TEACHER ordinal, and that ordinal gives
        // back 3.
        ChatType type = ChatType.values()[chatType];
        int code = -1;
        switch (type) {
            case SINGLE:
                code = 1;
                break;
            case GROUP:
                code = 2;
                break;
            case DUTY_TEACHER:
                code = 3;
                break;
            case COUNSELOR:
                code = 4;
                break;
        }
        return code;
    }
}
