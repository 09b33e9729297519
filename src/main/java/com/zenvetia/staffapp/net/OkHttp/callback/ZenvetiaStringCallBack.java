/*
 * Returns the resultMessage string of a response whose rs is 1, first posting any non-empty rsdesp
 * to onRsDesp. Failures, including any rs other than 1, reach onError, which only logs the
 * exception message.
 */
package com.zenvetia.staffapp.net.OkHttp.callback;

import android.util.Log;

import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.utils.Platform;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ZenvetiaStringCallBack extends Callback{

    @Override
    public Object parseNetworkResponse(Response response, int id) throws Exception {
        String parseResultMessage = parseResultMessage(response, id);
        return parseResultMessage;
    }

    public String parseResultMessage(Response response, int id) throws Exception {

        String str = null;

        // A read failure is passed on to the caller as an error.
        try {
            str = response.body().string();
        } catch (IOException e) {
            throw e;
        }

        // A null body text returns null instead of throwing.
        if(str != null){

            JSONObject jsonObject =new JSONObject(str);
            try
            {
                final String rsdesp = jsonObject.getString("rsdesp");
                if(rsdesp != null && rsdesp.length() > 0) {
                    Platform.get().execute(new Runnable() {
                        @Override
                        public void run() {
                            onRsDesp(rsdesp);
                        }
                    });

                }

            }catch (Exception e){
            }

            // This is read after rsdesp is posted, so onRsDesp also runs for failures; a missing
            // rs throws JSONException.
            int rs = jsonObject.getInt("rs");

            if (isSuccess(rs))
            {
                String obj="";
                try {
                    // Parses the body again; a missing resultMessage leaves "", so a success can
                    // return an empty string.
                    obj = new JSONObject(str).getString("resultMessage");
                } catch (JSONException ex) {
                }
                // Only successful bodies are logged.
                Log.e("netlog", "response: " + str);
                return obj;
            }

            // The exception carries no message, so onError logs "ZenvetiaStringCallBack onError :
            // null".
            throw new Exception();
        }
        return null;
    }

    public boolean isSuccess(int rs)
    {
        return rs == 1;
    }

    public void onRsDesp(String rsdesp){}


    @Override
    public void onError(Call call, Exception e, int id) {
        Log.e("ZenvetiaStringCallBack", "ZenvetiaStringCallBack onError : " + e.getMessage());
    }
}
