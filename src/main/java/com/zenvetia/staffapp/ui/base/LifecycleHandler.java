/*
 * Watches every activity in the process, as registered by BaseApplication. It counts starts,
 * stops, resumes and pauses to log whether the app is in the foreground or visible, and forwards
 * resume and pause to StatService. On each resume it posts an active-user record to the server.
 * When a listed screen finishes while it is the root of its task, it starts HomeActivity so the
 * task does not end with that screen.
 */
package com.zenvetia.staffapp.ui.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.staffapp.main.home.HomeActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.Utils;
import com.tencent.wxop.stat.StatService;

import okhttp3.Call;

import org.json.JSONObject;

class LifecycleHandler implements Application.ActivityLifecycleCallbacks {


    /**
     * Matched against getSimpleName, so a class with one of these names in any package matches,
     * and renaming a listed class removes it from the check.
     */
    private static String[] homeReturnActivityNames = {
            "LikeMeActivity",
            "SystemMessageActivity",
            "ZenvetiaAmountRecordActivity",
            "ReplyMeActivity",
            "GenseeOnliveVideoActivity",
            "ZalreRexOnliveVideoActivity"
    };

    /**
     * These counters only grow. For example, A resumes (1,0) and logs nothing. Opening B pauses A
     * first, giving (1,1), so "foreground: false" is logged even though B resumes next, giving
     * (2,1).
     */
    private int resumedCount;
    private int pausedCount;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    /**
     * Same scheme for visibility. A starts (1,0), then B starts (2,0), then A stops (2,1), and 2 >
     * 1 logs visible true.
     */
    private int startedCount;
    private int stoppedCount;

    @Override
    public void onActivityResumed(Activity activity) {
        resumedCount++;
        // Fires a network request on every resume, including each return from another screen of
        // the app.
        recordActiveUser(activity);
        StatService.onResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        pausedCount++;
        StatService.onPause(activity);
        Log.w("LifecycleHandler", "application is in foreground: " + (resumedCount > pausedCount));
        // Checked in onPause because isFinishing is already true there when finish() has been
        // called.
        returnHomeIfFinishing(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        stoppedCount++;
        Log.w("test", "application is visible: " + (startedCount > stoppedCount));
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    private void returnHomeIfFinishing(Activity activity){
        if (activity.isFinishing()){
            for (String s : homeReturnActivityNames) {
                if (s.equals(activity.getClass().getSimpleName())){
                    // Only a task root starts HomeActivity; otherwise another activity already
                    // lies beneath it in the task.
                    if (activity.isTaskRoot()){
                        activity.startActivity(new Intent(activity, HomeActivity.class));
                    }
                    // Stops at the first matching name, since one class can match at most one
                    // entry.
                    break;
                }
            }
        }else {
            return;
        }
    }

    private void recordActiveUser(Context context){
        // Reads every value from AccountUtils at each call. The response is only logged, and no
        // state here changes.
        ZenvetiaOkHttp.post()
                .url(NetConstant.recordActiveUserUrl)
                .putParams("userId", AccountUtils.getUserId(context))
                .putParams("userNickname", AccountUtils.getNickName(context))
                .putParams("type", "android")
                .putParams("osModel", Build.MODEL)
                .addVersionInfo(context)
                .putParams("appSource", Utils.getChannel(context))
                .putParams("province", AccountUtils.getProvinceName(context))
                .putParams("city", AccountUtils.getCityName(context))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        logResponse(response, id);
                    }

                    public void logResponse(JSONObject response, int id) {
                        if (response != null){
                            Log.d("LifecycleHandler", "recordActiveUser onCallBack: " + response.toString());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // Failures are only logged after the callback's default handling; the
                        // request is not retried.
                        if (e != null){
                            Log.d("LifecycleHandler", "recordActiveUser onError: " + e.getMessage());
                        }
                    }
                });
    }
}
