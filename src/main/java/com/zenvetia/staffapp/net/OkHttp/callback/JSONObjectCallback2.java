/*
 * Returns the whole response body parsed as a JSON object, with no result-code check, logging or
 * rsdesp handling; a body that is not a JSON object throws JSONException.
 */
package com.zenvetia.staffapp.net.OkHttp.callback;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JSONObjectCallback2 extends Callback<JSONObject> {

    @Override
    public JSONObject parseNetworkResponse(Response response, int id) throws IOException, JSONException {

        String str = response.body().string();
        JSONObject jsonObject = new JSONObject(str);

        return jsonObject;
    }
}
