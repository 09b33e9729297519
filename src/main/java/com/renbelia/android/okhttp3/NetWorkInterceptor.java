/*
 * Times each call through OkHttp's chain and passes the filled OkHttpData to DataRecordUtils
 * exactly once per call. On success this happens after the response returns; on an IOException it
 * happens before the exception is rethrown.
 */
package com.renbelia.android.okhttp3;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Records each call through the client: URL, status, sizes, start and duration. A failed call is
 * recorded with code -1 before the failure goes on.
 */
public class NetWorkInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        OkHttpData data = new OkHttpData();
        data.url = request.url().toString();
        data.startTime = System.currentTimeMillis();
        if (request.body() != null) {
            long length = request.body().contentLength();
            // contentLength is -1 when the size is unknown, so unknown sizes are recorded as 0.
            data.requestSize = length < 0 ? 0 : length;
        }
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            data.code = -1;
            data.costTime = System.currentTimeMillis() - data.startTime;
            DataRecordUtils.recordUrlRequest(data);
            throw e;
        }
        data.code = response.code();
        // Taken when proceed returns, before the caller reads the response body, so reading the
        // body is not in costTime.
        data.costTime = System.currentTimeMillis() - data.startTime;
        if (response.body() != null) {
            long length = response.body().contentLength();
            data.responseSize = length < 0 ? 0 : length;
        }
        if (Env.DEBUG) {
            Log.d(Env.TAG, data.url + " " + data.code + " " + data.costTime + "ms");
        }
        DataRecordUtils.recordUrlRequest(data);
        return response;
    }
}
