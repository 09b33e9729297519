package com.zenvetia.ehr.anticheat;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;

/**
 * 虚拟定位检测: answers from what the device reports about a fix and about its settings.
 */
public class LocationChecker {

    private LocationChecker() {
    }

    /**
     * True when the system marks the fix as coming from a mock provider (API 18 and up).
     */
    public static boolean isLocationFromMockProvider(Context context, Location location) {
        if (location == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return location.isFromMockProvider();
        }
        return false;
    }

    /**
     * True when the developer option that allows mock locations is on. The setting exists up to
     * API 22; from API 23 the mock app is chosen per app and isLocationFromMockProvider covers it.
     */
    @SuppressWarnings("deprecation")
    public static boolean isAllowMockLocationsOn(Context context) {
        if (context == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return false;
        }
        String value = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION);
        return value != null && !"0".equals(value);
    }
}
