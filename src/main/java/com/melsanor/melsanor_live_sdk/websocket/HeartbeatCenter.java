/*
 * Runs a fixed-rate task on its own one-thread scheduler that sends a heartbeat through the owning
 * channel and counts each send, while an ack resets the count. When the count reaches the limit,
 * the task stops the scheduler and calls the channel's onHeartbeatDeath. startHeartbeat can be
 * called again to restart from a zero count, and release stops the task and drops the channel.
 */
package com.melsanor.melsanor_live_sdk.websocket;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Heartbeat of one channel: sends a packet every interval seconds; three sends without an ack
 * count as a dead link and are reported to the channel.
 */
public class HeartbeatCenter {

    private static final int MAX_HEARTBEAT_COUNT = 3;

    private WebSocketChannel<?> channel;
    private final long interval;
    private ScheduledExecutorService executorService;
    private volatile int heartBeatRetryCount;

    HeartbeatCenter(WebSocketChannel<?> channel, long interval) {
        this.channel = channel;
        this.interval = interval;
    }

    public void startHeartbeat() {
        // Shutting down the previous scheduler first leaves at most one heartbeat task per center.
        stopHeartbeat();
        heartBeatRetryCount = 0;
        executorService = Executors.newScheduledThreadPool(1);
        executorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // The limit is checked before sending. The count is 0 at start and goes 1, 2, 3
                // after the sends at 0, interval and 2×interval. The run at 3×interval then
                // reports death, so death comes about three intervals after the last ack.
                if (heartBeatRetryCount >= MAX_HEARTBEAT_COUNT) {
                    heartBeatRetryCount = 0;
                    stopHeartbeat();
                    if (channel != null) {
                        channel.onHeartbeatDeath();
                    }
                    return;
                }
                if (channel != null) {
                    channel.sendHeartbeatPacket();
                }
                synchronized (HeartbeatCenter.this) {
                    heartBeatRetryCount++;
                }
            }
        }, 0, interval, TimeUnit.SECONDS);
    }

    public void onHeartbeatPacketAck() {
        synchronized (this) {
            // After an ack the next run starts counting from zero again, so a link that acks every
            // packet never reaches the limit.
            heartBeatRetryCount = 0;
        }
    }

    public void stopHeartbeat() {
        if (executorService != null) {
            // shutdownNow stops future runs, and nulling the field makes a repeated stop a no-op.
            executorService.shutdownNow();
            executorService = null;
        }
    }

    public void release() {
        stopHeartbeat();
        channel = null;
    }
}
