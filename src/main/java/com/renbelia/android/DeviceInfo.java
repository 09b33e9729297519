package com.renbelia.android;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.security.MessageDigest;

/**
 * Identifies the device to the monitor from what the system reports.
 */
public class DeviceInfo {

    /** An id of this device: the MD5 of its ANDROID_ID, or "" when none is reported. */
    public static String getMachineId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(androidId.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The app may not read the IMEI, so the machine id stands in for it. */
    public static String getImei(Context context) {
        return getMachineId(context);
    }
}
