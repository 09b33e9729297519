/*
 * Stand-in for the okhttputils library (com.zhy.http.okhttp), not that library: a small working
 * replacement with only the members this project calls, doing its requests through okhttp3.
 */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One built request: optional per-call timeouts, then execute with a callback (asynchronous) or
 * without (synchronous).
 */
public class RequestCall {
  private final OkHttpRequest okHttpRequest;
  private Request request;
  private Call call;

  private long readTimeOut;
  private long writeTimeOut;
  private long connTimeOut;

  public RequestCall(OkHttpRequest request) {
    this.okHttpRequest = request;
  }

  public RequestCall readTimeOut(long readTimeOut) {
    this.readTimeOut = readTimeOut;
    return this;
  }

  public RequestCall writeTimeOut(long writeTimeOut) {
    this.writeTimeOut = writeTimeOut;
    return this;
  }

  public RequestCall connTimeOut(long connTimeOut) {
    this.connTimeOut = connTimeOut;
    return this;
  }

  public Call buildCall(Callback callback) {
    request = okHttpRequest.generateRequest(callback);
    OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
    if (readTimeOut > 0 || writeTimeOut > 0 || connTimeOut > 0) {
      client = client.newBuilder()
          .readTimeout(readTimeOut > 0 ? readTimeOut : OkHttpUtils.DEFAULT_MILLISECONDS,
              TimeUnit.MILLISECONDS)
          .writeTimeout(writeTimeOut > 0 ? writeTimeOut : OkHttpUtils.DEFAULT_MILLISECONDS,
              TimeUnit.MILLISECONDS)
          .connectTimeout(connTimeOut > 0 ? connTimeOut : OkHttpUtils.DEFAULT_MILLISECONDS,
              TimeUnit.MILLISECONDS)
          .build();
    }
    call = client.newCall(request);
    return call;
  }

  public void execute(Callback callback) {
    buildCall(callback);
    if (callback != null) {
      callback.onBefore(getCall().request(), getOkHttpRequest().getId());
    }
    OkHttpUtils.getInstance().execute(this, callback);
  }

  public Call getCall() {
    return call;
  }

  public Request getRequest() {
    return request;
  }

  public OkHttpRequest getOkHttpRequest() {
    return okHttpRequest;
  }

  public Response execute() throws IOException {
    buildCall(null);
    return call.execute();
  }

  public void cancel() {
    if (call != null) {
      call.cancel();
    }
  }
}
