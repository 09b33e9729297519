/*
 * Stand-in for the okhttputils library (com.zhy.http.okhttp), not that library: a small working
 * replacement with only the members this project calls, doing its requests through okhttp3.
 */
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.RequestCall;
import com.zhy.http.okhttp.utils.Platform;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Holds the process-wide OkHttpClient and runs request calls on it, delivering every callback
 * through the platform executor (the main thread on Android).
 */
public class OkHttpUtils {

  public static final long DEFAULT_MILLISECONDS = 10_000L;

  private static volatile OkHttpUtils sInstance;

  private final OkHttpClient mOkHttpClient;
  private final Platform mPlatform;

  public OkHttpUtils(OkHttpClient okHttpClient) {
    mOkHttpClient = okHttpClient != null ? okHttpClient : new OkHttpClient();
    mPlatform = Platform.get();
  }

  /**
   * Sets the client all later requests use; only the first call takes effect.
   */
  public static OkHttpUtils initClient(OkHttpClient okHttpClient) {
    if (sInstance == null) {
      synchronized (OkHttpUtils.class) {
        if (sInstance == null) {
          sInstance = new OkHttpUtils(okHttpClient);
        }
      }
    }
    return sInstance;
  }

  public static OkHttpUtils getInstance() {
    return initClient(null);
  }

  public OkHttpClient getOkHttpClient() {
    return mOkHttpClient;
  }

  public Executor getDelivery() {
    return mPlatform.defaultCallbackExecutor();
  }

  /**
   * Enqueues the call already built by requestCall and reports its outcome to callback.
   */
  @SuppressWarnings("unchecked")
  public void execute(final RequestCall requestCall, Callback callback) {
    final Callback cb = callback != null ? callback : Callback.CALLBACK_DEFAULT;
    final int id = requestCall.getOkHttpRequest().getId();
    requestCall.getCall().enqueue(new okhttp3.Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        sendFailResultCallback(call, e, cb, id);
      }

      @Override
      public void onResponse(Call call, Response response) {
        try {
          if (call.isCanceled()) {
            sendFailResultCallback(call, new IOException("Canceled!"), cb, id);
            return;
          }
          if (!cb.validateReponse(response, id)) {
            sendFailResultCallback(call,
                new IOException("request failed , reponse's code is : " + response.code()), cb, id);
            return;
          }
          Object result = cb.parseNetworkResponse(response, id);
          sendSuccessResultCallback(result, cb, id);
        } catch (Exception e) {
          sendFailResultCallback(call, e, cb, id);
        } finally {
          if (response.body() != null) {
            response.body().close();
          }
        }
      }
    });
  }

  public void sendFailResultCallback(final Call call, final Exception e, final Callback callback,
      final int id) {
    if (callback == null) {
      return;
    }
    mPlatform.execute(new Runnable() {
      @Override
      public void run() {
        callback.onError(call, e, id);
        callback.onAfter(id);
      }
    });
  }

  @SuppressWarnings("unchecked")
  public void sendSuccessResultCallback(final Object object, final Callback callback,
      final int id) {
    if (callback == null) {
      return;
    }
    mPlatform.execute(new Runnable() {
      @Override
      public void run() {
        callback.onResponse(object, id);
        callback.onAfter(id);
      }
    });
  }

  /**
   * Cancels every queued or running call whose request carries this tag.
   */
  public void cancelTag(Object tag) {
    for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
      if (tag.equals(call.request().tag())) {
        call.cancel();
      }
    }
    for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
      if (tag.equals(call.request().tag())) {
        call.cancel();
      }
    }
  }
}
