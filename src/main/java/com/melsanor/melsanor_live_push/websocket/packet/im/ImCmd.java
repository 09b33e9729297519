/*
 * Integer command codes that tag each IM packet type, for both requests and server notices.
 */
package com.melsanor.melsanor_live_push.websocket.packet.im;

/**
 * IM命令字集合
 */

public class ImCmd {
    public static final int HEARTBEAT = 1;
    public static final int LOGIN = 2;
    public static final int LOGOUT = 3;
    public static final int SEND_MSG = 4;
    public static final int RECEIVE_MSG_NOTIFY = 5;//接收消息推送命令

    public static final int KICK_OUT_NOTIFY_BY_REPEAT_LOGIN = 9;//重复登录会使用此命令字kickout用户
    public static final int USER_IN_OUT = 10;
    public static final int ROOM_DISSOLVE = 11;
    public static final int USER_BATCH_OFFLINE = 12;
    /**
     * ALL_FORBID_STATUS_NTY is 8, listed out of order between 12 and 14, and no two codes here
     * share a value.
     */
    public static final int ALL_FORBID_STATUS_NTY = 8;
    public static final int SINGLE_USER_FORBID_STATUS_NTY = 14;
    public static final int LOGIN_THIRD_PARTY = 80;

    public static final int ANNOUNCEMENT_NOTIFY = 21;//群公告推送命令字

    public static final int KICK_OUT_NOTIFY_BY_TEACHER = 19;//由老师踢出时使用此命令字kickout学员

    public ImCmd() {
    }
}
