/*
 * Uploads a push token ("evidence") to the work-notice server's token/sync endpoint. It sends the
 * token with the logged-in account, employee ID, ANDROID_ID and app version. It returns without a
 * request when the token is empty, ANDROID_ID is missing or the user is logged out. The server
 * reply is only logged: a "flag" of "1" means success, and anything else logs the "error" text or
 * the whole response.
 */
package com.zenvetia.core.push;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.plantask.OSJudgementUtil;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.Utils;

import okhttp3.Call;

import org.json.JSONObject;

public class PushEvidence {
    private static final String TAG = "PushEvidence";
    public static void upload(final Context context, final String evidence) {

        if ( evidence == null || evidence.length() == 0 ) {
            return;
        }

        final String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if ( TextUtils.isEmpty(android_id) ) {
            Log.e(TAG, "failed to query android_id");
            return;
        }
        // Only the ANDROID_ID failure is logged. A logged-out user returns silently.
        if (!AccountUtils.getLoginStatus(context)) {
            return;
        }

        final String account = AccountUtils.getPhoneNum(context);
        final String employeeId = AccountUtils.getEmployeeId(context);
        // The path is appended directly, so the domain string must already end with the separator.
        ZenvetiaOkHttp.post().url(NetEnv.workNoticeDomain()+"token/sync")
                .putParams("account", account)
                .putParams("accountType",String.valueOf(1))
                .putParams("device", android_id)
                .putParams("deviceType", "Android")
                .putParams("version", Utils.getAppVersionName(context))
                .putParams("employeeId", employeeId)
                .putParams("pushEvidence", evidence)
                .putParams("os", "android")
                .putParams("type",  OSJudgementUtil.isMIUI() ? "1" : "0")
                .build()
                .connTimeOut(10000)
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "uploading push evidence failed", e);
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        if (response == null) {
                            Log.e(TAG, "No reponse for push evidence uploading");
                            return;
                        }
                        // optString returns an empty string when "flag" is absent, so a missing
                        // flag falls into the failure branch.
                        String flag = response.optString("flag");
                        if ( "1".equals(flag) ) {
                            Log.d(TAG, "Push evidence has been uploaded successfully, evidence = " + evidence);
                        } else {
                            String errMsg = response.optString("error");
                            // If "error" is absent or empty, the whole response is logged instead.
                            if ( TextUtils.isEmpty(errMsg) ) {
                                errMsg = " something went wrong for rsp: " + response.toString();
                            }
                            Log.e(TAG, errMsg);
                        }
                    }
                });
    }
}
