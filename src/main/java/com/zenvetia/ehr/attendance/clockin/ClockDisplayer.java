/*
 * Keeps a displayed clock in step with server time. start records the server time and the local
 * time at that moment, and a Timer then posts both to a Handler every minute. The Handler reports
 * server time plus the local time elapsed since then. Each activity start in the application also
 * runs the task at once, so the display refreshes on return. discard clears the callback, cancels
 * the timer and removes the lifecycle hook.
 */
package com.zenvetia.ehr.attendance.clockin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 打卡时间显示
 */
public class ClockDisplayer {
    private long mServerTime;
    private long mLocalTime;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private MyHandler mMyHandler;
    private boolean mStarted;
    private final Application mApplication;

    public ClockDisplayer(Context context, DisplayCallback callback) {
        initTimer();
        // The Handler binds to the Looper of the constructing thread, so the constructor must run
        // on a thread with a Looper, and updates arrive on that thread.
        mMyHandler = new MyHandler(callback);
        mApplication = (Application) context.getApplicationContext();
        mApplication.registerActivityLifecycleCallbacks(mLifecycleCallback);
    }

    Application.ActivityLifecycleCallbacks mLifecycleCallback = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Runs the task directly on the calling thread instead of waiting for the next tick.
            // Before start both times are 0, so the handler reports device time.
            mTimerTask.run();
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    private void initTimer() {
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putLong("server_time", mServerTime);
                bundle.putLong("local_time", mLocalTime);
                message.setData(bundle);
                mMyHandler.sendMessage(message);
            }
        };
    }

    /**
     * Only the first call takes effect; later calls keep the original reference times. The first
     * timer tick comes one minute after start.
     */
    public synchronized void start(long serverTime) {
        if (mStarted) {
            return;
        }

        mStarted = true;
        mServerTime = serverTime;
        mLocalTime = System.currentTimeMillis();
        // Example: with server time 1,000,000 ms and local time 999,000 ms at start, a tick 60,000
        // ms later reports 1,000,000 + 1,059,000 − 999,000 = 1,060,000.
        mTimer.schedule(mTimerTask, 60 * 1000L, 60 * 1000L);
    }

    /**
     * Marks the displayer as started so a later start() returns early; a cancelled Timer cannot
     * take new schedules in any case.
     */
    public synchronized void discard() {
        if (!mStarted) {
            mStarted = true;
        }

        // Clearing the callback first makes messages already queued return without calling it.
        mMyHandler.clear();
        mTimer.cancel();
        mApplication.unregisterActivityLifecycleCallbacks(mLifecycleCallback);
    }

    private static class MyHandler extends Handler {
        private DisplayCallback callbackReference;

        public MyHandler(DisplayCallback callbackReference) {
            this.callbackReference = callbackReference;
        }

        @Override
        public void handleMessage(Message msg) {
            if (callbackReference == null) {
                return;
            }
            long serverTime = msg.getData().getLong("server_time");
            long localTime = msg.getData().getLong("local_time");

            // A server time of 0 or less falls back to the device clock.
            if (serverTime > 0) {
                callbackReference.onTimeUpdate(serverTime + System.currentTimeMillis() - localTime);
            } else {
                callbackReference.onTimeUpdate(System.currentTimeMillis());
            }
        }

        public void clear() {
            callbackReference = null;
        }
    }

    public interface DisplayCallback {
        void onTimeUpdate(long time);
    }
}
