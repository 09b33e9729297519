package com.zenvetia.new_im.entity;

import com.zenvetia.new_im.websocket.packet.ImMsgType;

/**
 * Chat row types of the message list and their link to the message types (ImMsgType): a received
 * message's row type is its message type, a sent one's 10000 plus it. 0 is a time line, 7 a
 * system line, 100 a revoked message, -1 and -2 a sent or received message of an unknown type.
 */
public class ImViewModelMsgType {

    public static final int TIME_LINE = 0;
    public static final int SYSTEM = 7;
    public static final int REVOKED = 100;
    public static final int SEND_OFFSET = 10000;
    public static final int SEND_UNKNOWN = -1;
    public static final int RECEIVED_UNKNOWN = -2;

    public static int convert2ViewItemType(int msgType, boolean isReceived) {
        switch (msgType) {
            case ImMsgType.TEXT:
            case ImMsgType.AUDIO:
            case ImMsgType.IMG:
            case ImMsgType.VIDEO:
            case ImMsgType.FILE:
            case ImMsgType.CUSTOM:
                return isReceived ? msgType : SEND_OFFSET + msgType;
            case ImMsgType.NOTIFICATION:
            case ImMsgType.SYSTEM:
                return SYSTEM;
            default:
                return isReceived ? RECEIVED_UNKNOWN : SEND_UNKNOWN;
        }
    }

    /** The message type of a row type; 0 (ImMsgType.EMPTY) for rows that are no message. */
    public static int convert2ImMsgType(int viewItemType) {
        if (viewItemType > SEND_OFFSET) {
            return viewItemType - SEND_OFFSET;
        }
        if (viewItemType >= ImMsgType.TEXT && viewItemType <= ImMsgType.CUSTOM) {
            return viewItemType;
        }
        return ImMsgType.EMPTY;
    }
}
