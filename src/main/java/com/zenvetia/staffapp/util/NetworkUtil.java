/*
 * Classifies the active connection as "WIFI", "2G", "3G", "4G" or "NONE" from
 * ConnectivityManager's network info, and logs the intermediate values.
 */
package com.zenvetia.staffapp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

public class NetworkUtil {

    public static String getNetworkType(Context context) {
        String networkType = "";
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        // Both a missing active network and one that is not yet connected count as "NONE". A
        // connected type that is neither Wi-Fi nor mobile, such as Ethernet, skips both branches
        // and returns the initial empty string.
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                networkType = "WIFI";
            } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // The system's subtype name is kept as the fallback result, so a mobile subtype
                // not listed below is returned under its own name.
                networkType = activeNetInfo.getSubtypeName();
                Log.e("ykn","Network getSubtypeName : " + networkType);
                int subType = activeNetInfo.getSubtype();
                // Subtype constants are grouped by generation; HSDPA, HSPA+ and the EVDO and eHRPD
                // variants all count as 3G, and only LTE counts as 4G.
                switch (subType) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        networkType = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        networkType = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        networkType = "4G";
                        break;
                    // Unlisted subtypes are matched by name, ignoring case, against three 3G
                    // standards; any other name is returned unchanged.
                    default:
                        // 中国移动 联通 电信 三种3G制式
                        if (networkType.equalsIgnoreCase("TD-SCDMA")
                                || networkType.equalsIgnoreCase("WCDMA")
                                || networkType.equalsIgnoreCase("CDMA2000")) {
                            networkType = "3G";
                        }
                        break;
                }
                Log.e("ykn", "Network getSubtype : " + Integer.valueOf(subType).toString());
            }
        } else {
            networkType = "NONE";
        }
        Log.e("ykn", "Network Type : " + networkType);
        return networkType;
    }
}
