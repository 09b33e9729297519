/*
 * Runs work on the main thread, either at once or posted, or queues it on one background
 * HandlerThread. That thread is created on first use and never quit here. Tasks on it run one
 * after another in posting order, so a long task delays the ones behind it.
 */
package com.zenvetia.core.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * A main-looper handler and one shared background thread for the whole app.
 */
public class ThreadHelper {

  private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
  private static Handler sBackgroundHandler;

  private ThreadHelper() {
  }

  /**
   * The method is synchronized so that concurrent first calls start only one thread.
   */
  private static synchronized Handler backgroundHandler() {
    if (sBackgroundHandler == null) {
      HandlerThread thread = new HandlerThread("ThreadHelper-Background");
      thread.start();
      sBackgroundHandler = new Handler(thread.getLooper());
    }
    return sBackgroundHandler;
  }

  /**
   * Runs at once when already on the main thread, else posts it there.
   */
  public static void runOnUIThread(Runnable runnable) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      runnable.run();
    } else {
      sMainHandler.post(runnable);
    }
  }

  public static void postOnUIThread(Runnable runnable) {
    sMainHandler.post(runnable);
  }

  public static void postOnUIThread(Runnable runnable, long delayMillis) {
    sMainHandler.postDelayed(runnable, delayMillis);
  }

  public static void runOnBackground(Runnable runnable) {
    backgroundHandler().post(runnable);
  }

  public static void removeCallbacks(Runnable runnable) {
    sMainHandler.removeCallbacks(runnable);
    // This also starts the background thread if it does not exist yet.
    backgroundHandler().removeCallbacks(runnable);
  }
}
