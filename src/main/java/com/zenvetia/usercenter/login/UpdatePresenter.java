/*
 * Asks the version-update endpoint whether a newer build exists for this employee and app, and
 * reports the answer through a VersionUpdateListener. getVersionCodeForNet posts the local version
 * code; its callback stores the response in the fields, passes any apk URL to the listener at
 * once, and, only when the server's code is higher than the local one, also reads the name and
 * update type and calls setUpdateInfo. The listener should be set before the response arrives, and
 * onDestroy must be called on teardown: it drops the Activity, cancels requests tagged with this
 * presenter and clears the listener.
 */
package com.zenvetia.usercenter.login;

import android.app.Activity;
import android.text.TextUtils;

import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.AppInstance;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePresenter {

    private Activity act;
    private int versionCode;
    private String downloadUrl;
    private String versionName, versionUrl;
    private int versionType;

    /**
     * Set through setOnUpdateListener; while it is null, results are parsed into the fields but
     * nobody is told.
     */
    private VersionUpdateListener updateListener;

    /**
     * The two callbacks fire separately: setUpdateUrl for any non-empty apk URL whatever the
     * version, setUpdateInfo only for a newer version whose update type is 0 or 1.
     */
    public interface VersionUpdateListener{
        void setUpdateInfo(String downloadUrl,String updateUrl, String versionName, int versionCode);
        void setUpdateUrl(String url);
    }

    public UpdatePresenter(Activity act){
        this.act = act;
    }

    public void getVersionCodeForNet(){
        ZenvetiaOkHttp.post().tag(this).url(NetEnv.getVersionUpdateDomain() + "grayRelease/checkNewVersion.do")
                .putParams("channelCode", "SHANG_DE")
                .putParams("appCode", "PORTAL_MOBILE")
                .putParams("sysType", "Android")
                .putParams("employeeId", AccountUtils.getEmployeeId(act))
                .putParams("versionCode", AppInstance.VERSION_CODE)
                .build().execute(new JSONObjectCallback() {
            @Override
            public void onResponse(JSONObject response, int id) {
                // onDestroy nulls act, so a response that arrives after teardown is ignored.
                if (act == null) {
                    return;
                }
                if(response == null){
                    return;
                }

                try {
                    // versionCode comes back as a string; a non-numeric value throws
                    // NumberFormatException, the catch below handles it, and nothing is reported.
                    versionCode = Integer.parseInt(response.getString("versionCode"));
                    downloadUrl = response.getString("androidDownloadUrl");

                    //apkUrl
                    versionUrl = response.getString("apkUrl");
                    if(updateListener != null && !TextUtils.isEmpty(versionUrl)){
                        updateListener.setUpdateUrl(versionUrl);
                    }

                    if(judgeVersionCode(versionCode)){
                        versionName = response.optString("version","");
                        // When "version" is missing or empty, the name falls back to the first
                        // "#,#"-separated piece of versionDetail, e.g. "2.1.0#,#notes" gives
                        // "2.1.0".
                        if("".equals(versionName)){
                            String [] descript = response.getString("versionDetail").split("#,#");
                            if(descript != null && descript.length > 0){
                                versionName = descript[0] != null? descript[0]:"";
                            }
                        }
                        versionType = response.getInt("updateType");
                        setUpdateInfo();
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }
        });
    }

    private void setUpdateInfo(){
        // Other update type values are stored, but they trigger no callback.
        if(versionType == 0 || versionType == 1){
            if(updateListener != null){
                updateListener.setUpdateInfo(downloadUrl,versionUrl, versionName, versionCode);
            }
        }
    }

    private boolean judgeVersionCode(int versionCode){
        // The local AppInstance.VERSION_CODE is parsed as an int, e.g. a server code of 105
        // against local "104" gives true, and equal codes give false.
        return versionCode > Integer.parseInt(AppInstance.VERSION_CODE);
    }

    public void setOnUpdateListener(VersionUpdateListener updateListener){
        this.updateListener = updateListener;
    }

    public void onDestroy(){
        act = null;
        ZenvetiaOkHttp.getInstance().cancelTag(this);
        this.setOnUpdateListener(null);
    }

}
