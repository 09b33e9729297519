/*
 * Parses a response body as a JSON object and returns its resultMessage array, without checking
 * any result code. A non-empty rsdesp string is first passed to onRsDesp, which does nothing
 * unless a subclass overrides it; failures are logged by onError.
 */
package com.zenvetia.staffapp.net.OkHttp.callback;

import android.util.Log;

import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.utils.Platform;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JSONArrayCallback extends Callback {
    @Override
    public Object parseNetworkResponse(Response response, int id) throws IOException, JSONException {
        JSONArray jsonArray = parseJsonArray(response, id);
        return jsonArray;
    }

    public JSONArray parseJsonArray(Response response, int id) throws IOException, JSONException {
        String str = null;

        // The body can be read only once, so the string is kept for both logging and parsing.
        str = response.body().string();

        if (str != null)
            Log.e("netlog", "response: " + str);

        JSONObject jsonObject = new JSONObject(str);

        try
        {
            final String rsdesp = jsonObject.getString("rsdesp");
            if (rsdesp != null && rsdesp.length() > 0)
            {
                // Posted through Platform's executor rather than called directly; a missing rsdesp
                // throws and is ignored.
                Platform.get().execute(new Runnable() {
                    @Override
                    public void run() {
                        onRsDesp(rsdesp);
                    }
                });
            }
        }catch (Exception e){}

        // A missing or non-array resultMessage throws JSONException out of the parse.
        JSONArray jsonArray = jsonObject.getJSONArray("resultMessage");

        if (jsonArray == null)
            jsonArray = new JSONArray();

        return jsonArray;
    }

    public void onRsDesp(String rsdesp){}

    @Override
    public void onError(Call call, Exception e, int id) {
        Log.e("JSONArrayCallback", "JSONArrayCallback onError : " + e.getMessage());
    }
}
