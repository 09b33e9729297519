package com.melsanor.internal.imsdk.imservice.listeners;

/**
 * Waits for the reply that carries the sequence number of a sent packet. ListenerQueue calls
 * onTimeout when no reply came within the timeout.
 */
public abstract class PacketListener {
    private static final long DEFAULT_TIMEOUT = 8000L;

    private final long timeout;
    private long createTime;

    public PacketListener() {
        this(DEFAULT_TIMEOUT);
    }

    public PacketListener(long timeout) {
        this.timeout = timeout;
        this.createTime = System.currentTimeMillis();
    }

    public long getTimeout() {
        return timeout;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * @param response the reply body, a CodedInputStream positioned after the header
     */
    public abstract void onSuccess(Object response);

    public abstract void onFailure();

    public abstract void onTimeout();
}
