package com.zenvetia.core.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Location as the system last knew it.
 */
public class LocationUtils {

    private LocationUtils() {
    }

    /**
     * The last location the network provider reported, or null without one or without permission.
     */
    public static Location getNetWorkLocation(Context context) {
        LocationManager manager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        try {
            return manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
