/*
 * Base callback that reads the response body as text, logs the request and the body, and parses
 * the body into a JSONObject; a body that is not a JSON object throws JSONException.
 */
package com.zenvetia.push;

import android.util.Log;

import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

import org.json.JSONObject;

abstract class JsonCallback extends Callback<JSONObject> {
    private static final String TAG = "JsonCallback";

    @Override
    public JSONObject parseNetworkResponse(Response response, int id) throws Exception {
        String body = response.body().string();
        if (response.request() != null) {
            Log.d(TAG, response.request().toString());
        }
        Log.d(TAG, "response: " + body);
        return new JSONObject(body);
    }
}
