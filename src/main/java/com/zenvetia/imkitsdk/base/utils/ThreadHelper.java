/*
 * Runs Runnables on one background HandlerThread started when the class loads, or on the main
 * thread through mainHandler. The run methods execute inline when already on the target thread and
 * post otherwise; the post methods always queue. The background thread's Handler exists only once
 * its looper is prepared, so each MyHandlerThread call waits on a latch until onLooperPrepared has
 * created it.
 */
package com.zenvetia.imkitsdk.base.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

public class ThreadHelper {

    public static MyHandlerThread handlerThread;

    static {
        handlerThread = new MyHandlerThread("ThreadHelper" + "-Thread");
        handlerThread.start();
    }

    public static void runOnHandlerThread(Runnable r) {
        if (Thread.currentThread() == handlerThread) {
            r.run();
        } else {
            handlerThread.post(r);
        }
    }

    /**
     * Removes r from both queues, since the same Runnable may have been posted to either thread.
     */
    public static void removeCallbacks(Runnable r) {
        handlerThread.removeCallbacks(r);
        mainHandler.removeCallbacks(r);
    }

    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static void runOnMainThread(Runnable r) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    public static void postToMainThread(Runnable r) {
        mainHandler.post(r);
    }

    public static void postToMainThreadDelayed(Runnable r, long delayMillis) {
        mainHandler.postDelayed(r, delayMillis);
    }

    private static class MyHandlerThread extends HandlerThread {

        public CountDownLatch readyLatch = new CountDownLatch(1);
        public Handler handler = null;

        public MyHandlerThread(String name) {
            super(name);
        }

        /**
         * Runs on the new thread itself, so new Handler() binds to its looper; countDown then
         * frees any caller waiting in awaitHandler.
         */
        @Override
        public void onLooperPrepared() {
            handler = new Handler();
            readyLatch.countDown();
        }

        public void post(Runnable r) {
            awaitHandler();
            handler.post(r);
        }

        public void postDelayed(Runnable r, long delayMillis) {
            awaitHandler();
            handler.postDelayed(r, delayMillis);
        }

        public void removeCallbacks(Runnable r) {
            awaitHandler();
            handler.removeCallbacks(r);
        }

        /**
         * Blocks until the latch opens, retrying after each interruption, then restores the
         * caller's interrupt flag so the interruption is not lost.
         */
        private void awaitHandler() {
            if (handler == null) {
                boolean interrupted = false;
                while (true) {
                    try {
                        readyLatch.await();
                        break;
                    } catch (InterruptedException e) {
                        interrupted = true;
                    }
                }
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }
}
