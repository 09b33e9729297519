/*
 * Parses responses the same way as JSONObjectCallback and adds a cache keyed by the request's
 * "CacheKey" header. A body is saved only after handleRespone accepts it, meaning it is a JSON
 * object whose "rs" passes checkRSKey. When a request fails, onError looks up the same key, runs
 * handleRespone again on the cached text and passes the object to _getCache. A missing key, an
 * empty entry or any exception during replay goes to _onError with the original error.
 */
package com.zenvetia.core.net.OkHttp.callback;

import android.text.TextUtils;
import android.util.Log;

import com.zenvetia.core.net.cache.CacheManager;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.utils.Platform;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JSONObjectCallback3 extends Callback<JSONObject> {

    /**
     * 有错误码返回的转换类
     */

    @Override
    public JSONObject parseNetworkResponse(Response response, int i) throws Exception {
        String responseStr = response.body().string();

        // This must run before the save below: a rejected body (for example "rs" of 0) throws
        // first, so it never overwrites a good cached copy.
        JSONObject result = handleRespone(responseStr);
        // A good response is kept under the request's "CacheKey" for the fallback in onError.
        String cacheKey = response.request().header("CacheKey");
        if (!TextUtils.isEmpty(cacheKey)) {
            CacheManager.getInstance().saveCache(cacheKey, responseStr);
        }
        return result;
    }

    /**
     * 处理响应数据（也用于解析缓存数据）
     */
    private JSONObject handleRespone(final String rspStr) throws Exception {

        // The text must be a JSON object, or this constructor throws. On the replay path that
        // exception is caught in onError and becomes an _onError call.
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

        // A rejected code throws with the raw body as its message. On the live path this happens
        // before caching; on replay the generic catch in onError catches it.
        if (checkRSKey(obj.getInt("rs"))) {
            JSONObject jsonObject = null;
            try {
                jsonObject = obj.getJSONObject("resultMessage");
            }catch (Exception e){

            }
            return jsonObject == null ? new JSONObject() : jsonObject;
        } else {
            throw new Exception(rspStr);
        }
    }

    /**
     * 拿到需要加密的内容
     */
    private String getContentToEncrypt(Request request) {
        String string = "";
        RequestBody requestBody = request.body();
        MediaType mediaType = request.body().contentType();
        if (requestBody == null) {
            return "";
        }
        String bodyStr = bodyToString(request);
        // Only multipart/form-data bodies produce content: the fifth line (index 4) after
        // splitting on \n or \r\n, or "" when there are four lines or fewer.
        if (mediaType.toString().contains("multipart/form-data")) {
            String[] split = bodyStr.split("\\r?\\n");
            if (split.length > 4) {
                string = split[4];
            }
        }
        return string;
    }

    private static String bodyToString(final Request request) {

        try {
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            // The fixed text returned here is then split by getContentToEncrypt like any other
            // body.
            return "did not work";
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        Log.e("JSONObjectCallback", "JSONObjectCallback onError : " + e.getMessage());
        String cacheKey = call.request().header("CacheKey");
        // An empty or absent "CacheKey" skips the cache and reports the failure directly.
        if (!TextUtils.isEmpty(cacheKey)){
            String response = CacheManager.getInstance().getCache(cacheKey);
            if (!TextUtils.isEmpty(response)){
                // 请求失败时尝试使用缓存数据
                try {
                    JSONObject cachedObject = handleRespone(response);
                    // Example: if a request tagged CacheKey "home" once saved
                    // {"rs":1,"resultMessage":{...}}, the inner object arrives here with the
                    // failed call's id.
                    _getCache(cachedObject,id);
                    return;
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    // _onError always receives the original network exception e; the replay error
                    // e1 is only printed.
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

    protected abstract void _getCache(JSONObject jsonObject,int id);

    protected abstract void _onError(Call call,Exception e, int id);


    public boolean checkRSKey(int rsKey) {
        return rsKey == 1;
    }

    public void onRsDespReturn(String rsdesp) {

    }

}
