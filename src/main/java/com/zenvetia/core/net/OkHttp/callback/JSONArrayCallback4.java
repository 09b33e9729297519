/*
 * Parses responses into the "resultMessage" array and stores each parsed body under the request's
 * "CacheKey" header. When a request fails, onError replays the stored body through the same
 * parsing and passes the array to _getCache. A missing key, an empty cache entry or a replay that
 * throws all end in _onError. Subclasses supply both abstract methods for this failure path.
 */
package com.zenvetia.core.net.OkHttp.callback;

import android.text.TextUtils;
import android.util.Log;

import com.zenvetia.core.net.cache.CacheManager;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.utils.Platform;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JSONArrayCallback4 extends Callback<JSONArray> {
    @Override
    public JSONArray parseNetworkResponse(Response response, int i) throws Exception {
        String responseStr = response.body().string();
        // Parsing runs before saving, so a body that throws here (not a JSON object, or with no
        // "resultMessage" array) is never cached and cannot be replayed later.
        JSONArray result = handleRespone(responseStr);
        // A good response is kept under the request's "CacheKey" for the fallback in onError.
        String cacheKey = response.request().header("CacheKey");
        if (!TextUtils.isEmpty(cacheKey)) {
            CacheManager.getInstance().saveCache(cacheKey, responseStr);
        }
        return result;
    }

    /**
     * Used by both the live path and the cache replay, so a cached body with a non-empty "rsdesp"
     * fires onRsDespReturn again when it is replayed.
     */
    private JSONArray handleRespone(final String rspStr) throws Exception {
        JSONObject obj = new JSONObject(rspStr);
        try {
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
        JSONArray jsonArray = obj.getJSONArray("resultMessage");
        return jsonArray == null ? new JSONArray() : jsonArray;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        Log.e("JSONArrayCallback", "JSONArrayCallback onError : " + e.getMessage());
        // The key is read from the failed call's own request, so the header that stored a body on
        // success is the one that finds it here.
        String cacheKey = call.request().header("CacheKey");
        if (!TextUtils.isEmpty(cacheKey)){
            String response = CacheManager.getInstance().getCache(cacheKey);
            if (!TextUtils.isEmpty(response)){
                // 请求失败时尝试使用缓存数据
                try {
                    JSONArray cachedArray = handleRespone(response);
                    _getCache(cachedArray,id);
                    return;
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    // Both catch branches pass the original network exception e to _onError; the
                    // replay error e1 is only printed.
                    _onError(call,e,id);
                    return;
                } catch (Exception e1) {
                    e1.printStackTrace();
                    _onError(call,e,id);
                    return;
                }
            }
            _onError(call,e,id);
            return;
        }
        _onError(call,e,id);
    }

    protected abstract void _getCache(JSONArray jsonArray,int id);

    protected abstract void _onError(Call call,Exception e, int id);

    public void onRsDespReturn(String rsdesp) {

    }
}
