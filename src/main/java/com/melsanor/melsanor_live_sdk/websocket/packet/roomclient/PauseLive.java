/*
 * Holds the pause notice of the room channel: the timestamp, the pause time, the status and the
 * sequence. Each value is stored and returned through plain accessors with no checks or
 * conversion.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

/**
 * 10016: the live was paused.
 */
public class PauseLive {
    private long lTimestamp;
    private long lPauseTime;
    private int iStatus;
    private long lSequence;

    public long getlPauseTime() {
        return lPauseTime;
    }

    public void setlPauseTime(long lPauseTime) {
        this.lPauseTime = lPauseTime;
    }

    public long getlTimestamp() {
        return lTimestamp;
    }

    public void setlTimestamp(long lTimestamp) {
        this.lTimestamp = lTimestamp;
    }

    public int getiStatus() {
        return iStatus;
    }

    public void setiStatus(int iStatus) {
        this.iStatus = iStatus;
    }

    public long getlSequence() {
        return lSequence;
    }

    public void setlSequence(long lSequence) {
        this.lSequence = lSequence;
    }
}
