/*
 * Each intent sends a form POST to the version-check endpoint with fixed channel, app and system
 * codes. The server's versionCode string is parsed and compared with the installed app's
 * versionCode. Only a larger server value leads to reading apkUrl, updateType and versionDetail
 * and sending a local update broadcast. JSON and number-parsing errors are printed and the check
 * ends; request errors go to the callback's base onError.
 */
package com.zenvetia.staffapp.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;

import java.util.Arrays;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateService extends IntentService {

    private String apkUrl;
    private String versionDetail;

    private int updateType;

    public UpdateService() {
        this("UpdateService");
    }

    public UpdateService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        checkNewVersion();
    }

    /***
     * 检查服务器版本
     */
    private void checkNewVersion() {
        ZenvetiaOkHttp.newPostFormBuilder()
                .url("mobile_um/version/checkNewVersion.action")
                .addParams("channelCode", (Object) "SHANG_DE")
                .addParams("appCode", (Object) "PORTAL_MOBILE")
                .addParams("sysType", (Object) "Android")
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleVersionResponse((JSONObject) response, id);
                    }

                    public void handleVersionResponse(JSONObject response, int id) {
                        try {
                            // Example: a server value of "12" against installed 11 counts as
                            // newer. A non-numeric string throws NumberFormatException, which is
                            // caught below, and nothing is sent.
                            if (isNewerVersion(Integer.parseInt(response.getString("versionCode")))) { // 有新版本
                                apkUrl = response.getString("apkUrl");
                                updateType = response.getInt("updateType");
                                // This local shadows the field; the field is set only from the
                                // split result below.
                                String versionDetail = response.getString("versionDetail");
                                // Only the second part is kept: "1.2#,#Fixes" gives "Fixes". With
                                // no separator, the field keeps its earlier value, which is null
                                // on the first check.
                                String[] detailArray = versionDetail.split("#,#");
                                Log.i("TAG", "onCallBack: detailArray--->" + Arrays.toString(detailArray));

                                if(detailArray != null && detailArray.length > 1)
                                    UpdateService.this.versionDetail = detailArray[1];
                                sendUpdateBroadcast(apkUrl, updateType, UpdateService.this.versionDetail);
                                return;
                            }
                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                            return;
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });
    }

    private void sendUpdateBroadcast(String apkUrl, int updateType, String versionDetail) {
        // Only update types 0 and 1 are broadcast; any other value ends the check silently.
        if (updateType == 0 || updateType == 1) {
            Intent intent = new Intent("com.zenvetia.staffapp.update_broadcast_receiver");
            intent.putExtra("versionUrl", apkUrl);
            intent.putExtra("versionType", updateType);
            intent.putExtra("versionDetail", versionDetail);
            // LocalBroadcastManager delivers only to receivers registered inside this app's
            // process.
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    /**
     * 是否较新版本
     *
     * @return 服务器版本号大于当前版本号时为true
     */
    private boolean isNewerVersion(int versionCode) {
        // When the installed version cannot be read it counts as 0, so any positive server code
        // counts as newer.
        return versionCode > getVersionCode();
    }

    /**
     * 获取当前版本号
     *
     * @return 当前版本号，获取失败时为0
     */
    public int getVersionCode() {
        int versionCode = 0;
        try {
            // Any lookup exception is swallowed, leaving the result at 0.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
        }
        return versionCode;
    }
}
