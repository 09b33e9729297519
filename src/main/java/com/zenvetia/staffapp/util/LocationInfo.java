/*
 * Tracks the device location and stores the resolved province, city and coordinates through
 * AccountUtils. startLocating picks the network provider, falling back to GPS, and sends the last
 * known fix and every listener callback to updateLocation. updateLocation records the coordinates
 * under this object's lock and queues this object on a single background thread. run
 * reverse-geocodes the coordinates it copied and saves the result only if no newer fix has
 * replaced them. stopLocating unregisters the listener and does nothing until startLocating has
 * obtained a LocationManager.
 */
package com.zenvetia.staffapp.util;

import com.zenvetia.core.util.AccountUtils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocationInfo implements Runnable {
    //上下文
    private WeakReference<Context> contextRef;
    //定位管理器
    private LocationManager locationManager;
    //定位提供器
    private String provider;
    //地址解析
    private Geocoder geocoder;
    //线程池
    private ExecutorService executor;
    //纬度
    private double latitude;
    //经度
    private double longitude;
    //区域
    private String adminArea;
    //城市
    private String locality;

    /**
     * The Context is held weakly so that this object does not keep it alive; each later step
     * checks it for null. The single-thread executor runs geocoding jobs one at a time in the
     * order they were queued.
     */
    public LocationInfo(Context context) {
        contextRef = new WeakReference(context);
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Returns silently, without registering for updates, when the Context is gone or neither the
     * network nor the GPS provider is enabled.
     */
    public void startLocating() {
        Context context = contextRef.get();
        if (context != null) {
            //实例化一个GeoCoder解析对象
            geocoder = new Geocoder(context);
            //获取定位服务
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            //获取当前可用的位置控制器
            List<String> list = locationManager.getProviders(true);

            // The network provider wins whenever it is enabled; GPS is used only when it is the
            // one available.
            if (list != null && list.contains(LocationManager.NETWORK_PROVIDER)) {
                //是否为网络位置控制器
                provider = LocationManager.NETWORK_PROVIDER;
                Log.i("ykn", "Network");
            } else if (list != null && list.contains(LocationManager.GPS_PROVIDER)) {
                //是否为GPS位置控制器
                provider = LocationManager.GPS_PROVIDER;
                Log.i("ykn", "GPS");
            } else {
                Log.i("ykn", "没有可用的位置提供器");
                return;
            }

            // The cached fix is used first so that stored values can update before any new fix
            // arrives.
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                updateLocation(location);
            }
            // Updates arrive at most every 30 seconds and only after 100 metres of movement. This
            // form of the call delivers them on the calling thread's Looper, so it must run on a
            // thread that has one.
            locationManager.requestLocationUpdates(provider, 30 * 1000, 100, locationListener);
        }
    }

    /**
     * 记录经纬度并在后台线程解析地址
     */
    private void updateLocation(Location location) {
        // The same lock guards the copy and the comparison in run, so a coordinate pair is never
        // read half-written.
        synchronized (this) {
            //           获得纬度
            latitude = location.getLatitude();
            //           获得经度
            longitude = location.getLongitude();
            Log.i("ykn", "纬度：" + latitude + "\n" + "经度：" + longitude);
        }
        // Each fix queues its own run; the single thread processes them in order, and each run
        // reads the latest coordinates.
        executor.execute(this);
    }

    /**
     * 停止请求定位
     */
    public void stopLocating() {
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * This exact instance is what stopLocating removes; replacing it after registration would
     * leave the old listener subscribed.
     */
    LocationListener locationListener = new LocationListener() {

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        /**
         * 位置信息更新
         */
        @Override
        public void onLocationChanged(Location location) {
            updateLocation(location);
        }
    };

    /**
     * Runs on the executor thread because Geocoder lookups block. It copies the coordinates under
     * the lock, resolves them, and fills adminArea and locality from the result.
     */
    @Override
    public void run() {
        try {
            double lat;
            double lng;
            synchronized (this) {
                lat = latitude;
                lng = longitude;
            }
            List<Address> addressList = geocoder.getFromLocation(lat, lng, 1);
            if(addressList != null && addressList.size() > 0) {
                for (int i = 0; i < addressList.size(); i++) {
                    Address address = addressList.get(i);
                    StringBuilder sb = new StringBuilder();
                    sb.append("locality: " + address.getLocality()).append("\n")
                            .append("adminArea:" + address.getAdminArea()).append("\n")
                            .append("countryCode:" + address.getCountryCode()).append("\n")
                            .append("countryName:" + address.getCountryName()).append("\n")
                            .append("featureName:" + address.getFeatureName()).append("\n")
                            .append("phone:" + address.getPhone()).append("\n")
                            .append("postalCode:" + address.getPostalCode()).append("\n")
                            .append("premises:" + address.getPremises()).append("\n")
                            .append("subAdminArea:" + address.getSubAdminArea()).append("\n")
                            .append("subLocality:" + address.getSubLocality()).append("\n")
                            .append("subThoroughfare:" + address.getSubThoroughfare()).append("\n")
                            .append("thoroughfare:" + address.getThoroughfare()).append("\n")
                            .append("maxAddressLineIndex:" + address.getMaxAddressLineIndex()).append("\n")
                            .append("addressLine(i):" + address.getAddressLine(i));
                    Log.i("ykn", sb.toString());
                    // With several results the last one would win; these fields are written
                    // outside the lock.
                    adminArea = address.getAdminArea();
                    locality = address.getLocality();
                }
                // Saved only when an address was found; an IOException leaves earlier stored
                // values as they were. A newer fix queues its own run, which saves it.
                synchronized (this) {
                    // Doubles are compared exactly. Example: if this run copied fix A and fix B
                    // arrived during the lookup, the comparison fails, this run saves nothing, and
                    // B's queued run saves instead.
                    if (lat == latitude && lng == longitude) {
                        saveLocationInfo();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called while holding the lock; coordinates are stored longitude first, e.g. "116.4;39.9".
     * Nothing is saved once the Context has been collected.
     */
    private void saveLocationInfo() {
        Context context = contextRef.get();
        if (context != null) {
            AccountUtils.saveProvinceName(context, adminArea);
            AccountUtils.saveCityName(context, locality);
            AccountUtils.saveLatLng(context, longitude + ";" + latitude);
        }
    }
}
