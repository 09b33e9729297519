/*
 * Returns the resultMessage string of a response whose rs is 1, after passing that string to
 * onResultMessage. onResultMessage is called directly on the parsing thread and before rs is
 * checked, so it also runs for failed responses. A missing resultMessage skips the call and leaves
 * "".
 */
package com.zenvetia.staffapp.net.OkHttp.callback;

import android.util.Log;

import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

import org.json.JSONObject;

public abstract class ZenvetiaResultMessageCallback extends Callback{

    @Override
    public Object parseNetworkResponse(Response response, int id) throws Exception {
        String parseResultMessage = parseResultMessage(response, id);
        return parseResultMessage;
    }

    public String parseResultMessage(Response response, int id) throws Exception {
        String str = null;

        str = response.body().string();

        if (str != null)
            Log.e("netlog", "response: " + str);

        JSONObject jsonObject = new JSONObject(str);

        String resultMessage = "";

        try
        {
            resultMessage = jsonObject.getString("resultMessage");
            onResultMessage(resultMessage);
        }catch (Exception e){}

        int rs = jsonObject.getInt("rs");

        if (isSuccess(rs))
        {
            return resultMessage;
        }

        // The exception has no message, so onError sees null from getMessage().
        throw new Exception();

    }

    public void onResultMessage(String resultMessage){}

    public boolean isSuccess(int rs)
    {
        return rs == 1;
    }
}
