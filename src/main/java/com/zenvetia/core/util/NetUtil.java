/*
 * Reads the current connection and reports it as one of three int states or as a generation label,
 * and also reads the device's IPv4 address, Wi-Fi MAC and Wi-Fi name. getNetworkState and
 * getNetworkType start from the same active-network lookup, so they agree on when there is no
 * connection. getSsid calls getNetworkState to confirm Wi-Fi before it asks WifiManager. The
 * address and MAC lookups read the network interfaces directly and turn any exception into an
 * empty string.
 */
package com.zenvetia.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Facts about the current network.
 */
public class NetUtil {

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    private NetUtil() {
    }

    /**
     * A missing ConnectivityManager and no active network both come back as null, and every caller
     * treats null as no connection.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * NETWORK_NONE (0) without a connection, NETWORK_WIFI (1) on Wi-Fi, NETWORK_MOBILE (2) on any
     * other connection.
     */
    public static int getNetworkState(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is not yet or no longer connected also counts as none.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any connection that is not Wi-Fi, Ethernet included, is reported as mobile here.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    /**
     * "WIFI", "2G", "3G", "4G", "MOBILE" for another mobile type, or "NONE" without a connection.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Cellular subtypes are grouped by generation. Only LTE maps to 4G, and any subtype not
        // listed, unknown included, falls through to MOBILE.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            default:
                return "MOBILE";
        }
    }

    /**
     * The device's first non-loopback IPv4 address, or "" when it has none.
     */
    public static String getIPAddress(Context context) {
        try {
            // Interfaces and their addresses are walked in the order the system lists them, and
            // the first non-loopback IPv4 address wins.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // An IPv4 address has four raw bytes. IPv6 addresses have sixteen, so they are
                    // skipped, and loopback is skipped as well.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no address
        }
        return "";
    }

    /**
     * The hardware address of the wlan interface as "aa:bb:...", or "" when it cannot be read.
     */
    public static String getMac(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0, in any letter case, is read. When no interface
                // has that name, the loop ends and the result is empty.
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] mac = ni.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Masking with 0xff prints a negative byte such as -1 as ff instead of a
                    // sign-extended value.
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // no address
        }
        return "";
    }

    /**
     * The connected Wi-Fi as "ssid,bssid", or "" when not on Wi-Fi.
     */
    public static String getSsid(Context context) {
        // WifiManager is asked only once the active connection is confirmed to be Wi-Fi, so every
        // other connection gives an empty result.
        if (getNetworkState(context) != NETWORK_WIFI) {
            return "";
        }
        WifiManager wifi = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        if (info == null) {
            return "";
        }
        // Android reports a UTF-8 SSID wrapped in double quotes, and every quote is removed here.
        // A missing BSSID leaves the result ending in a comma.
        String ssid = info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
        String bssid = info.getBSSID() == null ? "" : info.getBSSID();
        return ssid + "," + bssid;
    }
}
