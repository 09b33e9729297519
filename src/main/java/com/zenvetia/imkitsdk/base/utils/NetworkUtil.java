/*
 * Reports connectivity through ConnectivityManager. isNetworkAvailable checks the active network,
 * and getNetworkType builds on it to return one of the TYPE_ constants.
 */
package com.zenvetia.imkitsdk.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    /**
     * 没有连接网络
     */
    public static final int TYPE_NONE = 0;
    /**
     * 已经连接数据流量网络
     */
    public static final int TYPE_MOBILE = 2;
    /**
     * 已经连接wifi网络
     */
    public static final int TYPE_WIFI = 1;

    /**
     * 获取当前网络状态
     *
     * @param context
     * @return int 参考上面的常量
     */
    public static int getNetworkType(Context context) {
        int networkType = NetworkUtil.TYPE_NONE;
        // Any available network that is not Wi-Fi is reported as TYPE_MOBILE, whatever its real
        // transport.
        if (isNetworkAvailable(context)) {
            // 检查wifi
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Wi-Fi counts even while it is still connecting.
            NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info != null && info.isConnectedOrConnecting()) {
                return NetworkUtil.TYPE_WIFI;
            }
            return NetworkUtil.TYPE_MOBILE;
        }
        return networkType;
    }

    /**
     * 检查网络状态
     *
     * @param context
     * @return 是否有可用连接
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo networkinfo = manager.getActiveNetworkInfo();
        // isAvailable means connectivity is possible, not that a connection is established. No
        // active network, or a missing service, gives false.
        if (networkinfo == null || !networkinfo.isAvailable()) {
            return false;
        }
        return true;
    }
}
