/*
 * Overwrites this device's push id on three backends with the INVALID_REG_ID marker. The community
 * and EHR posts use the same fields as the register calls in PushBizUtil. Each method builds one
 * form POST from stored account data and device info, sends it asynchronously and only logs the
 * result. cleanCommunity sends with no check, cleanEhr needs a phone number, and cleanWorkMsg
 * needs an Android id and a logged-in account.
 */
package com.zenvetia.core.push;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.ZenvetiaPostFormBuilder;
import com.zenvetia.core.plantask.OSJudgementUtil;
import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.core.util.Utils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public class RegIdCleaner {
    private static final String TAG = "RegId";
    public static final String INVALID_IM_REG_ID = "";
    /**
     * Sent in place of a real id in each clean request.
     */
    public static final String INVALID_REG_ID = "INVALID_REG_ID";

    public static void cleanCommunity() {
        Context ctx = AppInstance.INSTANCE;
        // Unlike the other two methods, this one has no precondition and sends whatever user id
        // AccountUtils returns.
        int userId = AccountUtils.getIntUserId(ctx);
        String deviceName = Build.DEVICE;
        ZenvetiaPostFormBuilder builder = ZenvetiaOkHttp.post();
        builder.url(NetConstant.COMMUNITY + "push/retrieveRegId");
        builder.unsafe();
        builder.putParams("userId", userId);
        // oldUserId repeats userId, matching the request registerRegId sends.
        builder.putParams("oldUserId", userId);
        builder.putParams("regId", INVALID_REG_ID);
        builder.putParams("type", "android");
        builder.putParams("osModel", deviceName);
        // With the raw Callback type, onResponse receives the Response as Object and only its
        // string form is logged.
        builder.build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return response;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "cleanCommunity() failed " + e.getMessage());
            }

            @Override
            public void onResponse(Object response, int id) {
                Log.e(TAG, "cleanCommunity() onResponse " + response);

            }
        });
    }


    // 清理EHR注册ID
    public static void cleanEhr() {
        // The EHR post is keyed by phone number, as in registerEHR, so without one the method
        // returns before sending.
        Context context = BaseApplication.getContext();
        String userTelNum = AccountUtils.getPhoneNum(context);
        if (TextUtils.isEmpty(userTelNum)) return;
        // Same fields as registerEHR with regId replaced by the marker, whether or not the device
        // is MIUI.
        ZenvetiaOkHttp.post()
                .url(NetEnv.getEhrDomain() + "userManage/updateUserAppInfo.do")
                .putParams("phoneNumber", userTelNum)
                .putParams("regId", INVALID_REG_ID)
                .putParams("deviceType", "Android")
                .putParams("appVersion", AppInstance.VERSION_NAME)
                .putParams("osVersion", "Android " + Build.VERSION.RELEASE)
                .putParams("deviceModel", Build.MODEL)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "cleanEhr() failed " + e.getMessage());
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        Log.e(TAG, "cleanEhr() onResponse " + response);
                    }
                });
    }

    public static void cleanWorkMsg() {
        Context ctx = AppInstance.INSTANCE;
        // ANDROID_ID is sent as the device field; a null or empty value ends the call without a
        // request.
        String deviceId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(deviceId)) return;
        boolean isLoggedIn = AccountUtils.getLoginStatus(ctx);
        // A logged-out account also returns early, and the employee id and phone number are read
        // only past this check.
        if (!isLoggedIn) return;
        String employeeId = AccountUtils.getEmployeeId(ctx);
        String userTelNum = AccountUtils.getPhoneNum(ctx);
        ZenvetiaPostFormBuilder builder = ZenvetiaOkHttp.post();
        // The marker goes in pushEvidence, and type is "1" on MIUI and "0" otherwise, the same
        // MIUI test registerEHR uses to choose its id.
        builder.url(NetEnv.workNoticeDomain() + "token/sync")
                .putParams("account", userTelNum)
                .putParams("accountType", String.valueOf(1))
                .putParams("device", deviceId)
                .putParams("deviceType", "Android")
                .putParams("version", Utils.getAppVersionName(ctx))
                .putParams("employeeId", employeeId)
                .putParams("pushEvidence", INVALID_REG_ID)
                .putParams("os", "android")
                .putParams("type", OSJudgementUtil.isMIUI() ? "1" : "0");

        builder.build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return response;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "cleanWorkMsg() failed " + e.getMessage());
            }

            @Override
            public void onResponse(Object response, int id) {
                Log.e(TAG, "cleanWorkMsg() onResponse " + response);
            }
        });

    }


}
