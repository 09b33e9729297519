/*
 * Holds the end-live notice of the room channel: the timestamp, the end time, the status and the
 * sequence. Each value is stored and returned through plain accessors, and nothing checks how the
 * timestamp and end time relate.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

/**
 * 10004: the live ended.
 */
public class EndLive {
    private long lTimestamp;
    private long lEndTime;
    private int iStatus;
    private long lSequence;

    public long getlEndTime() {
        return lEndTime;
    }

    public void setlEndTime(long lEndTime) {
        this.lEndTime = lEndTime;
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
