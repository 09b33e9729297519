/*
 * Defines the integer codes for message kinds, from 0 for an empty message up to 8 for a custom
 * message.
 */
package com.zenvetia.new_im.websocket.packet;

public class ImMsgType {
    /**
     * 空消息
     */
    public static final int EMPTY = 0;

    /**
     * 文本
     */
    public static final int TEXT = 1;

    /**
     * 音频
     */
    public static final int AUDIO = 2;

    /**
     * 图片
     */
    public static final int IMG = 3;

    /**
     * 视频
     */
    public static final int VIDEO = 4;

    /**
     * 附件
     */
    public static final int FILE = 5;

    /**
     * 通知
     */
    public static final int NOTIFICATION = 6;

    /**
     * 系统消息
     */
    public static final int SYSTEM = 7;

    /**
     * 自定义消息
     */
    public static final int CUSTOM = 8;

}
