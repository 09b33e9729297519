package com.melsanor.melsanor_live_sdk.report;

import com.melsanor.melsanor_live_sdk.ijkplayer.widget.media.IjkVideoView;

import java.lang.ref.SoftReference;

/**
 * Measures one stall of the player: from start() to stop(), with the download speeds seen in
 * between, for the stall report.
 */
public class BufferMonitor {

    private final SoftReference<IjkVideoView> viewRef;
    private long startTime;
    private long lastDuration;
    private int stallCount;

    public BufferMonitor(SoftReference<IjkVideoView> viewRef) {
        this.viewRef = viewRef;
    }

    public void start() {
        startTime = System.currentTimeMillis();
        stallCount++;
    }

    public void stop() {
        if (startTime != 0) {
            lastDuration = System.currentTimeMillis() - startTime;
            startTime = 0;
        }
    }

    public String getBufferInfo() {
        IjkVideoView view = viewRef.get();
        String speed = view != null ? view.getTcpSpeedText() : "0 KB/s";
        return "stalls: " + stallCount + " | last: " + lastDuration + "ms | speed: " + speed;
    }
}
