// A stand-in for the AMap location SDK's AMapLocationClient, not the AMap SDK: it answers from the
// position the device (or the run, through the device's LocationManager) sets, instead of AMap's
// network service. Only the members the project calls.
package com.amap.api.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Updates are asked of every enabled provider at the option's interval, whatever location mode or
 * GPS-first setting was chosen, while AMap's client picks its sources from the mode and also uses
 * its network service.
 */
public class AMapLocationClient {

    private final Context mContext;
    private final LocationManager mLocationManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private AMapLocationListener mListener;
    private LocationListener mSystemListener;
    private Runnable mTimeout;
    private boolean mStarted;

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option == null ? new AMapLocationClientOption() : option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    /**
     * Delivers the newest fix the device already holds when the cache is allowed, otherwise asks
     * the enabled providers for updates. A once-location request stops after the first fix; with no
     * provider or no fix before the HTTP timeout the listener gets an error location.
     */
    @SuppressLint("MissingPermission")
    public synchronized void startLocation() {
        stopLocation();
        mStarted = true;
        if (mLocationManager == null) {
            deliver(null);
            return;
        }
        List<String> providers;
        try {
            providers = mLocationManager.getProviders(true);
        } catch (SecurityException e) {
            deliver(null);
            return;
        }
        if (providers == null || providers.isEmpty()) {
            deliver(null);
            return;
        }
        if (mOption.isLocationCacheEnable()) {
            Location last = lastKnown(providers);
            if (last != null) {
                deliver(last);
                if (mOption.isOnceLocation()) {
                    return;
                }
            }
        }
        mSystemListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                deliver(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            for (String provider : providers) {
                mLocationManager.requestLocationUpdates(provider, mOption.getInterval(), 0f,
                        mSystemListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            deliver(null);
            return;
        }
        // The wait for a first fix is bounded by the HTTP timeout setting, which in AMap's client
        // limits its network requests instead.
        mTimeout = new Runnable() {
            @Override
            public void run() {
                deliver(null);
            }
        };
        mHandler.postDelayed(mTimeout, mOption.getHttpTimeOut());
    }

    @SuppressLint("MissingPermission")
    private Location lastKnown(List<String> providers) {
        Location best = null;
        for (String provider : providers) {
            Location location;
            try {
                location = mLocationManager.getLastKnownLocation(provider);
            } catch (SecurityException e) {
                location = null;
            }
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    private synchronized void deliver(Location location) {
        if (!mStarted) {
            return;
        }
        AMapLocation result;
        // Every failure gets the same error code and an empty provider here: no location manager,
        // a refused permission, no enabled provider or the timeout. AMap's client reports a
        // different code for each cause.
        if (location == null) {
            result = new AMapLocation("");
            result.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
        } else {
            result = new AMapLocation(location);
        }
        if (mOption.isOnceLocation() || location == null) {
            stopLocation();
        }
        if (mListener != null) {
            mListener.onLocationChanged(result);
        }
    }

    public synchronized void stopLocation() {
        mStarted = false;
        if (mTimeout != null) {
            mHandler.removeCallbacks(mTimeout);
            mTimeout = null;
        }
        if (mSystemListener != null && mLocationManager != null) {
            mLocationManager.removeUpdates(mSystemListener);
            mSystemListener = null;
        }
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }
}
