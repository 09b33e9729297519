/*
 * Integer command codes, each written as an offset from CMT_BEGIN, which is 0, so each value
 * equals its offset. Client requests take 1 to 18, video requests lie between CMT_VIDEO_BEGIN 5000
 * and CMT_VIDEO_END 8000, and server replies start at SMT_BEGIN 10000. Example: SMT_ERROR is 0 +
 * 10010 = 10010.
 */
package com.melsanor.melsanor_live_push.packet;

/**
 * 定义发往服务器的命令请求及服务器返回的命令
 */
public class ClientMsgType {
    /**
     * Changing this base shifts every code in the class, since all of them are defined relative to
     * it.
     */
    public static final int CMT_BEGIN = 0;

    /**
     * Request offsets run from 1 to 18 with no gaps.
     */
    public static final int CMT_BEGIN_LIVE = CMT_BEGIN + 1;
    public static final int CMT_END_LIVE = CMT_BEGIN + 2;
    public static final int CMT_HEARTBEAT = CMT_BEGIN + 3;
    public static final int CMT_PAGE_CHANGE = CMT_BEGIN + 4;
    public static final int CMT_ADD_TRACE = CMT_BEGIN + 5;
    public static final int CMT_ERASE_TRACE = CMT_BEGIN + 6;
    public static final int CMT_DOWNLOAD_DOCUMENT = CMT_BEGIN + 7;
    public static final int CMT_CREATE_TABULA = CMT_BEGIN + 8;
    public static final int CMT_LOGIN_REQUEST = CMT_BEGIN + 9;
    public static final int CMT_DESTROY_TABULA = CMT_BEGIN + 10;
    public static final int CMT_UPLOAD_TOKEN_REQ = CMT_BEGIN + 11;
    public static final int CMT_CHANGE_TABULA_COLOR = CMT_BEGIN + 12;
    public static final int CMT_CHANGE_CDN = CMT_BEGIN + 13;
    public static final int CMT_PAUSE_LIVE = CMT_BEGIN + 14;
    public static final int CMT_CONTINUE_LIVE = CMT_BEGIN + 15;
    public static final int CMT_STOP_CDN = CMT_BEGIN + 16;
    public static final int CMT_BEGIN_PAPER = CMT_BEGIN + 17;
    public static final int CMT_GET_PUSH_URL = CMT_BEGIN + 18;

    //视频
    public static final int CMT_VIDEO_BEGIN = CMT_BEGIN + 5000;
    /**
     * Only 5001 and 5002 are defined inside the video range.
     */
    public static final int CMT_GET_PAGE = CMT_BEGIN + 5001;
    public static final int CMT_GET_INCREAMENT_MSG = CMT_BEGIN + 5002;
    public static final int CMT_VIDEO_END = CMT_BEGIN + 8000;

    /*
     * 服务器返回的命令
     */

    public static final int SMT_BEGIN = CMT_BEGIN + 10000;
    /**
     * Reply codes are not contiguous: 10009, 10011 to 10014 and 10019 to 10020 have no constant
     * here.
     */
    public static final int SMT_LOGIN_REPLY = CMT_BEGIN + 10001;
    public static final int SMT_LOGIN_NOTIFY = CMT_BEGIN + 10002;
    public static final int SMT_BEGIN_LIVE = CMT_BEGIN + 10003;
    public static final int SMT_END_LIVE = CMT_BEGIN + 10004;
    public static final int SMT_HEARTBEAT = CMT_BEGIN + 10005;
    public static final int SMT_ADD_TRACE = CMT_BEGIN + 10006;
    public static final int SMT_ERASE_TRACE = CMT_BEGIN + 10007;
    public static final int SMT_PAGE_CHANGE_NOTIFY = CMT_BEGIN + 10008;
    public static final int SMT_ERROR = CMT_BEGIN + 10010;
    public static final int SMT_CHANGE_CDN_NOTIFY = CMT_BEGIN + 10015;
    public static final int SMT_PAUSE_LIVE_NOTIFY = CMT_BEGIN + 10016;
    public static final int SMT_CONTINUE_LIVE_NOTIFY = CMT_BEGIN + 10017;
    public static final int SMT_BEGIN_PAPER_NOTIFY = CMT_BEGIN + 10018;
    public static final int SMT_PAGE_SCROLL_NOTIFY = CMT_BEGIN + 10021;
}
