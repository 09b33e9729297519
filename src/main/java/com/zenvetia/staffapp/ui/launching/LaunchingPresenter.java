/*
 * Decides where the app goes after the splash screen and runs two startup network tasks. The
 * constructor runs once, when LaunchingActivity.onStart first builds the presenter. It shows the
 * installed version name and requests a visitor id if none is stored. navigateOnLaunch sends the
 * user to the guide screen on first run and to the sign-in screen when logged out. For a logged-in
 * user it asks the server whether an agreement needs signing, then opens the protocol screen or
 * the home screen. Every navigation path starts the target on the UI thread and then finishes the
 * launching activity.
 */
package com.zenvetia.staffapp.ui.launching;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.zenvetia.staffapp.im.manager.SimpleImManager;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.staffapp.ui.homepage.ZenvetiaProtocolActivity;
import com.zenvetia.staffapp.ui.main.HomeActivity;
import com.zenvetia.staffapp.util.AccountUtils;
import com.tencent.bugly.crashreport.CrashReport;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchingPresenter {
    /**
     * Used for every UI call, preference read and intent made by this presenter.
     */
    private LaunchingActivity activity;

    public LaunchingPresenter(LaunchingActivity activity) {
        this.activity = activity;
        showVersionName();
        fetchVisitorId();
    }

    public void navigateOnLaunch() {
        Intent intent = null;
        // The flag is set to true before leaving, so the guide screen appears only on the launch
        // where the flag is still false.
        if (!AccountUtils.getFlagKeyC(activity)) {
            AccountUtils.setFlagKeyC(activity, true);
            intent = new Intent(activity, GuidingActivity.class);
        } else if (AccountUtils.isLoggedIn(activity)) {
            // The logged-in path returns early: navigation happens in the protocol query's
            // callback, and the IM connection starts without waiting for it.
            queryProtocolStatus();
            SimpleImManager.getInstance().connect();
            return;
        } else {
            intent = new Intent(activity, ZenvetiaSignInActivity.class);
        }

        final Intent navigateIntent = intent;
        // startActivity followed by finish removes the splash from the back stack, so pressing
        // back from the next screen does not return to it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(navigateIntent);
                activity.finish();
            }
        });
    }

    private void showVersionName() {
        PackageManager manager = activity.getPackageManager();
        try {
            // A flags value of 0 asks only for basic package info. A versionName of "2.3" is
            // passed on as "v2.3". A missing package is only logged, and the label stays empty.
            PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
            String version = info.versionName;
            activity.showVersion("v" + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void queryProtocolStatus() {
        final Context ctx = activity;
        ZenvetiaOkHttp.newPostFormBuilder()
                .url("mobile_uc/my_protocol/queryNeedSignedAgreementByUserId.action")
                .putParams("userId", (Object) AccountUtils.getUserId(ctx))
                .withContext(ctx)
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((JSONObject) response, id);
                    }

                    public void handleResponse(JSONObject jsonObject, int unused) {
                        // Defaults to 0, so a null body or a missing or non-integer field sends
                        // the user to HomeActivity.
                        int needSignNum = 0;
                        if (jsonObject != null) {
                            try {
                                needSignNum = jsonObject.getInt("needSignedAgreement");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        Intent protocolIntent = null;
                        // Only the exact value 1 opens the protocol screen; 0, 2 or any other
                        // number goes to HomeActivity.
                        if (needSignNum == 1) {
                            protocolIntent = new Intent(activity, ZenvetiaProtocolActivity.class);
                        }
                        if (protocolIntent == null) {
                            protocolIntent = new Intent(activity, HomeActivity.class);
                        }
                        final Intent finalIntent = protocolIntent;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.startActivity(finalIntent);
                                activity.finish();
                            }
                        });
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A failed request still moves on to HomeActivity, so the user is not left
                        // on the splash screen.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.startActivity(new Intent(activity, HomeActivity.class));
                                activity.finish();
                            }
                        });
                    }
                });
    }

    private void fetchVisitorId() {
        final Context ctx = activity;
        // The request is made only when no visitor id is stored; TextUtils.isEmpty treats both
        // null and "" as missing.
        if (TextUtils.isEmpty(AccountUtils.getVisitId(ctx))) {
            ZenvetiaOkHttp.newPostFormBuilder()
                    .url(NetConstant.createVisitorUrl)
                    .withContext(ctx)
                    .build()
                    .execute(new JSONObjectCallback2() {
                        @Override
                        public void onResponse(Object response, int id) {
                            handleVisitorResponse((JSONObject) response, id);
                        }

                        public void handleVisitorResponse(JSONObject jsonObject, int id) {
                            if (jsonObject != null) {
                                Log.e("xiaoming", "onCallBack: " + jsonObject.toString());
                                try {
                                    // The id is read as an int from resultMessage, and a
                                    // non-integer value throws JSONException, so nothing is
                                    // stored. An id of 1024 is saved as "1024" and also set as the
                                    // crash reporter's user id.
                                    int visitId = jsonObject.getInt("resultMessage");
                                    Log.e("xiaoming", "onCallBack visitorID: " + visitId);
                                    AccountUtils.setVisitId(ctx, String.valueOf(visitId));
                                    CrashReport.setUserId(String.valueOf(visitId));
                                } catch (JSONException e) {
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int i2) {
                        }
                    });
        }
    }
}
