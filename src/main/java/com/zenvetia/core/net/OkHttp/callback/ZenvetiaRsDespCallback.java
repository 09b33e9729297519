/*
 * Parses the body as a JSON object and returns only its "rsdesp" string, or "" when that key is
 * absent. A body that is not a JSON object makes parsing throw.
 */
package com.zenvetia.core.net.OkHttp.callback;

import com.zenvetia.core.util.L;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * 解析响应，返回其中的 rsdesp 字段
 */
public abstract  class  ZenvetiaRsDespCallback extends Callback<String> {

    private static final String TAG = "ZenvetiaRsDespCallback";
    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        String rspStr = response.body().string();
        if (response.request() != null) {
            L.d(TAG, response.request().toString());
        }
        L.d(TAG, "response: " + rspStr);
        JSONObject obj = new JSONObject(rspStr);
        String rsDesp = "";
        try {
            rsDesp = obj.getString("rsdesp");
        } catch (Exception e) {
        }
        return rsDesp;
    }


}
