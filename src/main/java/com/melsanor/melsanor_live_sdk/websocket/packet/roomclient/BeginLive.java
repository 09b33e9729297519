/*
 * Holds the begin-live notice of the room channel: its timestamp, status and sequence, each read
 * and written through plain accessors with no checks.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

/**
 * 10003: the live began.
 */
public class BeginLive {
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
