/*
 * Keeps a static map from url to listener. intercept lets the request run and, when the response
 * has a body and its url has a listener, swaps in a ProgressBody whose source counts bytes as they
 * are read and posts the percentage to the main thread each time it changes. Listeners match the
 * request url string exactly, so addListener must come before the response arrives, and
 * removeListener ends reporting.
 */
package com.zenvetia.core.image.newversion.glide;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Reports the download progress of image urls to the listener registered for each url, on the
 * main thread. It works on the OkHttp client that loads the images.
 */
public class ProgressInterceptor implements Interceptor {

    /**
     * Concurrent because network threads read it while other threads add and remove entries.
     */
    private static final Map<String, ProgressListener> LISTENERS = new ConcurrentHashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void addListener(String url, ProgressListener listener) {
        if (url != null && listener != null) {
            // A second listener for the same url replaces the first.
            LISTENERS.put(url, listener);
        }
    }

    public static void removeListener(String url) {
        if (url != null) {
            LISTENERS.remove(url);
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // The key is the full url string, query included.
        String url = chain.request().url().toString();
        ResponseBody body = response.body();
        if (body == null || !LISTENERS.containsKey(url)) {
            return response;
        }
        // newBuilder keeps the status and headers; only the body is swapped, and nothing has been
        // read from it yet.
        return response.newBuilder().body(new ProgressBody(url, body)).build();
    }

    private static class ProgressBody extends ResponseBody {
        private final String url;
        private final ResponseBody body;
        /**
         * Created on the first source() call and reused, so every caller reads the same counting
         * stream and the count is never restarted.
         */
        private BufferedSource source;

        ProgressBody(String url, ResponseBody body) {
            this.url = url;
            this.body = body;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(counting(body.source()));
            }
            return source;
        }

        private Source counting(Source delegate) {
            return new ForwardingSource(delegate) {
                long read;
                // Starts at -1 so the first read posts even a 0% value.
                int lastPercent = -1;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long n = super.read(sink, byteCount);
                    // contentLength is -1 when the size is unknown, and then every report is 0.
                    long total = contentLength();
                    read += n == -1 ? 0 : n;
                    // For example, 50000 of 200000 bytes read gives 25; a post happens only when
                    // this whole-number value moves.
                    final int percent = total > 0 ? (int) (read * 100 / total) : 0;
                    // Looked up on each read, so removing the listener mid-download stops further
                    // posts.
                    final ProgressListener listener = LISTENERS.get(url);
                    if (listener != null && percent != lastPercent) {
                        lastPercent = percent;
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(percent);
                            }
                        });
                    }
                    return n;
                }
            };
        }
    }
}
