/*
 * Shared string constants: keys for an invite code, a live-room flag, network type and
 * availability, the mp4 format name, and a network-change identifier.
 */
package com.melsanor.melsanor_live_sdk.utils;

public class Constant {
    /**
     * 邀请码key
     **/
    public final static String KEY_INVITE_CODE = "invite_code";

    /**
     * 是否为直播间
     */
    public static final String KEY_IS_LIVE = "is_live";

    public static final String NET_TYPE = "netType";
    /**
     * 网络是否可用
     */
    public static final String NET_AVAILABLE = "available";

    public static final String VIDEO_FORMAT_MP4 = "mp4";

    public static final String NETWORK_CHANGE= "com.melsanor.melsanor_live_sdk.RECEIVED_NETWORK_CHANGE";
}
