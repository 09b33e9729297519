/*
 * Runs the staff clock-in flow. It queries today's attendance record from the attendance server
 * and, on request, gets a single location fix through the AMap location client, then posts the
 * coordinates with the device's Android ID to record a clock-in. Control runs from startClockIn
 * through the location listener to requestClockIn, whose response is turned into success, failure
 * or dialog callbacks on the attached view. The location client is created in the constructor and
 * released in onDetach. The network callbacks check isViewAttached before touching the view.
 */
package com.zenvetia.staffapp.ui.attendance.clockin;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zenvetia.staffapp.net.NetEnv;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.staffapp.ui.attendance.ClockInEntity;
import com.zenvetia.staffapp.ui.attendance.FailureType;
import com.zenvetia.staffapp.ui.attendance.LocUtils;
import com.zenvetia.staffapp.ui.attendance.RsDespEntity;
import com.zenvetia.staffapp.ui.base.BaseMvpPresenter;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.Utils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ClockPresenter<V extends ClockMvpView> extends BaseMvpPresenter<V> implements ClockMvpPresenter<V> {

    /**
     * Used for the account lookup, the Android ID, the app version and the toasts, and as the
     * source of the application context given to the location client.
     */
    private Context mContext;

    public ClockPresenter(Context context) {
        mContext = context;
        // Must run after mContext is assigned, because initLocation reads it. After this, the
        // client exists for the presenter's life until onDetach releases it.
        initLocation();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the AMap client built in the constructor. The base detach runs first.
        destroyLocation();
    }

    @Override
    public void queryTodayClock() {
        // Posts the account phone number and accountType "1" as form fields, with a 10 s connect
        // timeout. Every outcome with an attached view calls updateUIByTodayClock, so the view is
        // refreshed even on failure.
        ZenvetiaOkHttp.newPostFormBuilder()
                .url(NetEnv.getAttendanceDomain() + "attendance/selectAttendanceData.do")
                .addParams("account", AccountUtils.getPhoneNum(mContext))
                .addParams("accountType", String.valueOf(1))
                .build()
                .connTimeOut(10*1000)
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("yang-clock", "error: " + e.getMessage());
                        if (isViewAttached()) {
                            // On a transport error the view still gets an entity: a fresh one with
                            // default field values rather than null.
                            getMvpView().updateUIByTodayClock(new ClockInEntity());
                        }
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        Log.d("yang-clock", "查询打卡返回： " + response.toString());
                        if (isViewAttached()) {
                            // optInt yields 0 when "rs" is missing or not numeric, so such
                            // responses take the else branch as a failed query.
                            if (response.optInt("rs") == 1) {
                                Gson gson = new Gson();
                                JSONObject resultMessage = response.optJSONObject("resultMessage");
                                // A successful response without a resultMessage object is handled
                                // like an empty record: a blank entity is passed instead of null.
                                ClockInEntity entity = resultMessage != null
                                        ? gson.fromJson(resultMessage.toString(), ClockInEntity.class)
                                        : new ClockInEntity();
                                getMvpView().updateUIByTodayClock(entity);
                                Log.d("yang-clock", "query today success: " + entity.toString());
                            } else {
                                getMvpView().updateUIByTodayClock(new ClockInEntity());
                                Log.d("yang-clock", "查询打卡数据异常");
                                // optString returns an empty string when "rsdesp" is absent, so
                                // the toast appears only for a non-empty server message.
                                String rsDesp = response.optString("rsdesp");
                                if (!TextUtils.isEmpty(rsDesp)) {
                                    Toast.makeText(mContext, rsDesp, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void requestClockIn(final double la, final double lo) {

        // ANDROID_ID identifies this device to the server. When it is empty, no request is sent
        // and only a toast is shown, so the view receives no success or failure callback.
        final String uniqueID = Settings.Secure.getString(mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(uniqueID)) {
            Toast.makeText(mContext, "获取手机识别码失败", Toast.LENGTH_SHORT).show();
        } else {
            Log.d("yang-clock", "手机识别码： " + uniqueID);
            // All values are sent as form strings. For example, a latitude of 31.2304 is sent as
            // "31.2304". The account and accountType fields match those in queryTodayClock.
            ZenvetiaOkHttp.newPostFormBuilder()
                    .url(NetEnv.getAttendanceDomain() + "attendance/addEmployeeAttendanceData.do")
                    .addParams("deviceId", uniqueID)
                    .addParams("deviceType", "Android")
                    .addParams("version", Utils.getAppVersionName(mContext))
                    .addParams("account", AccountUtils.getPhoneNum(mContext))
                    .addParams("accountType", String.valueOf(1))
                    .addParams("latitude", String.valueOf(la))
                    .addParams("longitude", String.valueOf(lo))
                    .build()
                    .connTimeOut(10 * 1000)
                    .execute(new JSONObjectCallback2() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.d("yang-clock", "click error: " + e.getMessage());
                            // A transport failure produces the same SERVER_ERROR dialog as a
                            // server reply with rs = 0.
                            if (isViewAttached()) {
                                RsDespEntity entity = new RsDespEntity();
                                entity.setActionKey(FailureType.SERVER_ERROR.name());
                                entity.setTitle("打卡失败");
                                entity.setMessage("服务器开小差了，辛苦您再试一次");
                                getMvpView().onClockInFailureShowDialog(entity);
                            }
                        }

                        @Override
                        public void onResponse(JSONObject response, int id) {
                            Log.d("yang-clock", "click success response: " + response.toString());
                            String time;
                            RsDespEntity entity;
                            String rsDesp;
                            if (isViewAttached()) {
                                try {
                                    // getInt throws JSONException when "rs" is missing or not an
                                    // int, and that lands in the catch below. rs 0 shows the
                                    // server-error dialog, 1 is success, and 2 is a failure
                                    // described by the server. Any other value matches no case, so
                                    // the view gets no callback.
                                    switch (response.getInt("rs")) {
                                        case 0:
                                            entity = new RsDespEntity();
                                            entity.setActionKey(FailureType.SERVER_ERROR.name());
                                            entity.setTitle("打卡失败");
                                            entity.setMessage("服务器开小差了，辛苦您再试一次");
                                            getMvpView().onClockInFailureShowDialog(entity);
                                            break;
                                        case 1:
                                            JSONObject resultMessage = response.optJSONObject("resultMessage");
                                            // time stays null when resultMessage is missing, and
                                            // onClockInSuccess is still called with null after the
                                            // toast. If resultMessage exists but has no "time"
                                            // key, optString gives an empty string.
                                            time = null;
                                            if (resultMessage != null) {
                                                time = resultMessage.optString("time");
                                            } else {
                                                Toast.makeText(mContext, "打卡成功，解析时间时出错了", Toast.LENGTH_SHORT).show();
                                            }
                                            getMvpView().onClockInSuccess(time);
                                            // On success, rsdesp may hold a JSON-encoded
                                            // RsDespEntity. Text that is not valid JSON is caught
                                            // and dropped. The device-change dialog shows only
                                            // when parsing yields an entity with a non-empty
                                            // actionKey.
                                            rsDesp = response.optString("rsdesp");
                                            if (!TextUtils.isEmpty(rsDesp)) {
                                                Gson gson = new Gson();
                                                try {
                                                    entity = gson.fromJson(rsDesp, RsDespEntity.class);
                                                } catch (JsonSyntaxException e) {
                                                    entity = null;
                                                }
                                                if(entity != null && !TextUtils.isEmpty(entity.getActionKey())){
                                                    getMvpView().showDeviceChangeDialog(entity);
                                                }
                                            }
                                            break;
                                        case 2:
                                            // For rs = 2, the failure title, message and action
                                            // come from rsdesp rather than from fixed text as in
                                            // case 0.
                                            rsDesp = response.optString("rsdesp");
                                            Gson gson = new Gson();
                                            entity = gson.fromJson(rsDesp, RsDespEntity.class);
                                            if (entity != null) {
                                                Log.d("yang-clock", "click success RsDespEntity is: " + entity.toString());
                                            }
                                            // Gson returns null for an empty rsdesp string. That
                                            // case, like an entity without an actionKey, falls
                                            // back to onClockInFailure with a fixed message.
                                            if (entity != null && !TextUtils.isEmpty(entity.getActionKey())) {
                                                getMvpView().onClockInFailureShowDialog(entity);
                                            } else {
                                                getMvpView().onClockInFailure("打卡失败,rs = 2解析异常");
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // Reached only when "rs" itself cannot be read as an int. The
                                    // view then gets the plain failure callback, not a dialog.
                                    getMvpView().onClockInFailure("打卡失败,数据解析异常");
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Does not post anything directly. It starts a one-shot location fix, and locationListener
     * sends the clock-in request once that fix succeeds.
     */
    @Override
    public void startClockIn() {
        startLocation();
    }

    //map location============================================================================================================

    private AMapLocationClient locationClient = null;
    /**
     * Built by getDefaultOption and reapplied to the client each time location starts.
     */
    private AMapLocationClientOption locationOption = null;
    /**
     * Holds the coordinates of the last successful fix. It is written just before requestClockIn
     * is called with the same values.
     */
    private double mLatitude;
    private double mLongitude;

    /**
     * An error code of 0 means success: the coordinates are stored and the clock-in is requested.
     * A non-zero code, or a null location, shows a GPS_ERROR dialog instead. The StringBuffer
     * report serves only the debug log.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (null != loc) {
                //获取经纬度
                StringBuffer sb = new StringBuffer();

                // Only error code 0 counts as a usable fix. Every other code is treated as a
                // location failure, whatever its cause.
                if (loc.getErrorCode() == 0) {
                    sb.append("定位成功" + "\n");
                    sb.append("定位类型: " + loc.getLocationType() + "\n");
                    sb.append("经    度    : " + loc.getLongitude() + "\n");
                    sb.append("纬    度    : " + loc.getLatitude() + "\n");
                    sb.append("精    度    : " + loc.getAccuracy() + "米" + "\n");
                    sb.append("提供者    : " + loc.getProvider() + "\n");
                    sb.append("速    度    : " + loc.getSpeed() + "米/秒" + "\n");
                    sb.append("角    度    : " + loc.getBearing() + "\n");
                    // 获取当前提供定位服务的卫星个数
                    sb.append("星    数    : " + loc.getSatellites() + "\n");
                    sb.append("国    家    : " + loc.getCountry() + "\n");
                    sb.append("省            : " + loc.getProvince() + "\n");
                    sb.append("市            : " + loc.getCity() + "\n");
                    sb.append("城市编码 : " + loc.getCityCode() + "\n");
                    sb.append("区            : " + loc.getDistrict() + "\n");
                    sb.append("区域 码   : " + loc.getAdCode() + "\n");
                    sb.append("地    址    : " + loc.getAddress() + "\n");
                    sb.append("兴趣点    : " + loc.getPoiName() + "\n");
                    //定位完成的时间
                    sb.append("定位时间: " + LocUtils.formatUTC(loc.getTime(), "yyyy-MM-dd HH:mm:ss") + "\n");

                    mLatitude = loc.getLatitude();
                    mLongitude = loc.getLongitude();
                    // The network request is issued from inside the location callback. With the
                    // one-shot option set below, each startLocation normally leads to at most one
                    // clock-in post.
                    requestClockIn(mLatitude, mLongitude);

                } else {
                    //定位失败
                    sb.append("定位失败" + "\n");
                    sb.append("错误码:" + loc.getErrorCode() + "\n");
                    sb.append("错误信息:" + loc.getErrorInfo() + "\n");
                    sb.append("错误描述:" + loc.getLocationDetail() + "\n");

                    String errorInfo = "定位失败： " + loc.getErrorCode() + " 错误信息： " + loc.getErrorInfo();
                    RsDespEntity entity = new RsDespEntity();
                    entity.setActionKey(FailureType.GPS_ERROR.name());
                    entity.setMessage("无法获取您的位置呢，请确认手机已打开定位服务");
                    entity.setTitle("打卡失败");
                    // Location failures reuse the failure-dialog path with GPS_ERROR, so the view
                    // can act on the action key as it does for server failures.
                    getMvpView().onClockInFailureShowDialog(entity);
                }

                // The quality report is appended after both the success and failure branches, so
                // it appears in the log either way.
                sb.append("***定位质量报告***").append("\n");
                sb.append("* WIFI开关：").append(loc.getLocationQualityReport().isWifiAble() ? "开启" : "关闭").append("\n");
                sb.append("* GPS状态：").append(getGPSStatusString(loc.getLocationQualityReport().getGPSStatus())).append("\n");
                sb.append("* GPS星数：").append(loc.getLocationQualityReport().getGPSSatellites()).append("\n");
                sb.append("****************").append("\n");
                //定位之后的回调时间
                sb.append("回调时间: " + LocUtils.formatUTC(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + "\n");

                Log.d("yang-loc", "loc result is: " + sb.toString());
            } else {
                // A null location gets the same GPS_ERROR dialog as a non-zero error code.
                Log.e("yang-loc", "loc result is: 定位失败，loc is null");
                RsDespEntity entity = new RsDespEntity();
                entity.setActionKey(FailureType.GPS_ERROR.name());
                entity.setMessage("无法获取您的位置呢，请确认手机已打开定位服务");
                entity.setTitle("打卡失败");
                getMvpView().onClockInFailureShowDialog(entity);
            }

        }
    };

    /**
     * Called once from the constructor. The client gets the application context rather than the
     * context passed to the presenter.
     */
    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(mContext.getApplicationContext());
        //设置定位参数
        locationOption = getDefaultOption();
        locationClient.setLocationOption(locationOption);
        //设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        // Configures high-accuracy mode without GPS priority, a single fix that takes the latest
        // result, and a 15 s network timeout. It also turns off address lookup and mock locations,
        // and enables Wi-Fi scanning and the location cache.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mOption.setGpsFirst(false);
        mOption.setHttpTimeOut(15000);
        mOption.setInterval(2000);
        mOption.setNeedAddress(false);
        mOption.setOnceLocation(true);
        mOption.setOnceLocationLatest(true);
        // setLocationProtocol is static. It sets the protocol for AMap location in the whole
        // process, not just for this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        mOption.setSensorEnable(false);
        mOption.setWifiScan(true);
        mOption.setLocationCacheEnable(true);
        mOption.setMockEnable(false);
        return mOption;
    }


    /**
     * 获取GPS状态的字符串
     */
    private String getGPSStatusString(int statusCode) {
        // Status codes outside 0–4 match no case and return the empty string. That empty text is
        // then what appears in the log line.
        String str = "";
        switch (statusCode) {
            case 0:
                str = "GPS状态正常";
                break;
            case 1:
                str = "手机中没有GPS Provider，无法进行GPS定位";
                break;
            case 2:
                str = "GPS关闭，建议开启GPS，提高定位质量";
                break;
            case 3:
                str = "选择的定位模式中不包含GPS定位，建议选择包含GPS定位的模式，提高定位质量";
                break;
            case 4:
                str = "没有GPS定位权限，建议开启gps定位权限";
                break;
        }
        return str;
    }


    /**
     * 开始定位。
     */
    private void startLocation() {
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * 停止定位。
     */
    private void stopLocation() {
        // 停止定位
        locationClient.stopLocation();
    }

    /**
     * The null check makes repeated calls harmless. After the first call, both the client and its
     * option are null.
     */
    private void destroyLocation() {
        if (null != locationClient) {

            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.onDestroy();
            // Clearing the reference drops the destroyed client so it cannot be reused by this
            // presenter.
            locationClient = null;
            locationOption = null;
        }
    }
}
