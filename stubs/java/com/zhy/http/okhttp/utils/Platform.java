/*
 * Stand-in for the okhttputils library (com.zhy.http.okhttp), not that library: a small working
 * replacement with only the members this project calls, doing its requests through okhttp3.
 */
package com.zhy.http.okhttp.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs callbacks on the Android main thread.
 */
public class Platform {

  private static final Platform PLATFORM = new Platform();

  private final Executor mExecutor = new Executor() {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable r) {
      handler.post(r);
    }
  };

  public static Platform get() {
    return PLATFORM;
  }

  public Executor defaultCallbackExecutor() {
    return mExecutor;
  }

  public void execute(Runnable runnable) {
    mExecutor.execute(runnable);
  }
}
