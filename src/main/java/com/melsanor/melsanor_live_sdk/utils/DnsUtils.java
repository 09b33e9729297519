package com.melsanor.melsanor_live_sdk.utils;

import android.net.Uri;

import java.net.InetAddress;

/**
 * The address the host of a URL resolves to, for the reports ("" when it does not resolve).
 */
public class DnsUtils {

    public static String resolveIp(String uri) {
        try {
            String host = Uri.parse(uri).getHost();
            if (host == null) {
                return "";
            }
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            return "";
        }
    }
}
