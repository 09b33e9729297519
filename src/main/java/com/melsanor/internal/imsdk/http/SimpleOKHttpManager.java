/*
 * Runs asynchronous HTTP GET requests through one shared OkHttp client and reports each outcome to
 * a BaseCallback on the Android main thread. getInstance lazily builds the single manager, and get
 * builds a request and hands the call to enqueue. enqueue's OkHttp callback runs off the main
 * thread and turns cancellation, a missing body, an I/O failure or the body text into a call to
 * dispatchError or dispatchSuccess. Both dispatchers post to a Handler bound to the main Looper,
 * so onSuccess and onFailure may touch UI.
 */
package com.melsanor.internal.imsdk.http;

import android.os.Handler;
import android.os.Looper;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.melsanor.internal.imsdk.http.callback.BaseCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SimpleOKHttpManager {
    /**
     * volatile makes the fully constructed manager visible to other threads once the
     * double-checked lock in getInstance publishes it.
     */
    private static volatile SimpleOKHttpManager instance=null;
    private OkHttpClient client;
    private final Handler mainHandler;

    private SimpleOKHttpManager() {
        // Timeouts are in milliseconds: 30 * 1000 gives a 30 s connect limit, and 20 * 1000 gives
        // 20 s each for writes and reads. Stetho is added as a network interceptor, so it sees
        // each request as actually sent.
        this.client=new OkHttpClient.Builder().connectTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(20 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(20 * 1000, TimeUnit.MILLISECONDS)
                .addNetworkInterceptor(new StethoInterceptor())
                .build();
        // Bound to the main Looper so every posted callback runs on the UI thread, whichever
        // OkHttp worker thread produced the result.
        this.mainHandler=new Handler(Looper.getMainLooper());
    }

    public static SimpleOKHttpManager getInstance() {
        // The unlocked first check skips the lock once the instance exists; the second check
        // inside the lock stops two threads that both saw null from each building a client.
        if (instance==null) {
            synchronized (SimpleOKHttpManager.class) {
                if (instance==null) {
                    instance=new SimpleOKHttpManager();
                }
            }
        }
        return instance;
    }

    public void get(String url, BaseCallback callback) {
        Request request=new Request.Builder().url(url)
                .get()
                .build();
        enqueue(client.newCall(request), callback);
    }

    /**
     * A null call is ignored, and its callback is then never invoked. Otherwise each OkHttp
     * outcome leads to exactly one dispatch attempt.
     */
    public void enqueue(Call call, final BaseCallback callback) {
        if (call != null) {
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Connection errors and timeouts arrive here as CODE_FAILED; the message can
                    // be null when the exception carries none.
                    dispatchError(callback, HttpConstants.CODE_FAILED, e.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // This runs before the body check, so a call whose isCanceled() returns true
                        // reports CODE_CANCELED even when a body arrived.
                        if (call.isCanceled()) {
                            dispatchError(callback, HttpConstants.CODE_CANCELED, "this request is canceled!");
                            return;
                        }
                        if (response == null || response.body() == null) {
                            dispatchError(callback, HttpConstants.CODE_EMPTY, "response is empty");
                            return;
                        }
                        // string() reads the whole body into memory and can throw while reading,
                        // which the catch below reports as CODE_FAILED.
                        dispatchSuccess(callback, response.body().string());
                    } catch (Exception e) {
                        dispatchError(callback, HttpConstants.CODE_FAILED, e.getLocalizedMessage());
                    } finally {
                        // Closing in finally releases the body on every path, including the early
                        // return for a canceled call.
                        if (response != null && response.body() != null) {
                            response.body().close();
                        }
                    }
                }
            });
        }
    }

    /**
     * Posting instead of calling directly means failures reach the caller later, on the main
     * thread; a null callback drops the result silently.
     */
    private void dispatchError(final BaseCallback callback, final int code, final String msg) {
        if (callback != null && mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(code, msg);
                }
            });
        }
    }

    /**
     * Same main-thread posting as dispatchError, carrying the full body text.
     */
    public void dispatchSuccess(final BaseCallback callback, final String data) {
        if (callback != null && mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(data);
                }
            });
        }
    }
}
