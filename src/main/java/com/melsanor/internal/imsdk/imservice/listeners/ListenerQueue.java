package com.melsanor.internal.imsdk.imservice.listeners;

import com.melsanor.internal.imsdk.utils.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Pending replies, keyed by the sequence number of the request. While started, a timer looks
 * every second for listeners whose timeout has passed, removes them and calls onTimeout.
 */
public class ListenerQueue {
    private static final long CHECK_INTERVAL = 1000L;

    private static final ListenerQueue instance = new ListenerQueue();

    public static ListenerQueue getInstance() {
        return instance;
    }

    private final Logger logger = Logger.getLogger(ListenerQueue.class);
    private final Map<Short, PacketListener> callBackQueue = new ConcurrentHashMap<>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "im-listener-queue");
        t.setDaemon(true);
        return t;
    });
    private ScheduledFuture<?> checkTask;

    private ListenerQueue() {
    }

    public synchronized void start() {
        if (checkTask == null) {
            checkTask = timer.scheduleWithFixedDelay(this::checkTimeout, CHECK_INTERVAL, CHECK_INTERVAL,
                    TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Stops the timeout checks and drops the pending listeners: their connection is gone, so no
     * reply will come for them.
     */
    public synchronized void stop() {
        if (checkTask != null) {
            checkTask.cancel(false);
            checkTask = null;
        }
        callBackQueue.clear();
    }

    /**
     * A null listener is ignored: a request sent without one expects no reply.
     */
    public void push(short seqNo, PacketListener listener) {
        if (listener == null) {
            return;
        }
        listener.setCreateTime(System.currentTimeMillis());
        callBackQueue.put(seqNo, listener);
    }

    public PacketListener pop(short seqNo) {
        return callBackQueue.remove(seqNo);
    }

    private void checkTimeout() {
        long now = System.currentTimeMillis();
        for (Map.Entry<Short, PacketListener> entry : callBackQueue.entrySet()) {
            PacketListener listener = entry.getValue();
            if (now - listener.getCreateTime() >= listener.getTimeout()
                    && callBackQueue.remove(entry.getKey(), listener)) {
                logger.warn("packet#timeout, seqNo:%d", (int) entry.getKey());
                try {
                    listener.onTimeout();
                } catch (RuntimeException e) {
                    logger.error("packet#timeout handler failed: %s", e.getMessage());
                }
            }
        }
    }
}
