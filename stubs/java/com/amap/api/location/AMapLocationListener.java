// A stand-in for the AMap location SDK's AMapLocationListener, not the AMap SDK.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
