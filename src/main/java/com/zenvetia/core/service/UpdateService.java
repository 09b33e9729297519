/*
 * Checks a server for a newer app version and announces it inside the app. Each intent posts the
 * channel, app code, system type, employee id and local version code. The JSON reply is parsed in
 * onResponse and compared with the local version. When the reply is newer, has a download URL and
 * has update type 0 or 1, sendUpdateBroadCast sends it as a local broadcast. Any parse failure is
 * logged and nothing is sent.
 */
package com.zenvetia.core.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.core.util.L;

import java.util.Arrays;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * @description 版本更新服务
 */
public class UpdateService extends IntentService{
    public static final String TAG = "UpdateService";
    /**
     * Prefixed with the application id; receivers must register this action with
     * LocalBroadcastManager to get the result.
     */
    public static final String ACTION_UPDATE = AppInstance.APPLICATION_ID + ".update_broadcast_receiver";
    private int versionCode;
    private int versionType;
    private String downloadUrl;
    private String versionDetail;

    public UpdateService(){
        this(TAG);
    }
    public UpdateService(String name){
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        getVersionCodeForNet();
    }



    private void getVersionCodeForNet() {
        ZenvetiaOkHttp.post()
                .url(NetEnv.getVersionUpdateDomain() + "grayRelease/checkNewVersion.do")
                .putParams("channelCode", "SHANG_DE")
                .putParams("appCode", "PORTAL_MOBILE")
                .putParams("sysType", "Android")
                .putParams("employeeId", AccountUtils.getEmployeeId(UpdateService.this))
                .putParams("versionCode", AppInstance.VERSION_CODE)
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        try {
                            // The server sends versionCode as a string; a non-numeric value throws
                            // and is caught below, so no broadcast goes out.
                            versionCode = Integer.parseInt(response.getString("versionCode"));
                            if(judgeVersionCode(versionCode)){
                                versionType = response.getInt("updateType");
                                downloadUrl = response.getString("androidDownloadUrl");
                                String versionDetailString = response.getString("versionDetail");
                                // Splits the detail on "#,#" and keeps the text after the marker:
                                // "2.1#,#Bug fixes" gives "Bug fixes", plain "Bug fixes" is kept
                                // whole, and "2.1#,#" loses its trailing empty part and yields
                                // "2.1"; three or more parts give an empty detail.
                                String[] detailArray = versionDetailString.split("#,#");
                                L.i(TAG, "onCallBack: detailArray--->" + Arrays.toString(detailArray));
                                if (detailArray != null) {
                                    if (detailArray.length == 2) {
                                        versionDetail = detailArray[1] != null ? detailArray[1] : "";
                                    } else if (detailArray.length == 1) {
                                        versionDetail = detailArray[0] != null ? detailArray[0] : "";
                                    } else {
                                        versionDetail = "";
                                    }
                                } else {
                                    versionDetail = "";
                                }
                                if(!TextUtils.isEmpty(downloadUrl)){
                                    sendUpdateBroadCast(downloadUrl, versionType, versionDetail, versionCode);
                                }
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                            L.i(TAG, "Exception： " + e.getMessage());
                        }
                    }

                    /**
                     * 联网失败
                     * @param call
                     * @param e
                     * @param id
                     */
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Runs the base callback's error handling first, then logs; the service
                        // sends nothing on a network failure.
                        super.onError(call, e, id);
                        L.i(TAG, "onError： " + e.getMessage());
                    }
                });

    }

    private void sendUpdateBroadCast(String url, int versionType, String versionDetail, int versionCode){
        // Only update types 0 and 1 are broadcast; any other type is dropped without a log.
        if(versionType == 0 || versionType == 1){
            Intent intent = new Intent(ACTION_UPDATE);
            // setPackage and the local broadcast keep delivery to receivers inside this app.
            intent.setPackage(getPackageName());
            intent.putExtra("versionType", versionType);
            intent.putExtra("versionDetail", versionDetail);
            intent.putExtra("apkUrl", url);
            intent.putExtra("versionCode", versionCode);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    /**
     * 从服务器获取的版本是否大于本地版本
     * @param onNetVersionCode
     * @return
     */
    private boolean judgeVersionCode(int onNetVersionCode){
        // VERSION_CODE is a string parsed here, so a non-numeric value throws into the caller's
        // catch. Only a strictly higher server version counts: server 12 against local 11 returns
        // true, 11 against 11 returns false.
        int localVerionCode = Integer.parseInt(AppInstance.VERSION_CODE);
        if(onNetVersionCode > localVerionCode){
            return true;
        }
        return false;
    }

}
