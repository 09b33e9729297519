/*
 * Holds the integer status codes reported for websocket connection results: zero for success, one
 * and minus one for other outcomes, standard close codes, and numbered application codes grouped
 * in the 2000, 3000 and 4000 ranges.
 */
package com.zenvetia.new_im.websocket;

/**
 * websocket连接异常（错误）码
 */

public class ImErrorCode {
    public static final int CODE_OK = 0;
    public static final int CODE_ONE = 1;
    public static final int CODE_FAILURE = -1;

    //WebSocket关闭码:
    public static final int PROTOCOL_ERROR = 1002;
    public static final int UNSUPPORTED_DATA = 1003;
    public static final int RESERVED = 1004;
    /**
     * 1006 marks a connection that ended without a close frame being received. 1004 is reserved
     * and carries no meaning of its own.
     */
    public static final int ABNORMAL_CLOSURE = 1006;

    public static final int CODE_2001 = 2001;
    public static final int CODE_2002 = 2002;
    public static final int CODE_2003 = 2003;
    public static final int CODE_2004 = 2004;
    public static final int CODE_2005 = 2005;
    public static final int CODE_2006 = 2006;
    public static final int CODE_2007 = 2007;

    public static final int CODE_2008 = 2008;

    public static final int CODE_2021 = 2021;
    public static final int CODE_2022 = 2022;
    public static final int CODE_2023 = 2023;

    public static final int CODE_3001 = 3001;
    public static final int CODE_3002 = 3002;
    public static final int CODE_3003 = 3003;
    public static final int CODE_3004 = 3004;
    public static final int CODE_3005 = 3005;
    public static final int CODE_3006 = 3006;

    public static final int CODE_4001 = 4001;
    public static final int CODE_4002 = 4002;


}
