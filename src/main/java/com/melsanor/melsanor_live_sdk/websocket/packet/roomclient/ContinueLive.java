/*
 * Holds the continue-live notice of the room channel: the timestamp, status and sequence, each set
 * and read through plain accessors with no checks.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

/**
 * 10017: the live goes on after a pause.
 */
public class ContinueLive {
    private long lTimestamp;
    private int iStatus;
    private long lSequence;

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
