/*
 * Sends heartbeats on a single scheduled thread: startHeartbeat asks the listener for a packet at
 * once and then every interval seconds, each send raises heartBeatRetryCount, and
 * onHeartbeatPacketAck resets it to zero. When a tick finds the count at MAX_HEARTBEAT_COUNT, it
 * sends nothing, shuts the timer down and tells the listener of the death, so a new startHeartbeat
 * is then needed. stopHeartbeat or release ends the timer.
 */
package com.melsanor.melsanor_live_push.websocket;

import com.melsanor.melsanor_live_push.utils.LogUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 心跳中心
 */

public class HeartbeatCenter {
    private final String TAG = HeartbeatCenter.class.getSimpleName();
    /**
     * 心跳间隔（秒）
     */
    private long interval;
    private Listener listener;
    private int heartbeatCount;
    /**
     * 最多应答延迟次数，3次心跳未收到响应，告知上层
     */
    private static final int MAX_HEARTBEAT_COUNT = 3;

    private ScheduledExecutorService executorService;

    /**
     * Counts sends that have not been acknowledged yet, and is volatile so the timer thread sees
     * resets made by the thread that handles acks. With no acks and an interval of 5, the ticks at
     * 0, 5 and 10 send packets and raise it to 3, so the tick at 15 reports death instead of
     * sending.
     */
    private volatile int heartBeatRetryCount;

    public HeartbeatCenter(Listener listener, long interval) {
        this.listener = listener;
        this.interval = interval;
    }

    public void startHeartbeat() {
        // Shuts down any running timer first, so a restart never leaves two tasks sending.
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdownNow();
            executorService = null;
        }

        //重置心跳死亡计时器
        heartBeatRetryCount = 0;

        executorService = Executors.newScheduledThreadPool(1);
        executorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (shouldSendHeartbeatPacket()) {
                    sendHeartbeatPacket();
                }
            }
        }, 0, interval, TimeUnit.SECONDS);
    }

    public void onHeartbeatPacketAck() {
        synchronized (this) {
            heartBeatRetryCount = 0;
        }
    }

    private void sendHeartbeatPacket() {
        listener.sendHeartbeatPacket();
        synchronized (this) {
            heartBeatRetryCount++;
        }
    }

    /**
     * @return 是否需要发送心跳包。当心跳死亡时，会返回false.
     */
    private boolean shouldSendHeartbeatPacket() {
        if (heartBeatRetryCount >= MAX_HEARTBEAT_COUNT) {
            //取消心跳发送，并将死亡事件告知上层
            onHeartbeatDeath();
            return false;
        }
        return true;
    }

    /**
     * 取消心跳定时器。
     */
    public void stopHeartbeat() {
        if (executorService != null) {
            executorService.shutdownNow();
            executorService = null;
        }
    }

    public void release() {
        stopHeartbeat();
        listener = null;
    }

    /**
     * 心跳死亡
     */
    private void onHeartbeatDeath() {
        //重置心跳死亡计时器
        heartBeatRetryCount = 0;
        //取消定时任务
        stopHeartbeat();
        if (listener != null) {
            listener.onHeartbeatDeath();
        }
        LogUtil.dTag(TAG, "onHeartbeatDeath");
    }

    public interface Listener {
        void sendHeartbeatPacket();

        void onHeartbeatDeath();
    }
}
