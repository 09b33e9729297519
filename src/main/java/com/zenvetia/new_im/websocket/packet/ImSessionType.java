package com.zenvetia.new_im.websocket.packet;

/**
 * Session type codes.
 */
public class ImSessionType {
    /**
     * 单聊对话
     */
    public static final int TYPE_SINGLE_CHAT = 1;

    /**
     * 群聊对话
     */
    public static final int TYPE_GROUP_CHAT = 2;
}
