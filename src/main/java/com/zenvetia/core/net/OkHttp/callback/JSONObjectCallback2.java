/*
 * Parses the whole response body into a JSONObject without checking "rs" or "resultMessage", so
 * subclasses get the raw object. A body that is not a JSON object makes parsing throw.
 */
package com.zenvetia.core.net.OkHttp.callback;

import com.zenvetia.core.util.L;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

import org.json.JSONObject;

public abstract class JSONObjectCallback2 extends Callback<JSONObject> {

    private static final String TAG = JSONObjectCallback2.class.getSimpleName();

    @Override
    public JSONObject parseNetworkResponse(Response response, int id) throws Exception {
        String rspStr = response.body().string();
        if (response.request() != null) {
            L.d(TAG, response.request().toString());
        }
        L.d(TAG, "response: " + rspStr);
        return new JSONObject(rspStr);
    }
}
