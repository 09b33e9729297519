/*
 * Holds the action name and extra keys for a network-change broadcast, plus two public static
 * flags shared by whichever code sets and reads them.
 */
package com.melsanor.melsanor_live_sdk.utils;

public class NetworkState {

    public static final String NETWORK_CHANGE_ACTION = "com.melsanor.melsanor_live_sdk.RECEIVED_NETWORK_CHANGE";
    public static final String AVAILABLE_EXTRA = "available";
    public static final String NET_TYPE_EXTRA = "netType";

    public static boolean networkAvailable, networkChanged;

}
