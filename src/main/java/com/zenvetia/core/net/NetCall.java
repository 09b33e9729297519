/*
 * Opens a ranged GET download and returns the still-open response body, so the caller must close
 * it. Each instance builds its own OkHttpClient with a 20-second connect timeout on first use. A
 * 404 status, or a final URL that ends in a particular error marker, is reported as
 * Net404Exception. Every other failure is reported as NetCallException.
 */
package com.zenvetia.core.net;

import com.zenvetia.core.util.L;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class NetCall {
    private static final String TAG = "NetCall";
    private OkHttpClient client;

    public NetCall() {
    }

    /**
     * start picks the first byte to fetch. For example, start 1024 sends "Range: bytes=1024-",
     * asking for everything from byte 1024 onward. A null or empty URL is rejected before any
     * client is created.
     */
    public ResponseBody doGetCallForStream(String url, long start, String accept) throws NetCallException, Net404Exception {
        if (url != null && url.length() >= 1) {
            if (client == null) {
                client = (new OkHttpClient.Builder()).connectTimeout(20000L, TimeUnit.MILLISECONDS).build();
            }
            Request.Builder stringBuilder = new Request.Builder();
            stringBuilder.url(url);
            stringBuilder.get();
            stringBuilder.addHeader("Range", "bytes=" + start + "-");
            if (accept != null) {
                // header() replaces any earlier Accept value instead of adding a second one.
                stringBuilder.header("Accept", accept);
            }
            Request request = stringBuilder.build();
            Response response = null;
            try {
                response = client.newCall(request).execute();
                response.body().contentLength();
                L.d(TAG, "doGetCallForStream range:" + response.header("Range"));
            } catch (IOException e) {
                // When execute throws, response is still null, so the message ends in "null".
                throw new NetCallException("网络访问异常: Unexpected code " + response);
            }
            if (response.isSuccessful()) {
                // Checks the URL of the last network request, after any redirects. The marker is
                // 14 characters long, matching the substring length.
                String redirectUrl = response.networkResponse().request().url().toString();
                if (redirectUrl.substring(redirectUrl.length() - 14).equals("isLiveIdError=")) {
                    response.close();
                    throw new Net404Exception();
                } else {
                    // The body is returned open; closing it is the caller's job.
                    return response.body();
                }
            } else if (response.code() == 404) {
                // The response is closed before each error is thrown, so nothing is left open on
                // these paths.
                response.close();
                throw new Net404Exception();
            } else {
                response.close();
                throw new NetCallException("网络访问异常: Unexpected code " + response);
            }
        } else {
            throw new NetCallException("网络访问异常:url不能为空");
        }
    }

    /**
     * NetManager passes 404 for a not-found result and -99997 for any other failure.
     */
    public interface NetCallBack<T> {
        void onCallBack(T data);

        void onError(int code);
    }

    /**
     * A non-static inner class, so outside NetCall it is referred to as NetCall.Net404Exception.
     */
    public class Net404Exception extends Exception {
        public Net404Exception() {
        }

        public Net404Exception(String detailMessage) {
            super(detailMessage);
        }
    }

    public class NetCallException extends Exception {
        public NetCallException() {
        }

        public NetCallException(String detailMessage) {
            super(detailMessage);
        }
    }
}
