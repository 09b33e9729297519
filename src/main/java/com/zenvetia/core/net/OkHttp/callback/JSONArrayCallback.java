/*
 * Parses a JSON response body and returns its "resultMessage" array. A non-empty "rsdesp" string
 * is handed to onRsDespReturn through Platform's executor, and any other parse failure leaves
 * parseNetworkResponse as an exception.
 */
package com.zenvetia.core.net.OkHttp.callback;

import com.zenvetia.core.util.L;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.utils.Platform;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class JSONArrayCallback extends Callback<JSONArray> {
    private static final String TAG = "JSONArrayCallback";

    @Override
    public JSONArray parseNetworkResponse(Response response, int id) throws Exception {
        String rspStr = response.body().string();
        if (response.request() != null) {
            L.d(TAG, response.request().toString());
        }
        L.d(TAG, "response: " + rspStr);
        // The body must be a JSON object, or this constructor throws.
        JSONObject obj = new JSONObject(rspStr);
        try {
            // getString throws when "rsdesp" is absent, and the empty catch keeps that from
            // failing the parse.
            final String rsDesp = obj.getString("rsdesp");
            if (rsDesp != null && rsDesp.length() > 0) {
                Platform.get().execute(new Runnable() {
                    @Override
                    public void run() {
                        onRsDespReturn(rsDesp);
                    }
                });
            }
        } catch (Exception e) {
        }
        // getJSONArray throws when "resultMessage" is missing or not an array, so such a response
        // fails the parse.
        JSONArray jsonArray = obj.getJSONArray("resultMessage");
        return jsonArray == null ? new JSONArray() : jsonArray;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        L.e(TAG, "JSONArrayCallback onError : " + e.getMessage());
    }

    public void onRsDespReturn(String rsdesp) {

    }
}
