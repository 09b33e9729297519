/*
 * Registers this device with the push backends and routes notification clicks into the app. The
 * register methods post the current account's push id to the community and EHR endpoints.
 * bindUnityPushForEHR binds the employee to UnityPush and then has RegIdCleaner post the
 * invalid-id marker to the older backends. processJump hands a click to PushHandler after a short
 * UI-thread delay when a non-root activity is in front. Otherwise it waits for an activity whose
 * name ends in .HomeActivity to start.
 */
package com.zenvetia.core.push;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zenvetia.core.LifecycleHandler;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.plantask.OSJudgementUtil;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.ThreadHelper;
import com.zenvetia.push.UnityPush;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class PushBizUtil {
    /**
     * The bind and unbind methods share these user types, so each unbind names the same type that
     * was bound.
     */
    private static final String EHR_USER_TYPE = "staffapp_ehr";
    private static final String IM_USER_TYPE = "staffapp_im";
    private static final String TAG = "RegId";

    /**
     * Sends the Xiaomi registration id of this device to the community backend, in the form that
     * RegIdCleaner.cleanCommunity clears it with.
     */
    public static void registerRegId(Context context, String regId) {
        // A null or empty regId returns without sending anything.
        if (TextUtils.isEmpty(regId)) return;
        int userId = AccountUtils.getIntUserId(context);
        ZenvetiaOkHttp.post()
                .url(NetConstant.COMMUNITY + "push/retrieveRegId")
                .unsafe()
                .putParams("userId", userId)
                .putParams("oldUserId", userId)
                .putParams("regId", regId)
                .putParams("type", "android")
                .putParams("osModel", Build.DEVICE)
                .build()
                .execute(new LogCallback("registerRegId()"));
    }

    /**
     * Sends this device's push id to the EHR backend, in the form that RegIdCleaner.cleanEhr clears
     * it with: the Xiaomi regId on MIUI, otherwise the Xinge token. Skipped while no phone number
     * or no id is stored.
     */
    public static void registerEHR() {
        Context context = AppInstance.INSTANCE;
        String userTelNum = AccountUtils.getPhoneNum(context);
        if (TextUtils.isEmpty(userTelNum)) return;
        String regId = OSJudgementUtil.isMIUI() ? AccountUtils.getMiPushRegId(context) : AccountUtils.getXinGeToken();
        if (TextUtils.isEmpty(regId)) return;
        ZenvetiaOkHttp.post()
                .url(NetEnv.getEhrDomain() + "userManage/updateUserAppInfo.do")
                .putParams("phoneNumber", userTelNum)
                .putParams("regId", regId)
                .putParams("deviceType", "Android")
                .putParams("appVersion", AppInstance.VERSION_NAME)
                .putParams("osVersion", "Android " + Build.VERSION.RELEASE)
                .putParams("deviceModel", Build.MODEL)
                .build()
                .execute(new LogCallback("registerEHR()"));
    }

    /** Logs the outcome of a registration request; nothing is retried. */
    private static class LogCallback extends Callback<Response> {
        /**
         * Prefixes each log line so a failure can be traced to the method that sent the request.
         */
        private final String name;

        LogCallback(String name) {
            this.name = name;
        }

        @Override
        public Response parseNetworkResponse(Response response, int id) throws Exception {
            // Passes the raw Response through unchanged; its body is not read here.
            return response;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            Log.e(TAG, name + " failed " + e.getMessage());
        }

        @Override
        public void onResponse(Response response, int id) {
            Log.d(TAG, name + " onResponse " + response);
        }
    }

    /**
     * Binds the employee id to UnityPush under the EHR user type, then overwrites the ids held by
     * the community, EHR and work-message backends with the invalid marker. Returns before any
     * request when no employee id is stored.
     */
    public static void bindUnityPushForEHR(Context ctx) {
        String uid = AccountUtils.getEmployeeId(AppInstance.INSTANCE);
        if (uid == null || uid.length() == 0) return;
        UnityPush push = new UnityPush(ctx);
        push.bindUser(uid, EHR_USER_TYPE);
        // The three clean calls are sent asynchronously and independently; a failure in one is
        // only logged and does not stop the others.
        RegIdCleaner.cleanCommunity();
        RegIdCleaner.cleanEhr();
        RegIdCleaner.cleanWorkMsg();
    }

    /**
     * Binds the EHR IM id under the IM user type; an id of zero or below counts as absent and
     * nothing is bound.
     */
    public static void bindUnityPushForIM(Context ctx) {
        long ehrIMId = AccountUtils.getEhrIMId(AppInstance.INSTANCE);
        if (ehrIMId <= 0) return;
        new UnityPush(ctx).bindUser(String.valueOf(ehrIMId), IM_USER_TYPE);
    }

    /**
     * Unbinds the employee from the EHR type and the IM id from the IM type, using one UnityPush
     * instance for both calls.
     */
    public static void unbindUnityPushPlatform(Context ctx) {
        String uid = AccountUtils.getEmployeeId(AppInstance.INSTANCE);
        long ehrIMId = AccountUtils.getEhrIMId(AppInstance.INSTANCE);
        UnityPush push = new UnityPush(ctx);
        push.unbindUser(uid, EHR_USER_TYPE);
        push.unbindUser(String.valueOf(ehrIMId), IM_USER_TYPE);
    }

    /**
     * Delivers a clicked notification's payload to PushHandler once the app can handle it. The
     * posted runnable or the listener keeps the context and map until delivery.
     */
    public static void processJump(final Context ctx, final Map<String, String> map) {
        boolean isForeground = LifecycleHandler.getInstance().isForeground();
        Activity curActivity = LifecycleHandler.getInstance().getCurActivity();
        // A foreground app whose current activity is not the task root already has activities
        // beneath it, so the click is handled on the UI thread with a delay argument of 500.
        if(isForeground && (curActivity != null && !curActivity.isTaskRoot())){
            ThreadHelper.postOnUIThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("NEAL", "postOnUIThread -> PushHandler#onNotificationClicked()");
                    PushHandler.getInstance().onNotificationClicked(ctx, map);
                }
            }, 500);
        }else{
            // Otherwise a one-shot lifecycle listener is registered on the Application and holds
            // the click until the home screen starts.
            Application application = (Application) ctx.getApplicationContext();
            application
                    .registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

                        @Override
                        public void onActivityCreated(Activity activity, Bundle bundle) {
                        }

                        @Override
                        public void onActivityStarted(Activity activity) {
                            L.e("PUSH", "onActivityStarted, activity is " + activity.getLocalClassName());
                            // Matching is by class-name suffix, so a HomeActivity in any package
                            // triggers delivery; other starts are ignored and the listener stays
                            // registered.
                            if (activity.getLocalClassName().endsWith(".HomeActivity")) {
                                // Unregistering before delivery keeps later HomeActivity starts
                                // from handling the same click again.
                                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                                L.e("PUSH", "jump when onActivityStarted, activity is " + activity.getLocalClassName());
                                Log.e("NEAL", "onActivityStarted -> PushHandler#onNotificationClicked()");
                                PushHandler.getInstance().onNotificationClicked(ctx, map);
                            }
                        }

                        @Override
                        public void onActivityResumed(Activity activity) {
                        }

                        @Override
                        public void onActivityPaused(Activity activity) {
                        }

                        @Override
                        public void onActivityStopped(Activity activity) {
                        }

                        @Override
                        public void onActivitySaveInstanceState(Activity activity, Bundle
                                bundle) {
                        }

                        @Override
                        public void onActivityDestroyed(Activity activity) {
                        }
                    });
        }
    }

}
