/*
 * Fetches the JSON at url and passes the whole object to the callback under key; on JSONException
 * the trace is printed and the callback is skipped.
 */
package com.zalrerex.sdk.loader;

import com.zalrerex.sdk.http.JsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class ObjectLoader extends BaseLoader {

    public ObjectLoader(String key, String url) {
        super(key, url);
    }

    @Override
    public final void fetch(LoadCallback callback) {
        JSONObject json;

        try {
            json = JsonRequest.fetchJson(url);
            callback.onResult(key, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
