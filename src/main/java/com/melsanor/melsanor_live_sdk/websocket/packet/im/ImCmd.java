/*
 * Integer command codes that tag IM packets: heartbeat, login and logout, chat sending and
 * delivery, forbid-speech notices, kick-outs, room entry and exit, room dissolution, batch
 * offline, third-party login and announcements. Each code must stay unique, or two commands could
 * not be told apart.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.im;

public class ImCmd {
    /**
     * 发送心跳cmd
     */
    public final static int HEARTBEAT = 1;
    /**
     * 登陆cmd
     */
    public final static int LOGIN = 2;
    /**
     * 登出cmd
     */
    public final static int LOGOUT = 3;
    /**
     * 发送聊天信息cmd
     */
    public final static int SEND_MSG = 4;
    /**
     * 服务器聊天通知cmd
     */
    public final static int RECEIVE_MSG_NOTIFY = 5;
    /**
     * 全体禁言状态通知
     */
    public final static int ALL_FORBID_STATUS_NTY = 8;
    /**
     * 用户被重复登陆踢下线
     */
    public static final int KICK_OUT_NOTIFY_BY_REPEAT_LOGIN = 9;
    /**
     * 通知进入或退出当前房间
     */
    public static final int USER_IN_OUT = 10;
    /**
     * 直播间解散，需要退出当前房间（IM）
     */
    public static final int ROOM_DISSOLVE = 11;
    /**
     * 当前房间上麦用户批量下线（IM）
     */
    public static final int USER_BATCH_OFFLINE = 12;
    /**
     * 单个用户就禁言或者解禁通知(普通用户，黑名单用户)
     */
    public static final int SINGLE_USER_FORBID_STATUS_NTY = 14;
    /**
     * 老师把我踢下线
     */
    public static final int KICK_OUT_NOTIFY_BY_TEACHER = 19;
    /**
     * 直播间第三方聊天兼容 api对接通知
     */
    public static final int LOGIN_THIRD_PARTY = 80;
    /**
     * This sits after LOGIN_THIRD_PARTY although its value is smaller; the order of declaration
     * has no effect, only the number counts.
     */
    public static final int ANNOUNCEMENT_NOTIFY = 21;
}
