/*
 * IntentService that performs one clock-in per intent on its worker thread. It reads the type from
 * the "action" extra, announces LOADING, and obtains a location: either a supplied LocateInfo,
 * possibly replaced by a fresh AMap fix, or a fresh fix alone. It then screens the fix for mock
 * signs and hands it to the ClockInAction registered on ClockInSdk. Results go back only as
 * ContentResolver change notifications whose URI path segments encode type, state and details,
 * which ClockInSdk's observer parses. The location client is created in onCreate and released in
 * onDestroy.
 */
package com.zenvetia.ehr.attandance;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.zenvetia.ehr.anticheat.LocationChecker;
import com.zenvetia.ehr.attendance.FailureType;
import com.zenvetia.emulator.JniAnti;

import java.util.concurrent.CountDownLatch;

/**
 * 打卡服务,异步执行
 */
public class ClockInService extends IntentService {

    /**
     * Set at the start of each onHandleIntent and used by every notification built while that
     * intent runs; IntentService handles intents one at a time.
     */
    private String mClockInType;
    private static final String TAG = "ClockInService";
    private ContentResolver mClockInResolver;
    public static final String AUTHORITY = "com.zenvetia.clockin";
    /**
     * Base of every state URI; ClockInSdk registers its observer on it.
     */
    public static final Uri CLOCKIN_STATE_URI = Uri.parse("content://" + AUTHORITY);
    public static final String CLOCKIN_STATE_FAIL = "FAIL";
    public static final String CLOCKIN_STATE_SUCCESS = "SUCCESS";
    public static final String CLOCKIN_STATE_LOADING = "LOADING";

    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;

    public ClockInService() {
        this(TAG);
    }

    public ClockInService(String name) {
        super(name);
        Log.d(TAG, Thread.currentThread().getName() + " => ClockInService constructor called .........");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        initLocation();

        mClockInResolver = getApplicationContext().getContentResolver();
    }

    private void initLocation(){
        // The null checks let initLocation reuse the existing client and option; destroyLocation
        // nulls both, so the next call rebuilds them.
        if(mLocationClient == null){
            mLocationClient = new AMapLocationClient(getApplicationContext());
        }

        if(mLocationOption == null){
            //初始化定位参数
            mLocationOption = getDefaultOption();
        }

        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
    }

    private AMapLocationClientOption getDefaultOption(){
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mOption.setGpsFirst(false);//可选，设置是否gps优先，只在高精度模式下有效。默认关闭
        mOption.setHttpTimeOut(15000);//可选，设置网络请求超时时间。默认为30秒。在仅设备模式下无效
        mOption.setInterval(2000);//可选，设置定位间隔。默认为2秒
        mOption.setNeedAddress(false);//可选，设置是否返回逆地理地址信息。默认是true
        mOption.setOnceLocation(true);//可选，设置是否单次定位。默认是false
        mOption.setOnceLocationLatest(true);//可选，设置是否等待wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议。可选HTTP或者HTTPS。默认为HTTP
        mOption.setSensorEnable(false);//可选，设置是否使用传感器。默认是false
        mOption.setWifiScan(true); //可选，设置是否开启wifi扫描。默认为true，如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
        mOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位，默认为true
        mOption.setMockEnable(false); //可选， 设置是否允许模拟位置,默认为false，不允许模拟位置
        return mOption;
    }


    /**
     * onDestroy calls this to release the AMap client.
     */
    public void destroyLocation(){
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
            mLocationClient = null;
            mLocationOption = null;
        }
    }

    /**
     * Runs on the worker thread and blocks on the action. When no action is registered, neither a
     * SUCCESS nor a FAIL notification is sent.
     */
    private void requestClockIn(double latitude, double longitude,
                                long time, LocationRecord locationRecord) {
        ClockInAction action = ClockInSdk.getInstance(getApplicationContext()).getClockInAction();
        if (null != action) {
            ClockInResult result = action.requestClockIn(mClockInType,
                    latitude, longitude, time, locationRecord);
            if (result.isSucceed()) {
                clockInSucceed(result.getTime(), result.getTipsEntity());
            } else {
                clockInFailed(result.getTipsEntity());
            }
        }
    }

    private void clockInSucceed(String time, TipsEntity entity) {
        Uri.Builder builder = CLOCKIN_STATE_URI.buildUpon();
        // Path is type/SUCCESS/time, for example AUTO/SUCCESS/10:00; ClockInSdk reads the time at
        // index 2.
        builder = builder.appendPath(mClockInType).appendPath(CLOCKIN_STATE_SUCCESS).appendPath(time);
        // Tip segments are added only when a failure type exists, making six segments, which
        // ClockInSdk's more-than-five test detects. String.valueOf turns a null message or title
        // into the text "null".
        if (null != entity && null != entity.getFailureType()) {
            builder.appendPath(entity.getFailureType().name())
                    .appendPath(String.valueOf(entity.getMessage()))
                    .appendPath(String.valueOf(entity.getTitle()));
        }
        builder.build();
        Log.d(TAG, Thread.currentThread().getName() + " => Notify clock in is succeed, " + mClockInType);
        if (null != mClockInResolver) {
            mClockInResolver.notifyChange(builder.build(), null);
        }
    }

    private void clockInFailed(@NonNull TipsEntity entity) {
        Uri.Builder builder = CLOCKIN_STATE_URI.buildUpon();
        // Path is type/FAIL/failureType/message/title. ClockInSdk reads the last three segments
        // and passes the first of them to FailureType.valueOf, so it has to be an enum name.
        builder = builder.appendPath(mClockInType).appendPath(CLOCKIN_STATE_FAIL)
                .appendPath(entity.getFailureType().name())
                .appendPath(entity.getMessage())
                .appendPath(entity.getTitle());
        builder.build();
        Log.d(TAG, Thread.currentThread().getName() + " => Notify clock in is failed, " + mClockInType);
        if (null != mClockInResolver) {
            mClockInResolver.notifyChange(builder.build(), null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyLocation();
        Log.d(TAG, Thread.currentThread().getName() + " => onDestroy");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Intents without extras are dropped with no notification, so listeners never see LOADING
        // for them.
        if (null == intent || intent.getExtras() == null) {
            return;
        }
        Log.d(TAG, Thread.currentThread().getName() + " => ClockInService start .........");
        mClockInType = intent.getExtras().getString("action");

        //通知正在loading
        Uri.Builder builder = CLOCKIN_STATE_URI.buildUpon();
        // Sent before locating, so ClockInSdk sets isLoading and listeners can show progress while
        // the blocking fix is obtained.
        builder = builder.appendPath(mClockInType).appendPath(CLOCKIN_STATE_LOADING);
        builder.build();
        Log.d(TAG, Thread.currentThread().getName() + " => Notify clock in is loading, " + mClockInType);
        if (null != mClockInResolver) {
            mClockInResolver.notifyChange(builder.build(), null);
        }

        Location location;
        // ClockInSdk.startClockIn stores this under LOCATE_INFO; null means the caller supplied no
        // fix.
        LocateInfo locateInfo = intent.getParcelableExtra(ClockInSdk.LOCATE_INFO);
        if (locateInfo != null) {
            location = locateInfo.getLocation();
            // A supplied fix 60000 ms old or older is compared with a fresh fix. A successful fresh
            // one replaces it unless the two are under 50 m apart; for example, 30 m keeps the old fix
            // and 80 m takes the new one.
            if (locateInfo.sinceLocated() >= 60000L) {
                Location location1 = getLocation();
                if (location1 != null && isSuccess(location1)) {
                    float distance = location.distanceTo(location1);
                    if (!(distance < 50f)) {
                        location = location1;
                    }
                }
            }
        } else {
            // With no supplied fix, this blocks for a fresh one; a null result is later reported
            // as a GPS failure.
            location = getLocation();
        }

        onLocationChanged(location);
    }

    //定位监听器
    private static class MyLocationListener implements AMapLocationListener {
        /**
         * Written by the AMap callback and read by the service thread once the latch opens.
         */
        AMapLocation mLocation;
        CountDownLatch mLatch = new CountDownLatch(1);

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // A null callback is replaced by an AMapLocation with error code -1, so the waiting
            // thread is still released with a non-null result.
            if (null == aMapLocation) {
                aMapLocation = new AMapLocation("");
                aMapLocation.setErrorCode(-1);
            }
            mLocation = aMapLocation;
            Log.d(TAG, Thread.currentThread().getName() + " => mLatch.countDown(); .........");
            mLatch.countDown();
        }

        @Nullable
        public AMapLocation getLocation() {
            // Waits with no timeout for the first callback; on interrupt it restores the flag and
            // can return null.
            if (null == mLocation) {
                try {
                    Log.d(TAG, Thread.currentThread().getName() + " => mLatch.await() begin .........");
                    mLatch.await();
                    Log.d(TAG, Thread.currentThread().getName() + " => mLatch.await() end .........");
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            return mLocation;
        }
    }

    private Location getLocation() {
        // A new listener and latch on each call mean an earlier request's result is never reused.
        MyLocationListener myLocationListener = new MyLocationListener();
        mLocationClient.setLocationListener(myLocationListener);
        mLocationClient.startLocation();
        return myLocationListener.getLocation();
    }

    private void onLocationChanged(Location location) {
        if (location == null) {
            clockInFailed(getGpsErrorTips());
            Log.d(TAG, "location result is: 定位失败，location is null");
        } else if (isSuccess(location)) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            // time is the fix's age in milliseconds: now minus the fix timestamp, so a fix taken
            // 5000 ms ago gives 5000.
            long time = System.currentTimeMillis() - location.getTime();
            LocationRecord locationRecord = new LocationRecord();
            // A positive checkAntiFile result marks the record as mock and skips the other three
            // checks.
            if(JniAnti.checkAntiFile() > 0){
                locationRecord.setMock(true);
                locationRecord.setMockReason("detect emulator characteristic");
            }else {
                // All three signals are evaluated, but only the first positive one in this order
                // names the reason; a fix with none gets an empty reason.
                boolean isMockbyAMap = isMock(location);
                boolean isMockByLocationProvider = LocationChecker.isLocationFromMockProvider(getApplicationContext(), location);
                boolean isOpenedOption = LocationChecker.isAllowMockLocationsOn(getApplicationContext());
                if(isMockbyAMap){
                    locationRecord.setMock(true);
                    locationRecord.setMockReason("amap detect mock location");
                }else if(isMockByLocationProvider){
                    locationRecord.setMock(true);
                    locationRecord.setMockReason("detect mock location provider");
                }else if(isOpenedOption){
                    locationRecord.setMock(true);
                    locationRecord.setMockReason("detect mock location options open");
                }else {
                    locationRecord.setMock(false);
                    locationRecord.setMockReason("");
                }
            }

            // Only the automatic type goes through the checker's pre-check, and a rejection is
            // reported as an automate failure. With no checker registered, nothing is requested or
            // notified.
            if (ClockInType.CLOCKIN_AUTOMATE.equals(mClockInType)) {
                AutoClockInChecker checker = ClockInSdk.getInstance(getApplicationContext())
                        .getAutoClockInConditionChecker();
                if (null != checker) {
                    if (checker.preCheckAutomate(latitude, longitude, time, locationRecord)) {
                        requestClockIn(latitude, longitude, time, locationRecord);
                    } else {
                        clockInFailed(getAutomateErrorTips());
                    }
                }
            } else {
                requestClockIn(latitude, longitude, time, locationRecord);
            }
        } else {
            clockInFailed(getGpsErrorTips());
            Log.d(TAG, "location result is: 定位失败，location is not null");
        }
    }

    private static boolean isSuccess(Location location) {
        // Plain Location objects count as successful; AMap fixes must carry LOCATION_SUCCESS.
        if (location instanceof AMapLocation) {
            int result = ((AMapLocation) location).getErrorCode();
            return AMapLocation.LOCATION_SUCCESS == result;
        }
        return true;
    }

    private static boolean isMock(Location location) {
        // Only AMap fixes carry this flag; plain Locations return false here and rely on the other
        // checks.
        if (location instanceof AMapLocation) {
            return ((AMapLocation) location).isMock();
        }
        return false;
    }

    /**
     * Used both when no fix arrives and when the fix carries an error code.
     */
    private static TipsEntity getGpsErrorTips() {
        TipsEntity entity = new TipsEntity();
        entity.setFailureType(FailureType.GPS_ERROR);
        entity.setMessage("无法获取您的位置呢，请确认手机已打开定位服务");
        entity.setTitle("打卡失败");
        return entity;
    }

    /**
     * Sent when preCheckAutomate rejects an automatic clock-in.
     */
    private static TipsEntity getAutomateErrorTips() {
        TipsEntity entity = new TipsEntity();
        entity.setFailureType(FailureType.AUTOMATE_ERROR);
        entity.setTitle("自动打卡失败");
        entity.setMessage("当前不满足自动打卡条件");
        return entity;
    }
}
