package com.zenvetia.core.net;

import android.content.Context;
import android.provider.Settings;

/**
 * Facts about the device that requests carry.
 */
public class DeviceInfoHelper {

    private DeviceInfoHelper() {
    }

    /**
     * The device's ANDROID_ID, or "" when the system gives none.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
