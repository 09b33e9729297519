/*
 * Returns the rsdesp string of any response body that parses as a JSON object, whatever its result
 * code, and logs the raw body.
 */
package com.zenvetia.staffapp.net.OkHttp.callback;

import android.util.Log;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ZenvetiaRsDespCallback extends Callback {

    @Override
    public Object parseNetworkResponse(Response response, int id) throws IOException, JSONException {
        String rsDesp = parseRsDesp(response, id);
        return rsDesp;
    }

    public String parseRsDesp(Response response, int id) throws IOException, JSONException {
        String str = null;

        str = response.body().string();

        if (str != null)
            Log.e("netlog", "response: " + str);

        JSONObject jsonObject = new JSONObject(str);

        String rsDesp = "";
        try {
            // A missing rsdesp is ignored and the result stays the empty string; an invalid body
            // still throws JSONException.
            rsDesp = jsonObject.getString("rsdesp");
        }catch (Exception e){}
        return rsDesp;

    }
}
