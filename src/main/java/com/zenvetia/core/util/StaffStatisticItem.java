/*
 * Holds one user action plus device, account and location details in package-private fields.
 * StaffPlatformStatistic serializes these with a default Gson, so the field names become the JSON
 * keys sent to the server and written to the file. An instance stays empty until a
 * formStatisticItem method fills it from the application context, account data and build info; the
 * timed form also stores join, leave and duration values.
 */
package com.zenvetia.core.util;

import android.app.Application;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.zenvetia.core.ui.base.BaseApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 用户行为项
 *
 */

public class StaffStatisticItem {
    String account;
    String deviceType;
    String deviceId;
    String actionKey;
    String actionTime;
    String actionId;
    String pageKey;
    String userId;
    String networkType;
    String userState;
    String province;
    String city;
    String deviceModel;
    String osVersion;
    String appVersion;
    String channel;
    String joinTime;
    String leaveTime;
    String duration;
    /**
     * Not filled by either formStatisticItem method; the caller sets it directly.
     */
    String note;

    public StaffStatisticItem() {
    }

    public void formStatisticItem(String pageKey, String actionKey, String actionId) {
        String deviceId = Settings.Secure.getString(BaseApplication.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // With no ANDROID_ID it shows a toast and returns before any field is set, so the item
        // keeps every field null.
        if (TextUtils.isEmpty(deviceId)) {
            ToastUtil.showShort("获取手机识别码失败");
            return;
        }
        Application application = BaseApplication.getContext();
        this.account = AccountUtils.getEmployeeId(application);
        this.deviceType = "2";
        this.deviceId = deviceId;
        this.actionId = actionId;
        this.actionKey = actionKey;
        this.pageKey = pageKey;
        this.userId = AccountUtils.getUserId(application);
        this.networkType = NetUtil.getNetworkType(application);
        // Derived from the type read just above, not from the one recordAction checked, although
        // both come from NetUtil.
        this.userState = getUserState(this.networkType);
        // An empty province or city is stored as the string "-1".
        this.province = TextUtils.isEmpty(AccountUtils.getProvinceName(application)) ? "-1" : AccountUtils.getProvinceName(application);
        this.city = TextUtils.isEmpty(AccountUtils.getCityName(application)) ? "-1" : AccountUtils.getCityName(application);
        this.deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
        this.osVersion = Utils.getOsVersion();
        this.appVersion = Utils.getVersion(application);
        this.channel = Utils.getChannel(application);
        // Taken when the item is formed, so items saved offline keep the time of the action rather
        // than the time of upload.
        this.actionTime = getFormatActionTime();
    }

    public void formStatisticItem(String pageKey, String actionKey, String actionId, String joinTime, String leaveTime,
                                  String duration) {
        String deviceId = Settings.Secure.getString(BaseApplication.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(deviceId)) {
            ToastUtil.showShort("获取手机识别码失败");
            return;
        }
        Application application = BaseApplication.getContext();
        this.account = AccountUtils.getEmployeeId(application);
        this.deviceType = "2";
        this.deviceId = deviceId;
        this.actionId = actionId;
        this.actionKey = actionKey;
        this.pageKey = pageKey;
        this.joinTime = joinTime;
        this.leaveTime = leaveTime;
        this.duration = duration;
        this.userId = AccountUtils.getUserId(application);
        this.networkType = NetUtil.getNetworkType(application);
        this.userState = getUserState(this.networkType);
        this.province = TextUtils.isEmpty(AccountUtils.getProvinceName(application)) ? "-1" : AccountUtils.getProvinceName(application);
        this.city = TextUtils.isEmpty(AccountUtils.getCityName(application)) ? "-1" : AccountUtils.getCityName(application);
        this.deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
        this.osVersion = Utils.getOsVersion();
        this.appVersion = Utils.getVersion(application);
        this.channel = Utils.getChannel(application);
        this.actionTime = getFormatActionTime();

    }

    private String getUserState(String networkType) {
        // Same rule as recordAction: only "NONE" gives "2", and any other type, including null,
        // gives "1".
        if (!("NONE".equals(networkType))) {//联网上传
            return "1";
        } else {//没网
            return "2";
        }
    }

    private String getFormatActionTime() {
        Date date = null;
        date = new Date(System.currentTimeMillis());
        // A new formatter on each call, so no instance is shared between threads; the time is
        // formatted in the device's default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return dateFormat.format(date);
    }
}
