/*
 * Wraps an okhttp-utils request so a call can carry its own read, write and connect timeouts. When
 * callInMainThread is set, the call also runs synchronously on the calling thread instead of
 * through the parent's execute. buildCall is the hub: it generates the OkHttp Request and picks
 * the shared OkHttpClient unless one was set. When any timeout is positive it derives a client
 * with those timeouts, then stores the Call in mCall for getCall, cancel and execute. The derived
 * client's build() goes through OkHttp3Aspect's around advice, using the static join point made at
 * class load and a BuildClosure.
 */
package com.zenvetia.core.net.OkHttp;

import android.support.annotation.VisibleForTesting;

import com.renbelia.android.okhttp3.OkHttp3Aspect;
import com.zenvetia.core.util.ObjectsUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.OkHttpRequest;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 能在子线程也运行的call
 */

public class RequestCallDecorator extends RequestCall {
  // OkHttp3Aspect 监控 OkHttpClient.Builder.build() 的切点
  private static JoinPoint.StaticPart buildJoinPoint;

  // 单元测试中,是否在主线程中处理
  @VisibleForTesting
  public static boolean callInMainThread = false;

  /**
   * Client used by every buildCall; once timeouts are applied it is replaced by the derived
   * client.
   */
  private OkHttpClient mOkHttpClient;
  private Call mCall;
  /**
   * Timeouts in milliseconds; zero or negative means unset until buildCall fills the missing ones
   * with OkHttpUtils.DEFAULT_MILLISECONDS.
   */
  private long readTimeOut;
  private long writeTimeOut;
  private long connTimeOut;

  static {
    Factory factory = new Factory("RequestCallDecorator.java", RequestCallDecorator.class);
    // Describes the call to OkHttpClient.Builder.build() returning OkHttpClient, which buildCall
    // pairs with a builder to form the join point handed to the aspect.
    buildJoinPoint = factory.makeSJP("method-call",
        factory.makeMethodSig("1", "build", "okhttp3.OkHttpClient$Builder", "", "", "",
            "okhttp3.OkHttpClient"), 94);
  }

  public RequestCallDecorator(OkHttpRequest request) {
    super(request);
  }

  @Override public void execute(Callback callback) {
    // Synchronous path: the callback's onResponse or onError runs on this thread, the response
    // body is closed, and onAfter runs in every case.
    if (callInMainThread) {
      // 单元测试中,在主线程中处理
      buildCall(callback);
      if (callback == null) {
        callback = Callback.CALLBACK_DEFAULT;
      }
      final int id = getOkHttpRequest().getId();
      Response response = null;
      try {
        response = execute();
        callback.onResponse(callback.parseNetworkResponse(response, id), id);
      } catch (Exception e) {
        callback.onError(getCall(), e, id);
        e.printStackTrace();
      } finally {
        if (response != null && response.body() != null) {
          response.body().close();
        }
        callback.onAfter(id);
      }
    } else {
      super.execute(callback);
    }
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
    Request request = getOkHttpRequest().generateRequest(callback);

    if (mOkHttpClient == null) {
      mOkHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
      ObjectsUtil.requireNonNull(mOkHttpClient, "No OkHttpClient can be used");
    }

    // Example: readTimeOut 5000 with the others 0 gives read 5000 and write and connect
    // DEFAULT_MILLISECONDS, all written back to the fields.
    if (readTimeOut > 0 || writeTimeOut > 0 || connTimeOut > 0) {
      readTimeOut = readTimeOut > 0 ? readTimeOut : OkHttpUtils.DEFAULT_MILLISECONDS;
      writeTimeOut = writeTimeOut > 0 ? writeTimeOut : OkHttpUtils.DEFAULT_MILLISECONDS;
      connTimeOut = connTimeOut > 0 ? connTimeOut : OkHttpUtils.DEFAULT_MILLISECONDS;

      OkHttpClient.Builder clientBuilder = mOkHttpClient.newBuilder()
          .readTimeout(readTimeOut, TimeUnit.MILLISECONDS)
          .writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS)
          .connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
      JoinPoint joinPoint = Factory.makeJP(buildJoinPoint, this, clientBuilder);
      try {
        // The closure state order of decorator, builder and join point must match what
        // BuildClosure.run unpacks.
        mOkHttpClient = (OkHttpClient) OkHttp3Aspect.aspectOf()
            .aroundBuild(new BuildClosure(new Object[] {this, clientBuilder, joinPoint})
                .linkClosureAndJoinPoint(4112));
      } catch (Throwable throwable) {
        // Rethrows whatever the advice throws, checked or not, without wrapping.
        throw sneakyThrow(throwable);
      }
    }

    mCall = mOkHttpClient.newCall(request);
    return mCall;
  }

  /**
   * Reached through BuildClosure.run when the advice proceeds; only the builder is used.
   */
  static final OkHttpClient doBuild(RequestCallDecorator decorator,
      OkHttpClient.Builder clientBuilder, JoinPoint joinPoint) {
    return clientBuilder.build();
  }

  public void setOkHttpClient(OkHttpClient mOkHttpClient) {
    this.mOkHttpClient = mOkHttpClient;
  }

  public Call getCall() {
    return mCall;
  }

  public void cancel() {
    if (mCall != null) {
      mCall.cancel();
    }
  }

  public Response execute() throws IOException {
    // Rebuilds mCall before each synchronous execution, so a client set through setOkHttpClient,
    // or any timeouts, take effect.
    buildCall(null);
    return mCall.execute();
  }

  // 原样抛出切面中的异常
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at the call site, so the checked Throwable passes the
    // compiler; the method never returns normally.
    throw (T) thrown;
  }
}
