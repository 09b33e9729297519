package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

/**
 * One piece of a stitched replay file: the room time it starts at and how long it lasts (s).
 */
public class SequenceInfo {
    long lSequence;
    double iDuration;

    public long getlSequence() {
        return lSequence;
    }

    public double getiDuration() {
        return iDuration;
    }
}
