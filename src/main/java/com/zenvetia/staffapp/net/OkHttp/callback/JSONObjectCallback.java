/*
 * Parses a response body whose rs code decides success, and returns the resultMessage object or an
 * empty one. It logs the URL, the first form value and the body. A non-empty rsdesp is posted to
 * onRsDesp before rs is checked, so it is delivered on failures too. On failure the whole body
 * becomes the exception's message, which onError logs; subclasses may override isSuccess and
 * onRsDesp.
 */
package com.zenvetia.staffapp.net.OkHttp.callback;

import android.util.Log;

import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.utils.Platform;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONObject;

public abstract class JSONObjectCallback extends Callback{

    @Override
    public Object parseNetworkResponse(Response response, int id) throws Exception {
        JSONObject jsonObject = parseJsonObject(response, id);
        return jsonObject;
    }

    public JSONObject parseJsonObject(Response response, int id) throws Exception {
        String str = null;

        str = response.body().string();

        if (str != null) {
            Log.e("netlog", "-----------------------------------------------------------------------------");
            Log.e("netlog", "url:       " + response.request().url());
            Log.e("netlog", "data:      " + getMultipartContent(response.request()));
            Log.e("netlog", "response:  " + str);
            Log.e("netlog", "=============================================================================");
        }

        JSONObject jsonObject = new JSONObject(str);

        try {
            final String rsdesp = jsonObject.getString("rsdesp");
            if (rsdesp != null && rsdesp.length() > 0) {
                Platform.get().execute(new Runnable() {
                    @Override
                    public void run() {
                        onRsDesp(rsdesp);
                    }
                });
            }
        } catch (Exception e) {
        }

        // A missing or non-numeric rs throws JSONException. Example: {"rs":0,"rsdesp":"x"} posts
        // onRsDesp("x") and then throws an Exception whose message is that whole text.
        int rs = jsonObject.getInt("rs");
        if (isSuccess(rs)) {
            JSONObject objres = null;
            try {
                // An absent or non-object resultMessage throws here and is swallowed, so a success
                // with no payload yields {}.
                objres = jsonObject.getJSONObject("resultMessage");
            } catch (Exception ex) {}

            if (objres == null)
                objres = new JSONObject();

            return objres;
        }

        throw new Exception(str);
    }

    // returns the fifth line of a multipart body, the value of its first part
    private String getMultipartContent(Request request){
        String result = "";
        RequestBody body = request.body();

        if (body != null) {
            MediaType media = body.contentType();
            // This writes the body a second time, so a file part's file is read again just for
            // logging.
            String s = readRequestBody(request);
            if (media != null && media.toString().contains("multipart/form-data")) {
                String[] parts = s.split("\\r?\\n");

                if (parts != null && parts.length > 4) {
                    result = parts[4];
                }
            }
        }
        return result;
    }

    private static String readRequestBody(final Request request) {
        try {
            // An IOException while writing the body yields a fixed text instead of failing the
            // parse.
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
           return  "did not work" ;
        }
    }

    public boolean isSuccess(int rs)
    {
        // Only rs 1 counts as success; override this to accept other codes.
        return rs == 1;
    }

    public void onRsDesp(String rsdesp){}

    @Override
    public void onError(Call call, Exception e, int id) {
        Log.e("JSONObjectCallback", "JSONObjectCallback onError : " + e.getMessage());
    }
}
