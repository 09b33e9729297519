/*
 * Turns a response body into its "resultMessage" object when checkRSKey accepts the "rs" code. Any
 * other code fails the parse, with the raw body as the exception message. A non-empty "rsdesp" is
 * handed to onRsDespReturn through Platform's executor. getContentToEncrypt uses bodyToString to
 * read a request body back as text, and only multipart bodies yield content.
 */
package com.zenvetia.core.net.OkHttp.callback;

import com.zenvetia.core.util.L;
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

public abstract class JSONObjectCallback extends Callback<JSONObject> {

    private static final String TAG = "JSONArrayCallback";

    /**
     * 有错误码返回的转换类
     */

    @Override
    public JSONObject parseNetworkResponse(Response response, int id) throws Exception {
        String rspStr = response.body().string();
        if (response.request() != null) {
            L.d(TAG, response.request().toString());
        }
        L.d(TAG, "response: " + rspStr);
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

        // getInt throws when "rs" is missing or cannot be read as an int, which fails the parse
        // just like a rejected code.
        if (checkRSKey(obj.getInt("rs"))) {
            JSONObject jsonObject =null;
            try {
                // A missing or non-object "resultMessage" is swallowed here, so an accepted
                // response without one returns an empty JSONObject.
                jsonObject = obj.getJSONObject("resultMessage");
            }catch (Exception e){

            }
            return jsonObject == null ? new JSONObject() : jsonObject;
        } else {
            // Example: with {"rs":0,...}, checkRSKey(0) is false, and the thrown exception's
            // message is that whole body.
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
        // Only multipart/form-data bodies are split on line breaks: the fifth line (index 4) is
        // returned when there are more than four lines, and "" in every other case.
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
            // The body is written into an in-memory okio Buffer and read back as UTF-8. An
            // IOException returns the fixed text "did not work" instead of throwing.
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        L.e(TAG, "JSONObjectCallback onError : " + e.getMessage());
    }

    /**
     * Only code 1 counts as success; the method is public and non-final, so a subclass may
     * override it.
     */
    public boolean checkRSKey(int rsKey) {
        return rsKey == 1;
    }

    public void onRsDespReturn(String rsdesp) {

    }

}
