/*
 * Asks the server whether a newer build of the app exists and, if so, hands the download URL and
 * release notes to a registered listener. checkNewVersion posts a fixed form request. The
 * asynchronous callback compares the returned versionCode with the installed package's
 * versionCode, fills the presenter's fields and calls notifyListener. The listener has to be
 * registered before the response arrives, or the result is dropped.
 */
package com.zenvetia.staffapp.ui.main;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;

import java.util.Arrays;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePresenter {
    private Activity activity;
    private int versionCode;
    private String versionDetail;
    private String apkUrl;
    private int updateType;

    private VersionUpdateListener listener;

    public UpdatePresenter(Activity activity) {
        this.activity = activity;
    }

    public void checkNewVersion() {
        ZenvetiaOkHttp
                .newPostFormBuilder()
                .url("mobile_um/version/checkNewVersion.action")
                .addParam("channelCode", (Object) "SHANG_DE")
                .addParam("appCode", (Object) "PORTAL_MOBILE")
                .addParam("sysType", (Object) "Android")
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleVersionResponse((JSONObject) response, id);
                    }

                    public void handleVersionResponse(JSONObject json, int id) {
                        Log.i("TAG", "onCallBack: json--->" + json);
                        if(json != null) {
                            try {
                                // versionCode arrives as a string and is parsed here. A
                                // non-numeric value raises NumberFormatException, which is caught
                                // below, so no listener is notified.
                                versionCode = Integer.parseInt(json.getString("versionCode"));
                                if(isNewerVersion(versionCode)) {
                                    String detailJSON = json.getString("versionDetail");
                                    // Only the text before the first "#,#" separator is kept, so
                                    // "Fix A#,#Fix B" yields "Fix A". split always returns at
                                    // least one element, so the whole string is kept when no
                                    // separator appears.
                                    String[] detailArray = detailJSON.split("#,#");
                                    Log.i("TAG", "onCallBack: detailArray--->" + Arrays.toString(detailArray));
                                    if(detailArray != null && detailArray.length > 0) {
                                        versionDetail = detailArray[0];
                                    }
                                    apkUrl = json.getString("apkUrl");
                                    updateType = json.getInt("updateType");
                                    notifyListener();
                                }

                            } catch (JSONException | NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });

    }

    private void notifyListener() {
        // Only update types 0 and 1 reach the listener. Any other value leaves the stored fields
        // set but triggers nothing.
        if((updateType == 0 || updateType == 1) && listener != null) {
            listener.onUpdate(apkUrl, versionDetail);
        }
    }

    private boolean isNewerVersion(int version) {
        Log.i("TAG", "judgeVersionCode:" + version);
        return version > getCurrentVersionCode();
    }

    private int getCurrentVersionCode() {
        // Stays 0 if the package lookup fails, so any positive remote versionCode then counts as
        // newer.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            Log.i("TAG", "getVersionCode:" + packageInfo.versionCode);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {

        }

        return versionCode;
    }

    public void setVersionUpdateListener(VersionUpdateListener listener) {
        this.listener = listener;
    }

    public interface VersionUpdateListener {
        void onUpdate(String apkUrl, String versionDetail);
    }
}
