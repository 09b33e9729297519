/*
 * Returns the string value of "resultMessage" when checkRSKey accepts the "rs" code, and otherwise
 * fails the parse with an Exception that has no message. A non-empty "rsdesp" reaches
 * onRsDespReturn through Platform's executor. Read errors, a body that is not a JSON object and a
 * missing "rs" all propagate out of parseNetworkResponse.
 */
package com.zenvetia.core.net.OkHttp.callback;

import com.zenvetia.core.util.L;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.utils.Platform;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ZenvetiaStringCallBack extends Callback<String> {
    private static final String TAG ="ZenvetiaStringCallBack";
    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        String rspStr = null;
        try {
            rspStr = response.body().string();
            if (response.request() != null) {
                L.d(TAG, response.request().toString());
            }
            L.d(TAG, "response: " + rspStr);
        } catch (IOException e) {
            L.d(TAG, "onError: " + (e == null ? "" : e.getMessage()));
            // The read failure is rethrown unchanged, so the caller sees the same IOException.
            throw e;
        }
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
            L.d(TAG, "onError: " + (e == null ? "" : e.getMessage()));
        }
        if (checkRSKey(obj.getInt("rs"))) {
            String resultMessage = "";
            try {
                // The body is parsed a second time here. A missing "resultMessage" leaves the
                // result as "" instead of failing.
                JSONObject jsonObject = new JSONObject(rspStr);
                resultMessage = jsonObject.getString("resultMessage");
            } catch (JSONException e) {
                L.d(TAG, "onError: " + (e == null ? "" : e.getMessage()));
            }
            L.d(TAG, "response: " + rspStr);
            return resultMessage;
        } else {
            // This exception has no message, so onError's e.getMessage() is null for a rejected
            // code.
            throw new Exception();
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        L.e(TAG, "ZenvetiaStringCallBack onError : " + e.getMessage());

    }

    public boolean checkRSKey(int rsKey) {
        return rsKey == 1;
    }

    public void onRsDespReturn(String rsdesp) {

    }
}
