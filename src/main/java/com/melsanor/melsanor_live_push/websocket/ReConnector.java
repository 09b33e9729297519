package com.melsanor.melsanor_live_push.websocket;

import android.os.Handler;
import android.os.Looper;

/**
 * Schedules reconnects with a growing delay: 1 s, 2 s, 4 s ... up to 30 s. reSet clears the
 * pending retry and starts the delays again from the first.
 */
public abstract class ReConnector {

    private static final long BASE_DELAY = 1000L;
    private static final long MAX_DELAY = 30 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int retryCount;
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            reConnect();
        }
    };

    public abstract void reConnect();

    public void reTry() {
        handler.removeCallbacks(task);
        long delay = Math.min(MAX_DELAY, BASE_DELAY << Math.min(retryCount, 5));
        retryCount++;
        handler.postDelayed(task, delay);
    }

    public void reSet() {
        retryCount = 0;
        handler.removeCallbacks(task);
    }
}
