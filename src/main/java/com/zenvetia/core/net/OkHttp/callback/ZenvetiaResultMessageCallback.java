/*
 * Reads an HTTP response body as JSON and returns its "resultMessage" text, failing the call
 * unless the "rs" field passes checkRSKey. Subclasses can override showMessage to display that
 * text and checkRSKey to change which rs values count as success. By default only 1 is success.
 */
package com.zenvetia.core.net.OkHttp.callback;

import android.util.Log;

import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

import org.json.JSONObject;

public abstract class ZenvetiaResultMessageCallback extends Callback<String> {
    /**
     * 显示接口返回信息
     * @param resultMessage
     */
    public void showMessage(String resultMessage) {

    }

    /**
     * 判断json中rs的值是判断成功或失败
     * @param rs
     * @return
     */
    public boolean checkRSKey(int rs) {
        return rs == 1;
    }

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        String string = response.body().string();
        if (string != null)
        Log.d("duoduo", "response: " + string);
        JSONObject jsonObject = new JSONObject(string);
        String rsDesp = "";
        try {
            rsDesp = jsonObject.getString("resultMessage");
            showMessage(rsDesp);
        }catch (Exception e) {

        }
        // A missing or non-integer "rs" throws here, so the call fails even after resultMessage
        // was read and shown.
        int rs = jsonObject.getInt("rs");
        if (checkRSKey(rs)) {
            return rsDesp;
        } else {
            throw new Exception();
        }
    }
}
