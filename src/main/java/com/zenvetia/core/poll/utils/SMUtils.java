package com.zenvetia.core.poll.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the frames the main thread draws, to measure smoothness: each frame adds one to the
 * counter while sampling runs.
 */
public class SMUtils {
    private static final AtomicInteger sCount = new AtomicInteger(0);
    private static volatile boolean sRunning = false;

    private static final Choreographer.FrameCallback sFrameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            if (!sRunning) {
                return;
            }
            sCount.incrementAndGet();
            Choreographer.getInstance().postFrameCallback(this);
        }
    };

    /** Starts counting (on the main thread) and returns the counter. */
    public static AtomicInteger startSampleSM() {
        if (!sRunning) {
            sRunning = true;
            sCount.set(0);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Choreographer.getInstance().removeFrameCallback(sFrameCallback);
                    Choreographer.getInstance().postFrameCallback(sFrameCallback);
                }
            });
        }
        return sCount;
    }

    public static boolean isRunning() {
        return sRunning;
    }

    public static void stopSampleSM() {
        sRunning = false;
    }
}
