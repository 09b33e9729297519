/*
 * Holds the broadcast action string for network-change events and the two key names that go with
 * it.
 */
package com.melsanor.melsanor_live_push.utils;

public class Constant {

    //======================== 网络状态改变的广播 ==================================
    public static final String NETWORK_CHANGE = "com.melsanor.melsanor_live_sdk.RECEIVED_NETWORK_CHANGE";
    public static final String NET_AVAILABLE = "available";
    public static final String NET_TYPE = "netType";
}
