// A stand-in for the AMap location SDK's AMapLocation, not the AMap SDK: an android Location that
// also carries the client's error code. Only the members the project calls.
package com.amap.api.location;

import android.location.Location;
import android.os.Build;

public class AMapLocation extends Location {

    public static final int LOCATION_SUCCESS = 0;
    /**
     * No provider could give a fix before the client's timeout.
     */
    public static final int ERROR_CODE_FAILURE_LOCATION = 12;

    private int mErrorCode = LOCATION_SUCCESS;

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    /**
     * True when the device reports the fix as coming from a mock provider.
     */
    @Override
    public boolean isMock() {
        // from API 31 isFromMockProvider() itself asks isMock(), so the device's flag is read there
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? super.isMock() : isFromMockProvider();
    }
}
