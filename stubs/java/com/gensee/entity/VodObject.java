/*
 * A stand-in for the Gensee SDK (com.gensee), not that SDK: only the members this app calls,
 * written from its callers. There is no Gensee service here: rooms and replays are joined and
 * report their states to the callbacks, but carry no audio, video or documents.
 */
package com.gensee.entity;

/** A recorded class: its id, times (ms), length (ms) and size (bytes). */
public class VodObject {
    private final String vodId;
    private final long startTime;
    private final long endTime;
    private final long storage;

    public VodObject(String vodId, long startTime, long endTime, long storage) {
        this.vodId = vodId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.storage = storage;
    }

    public String getVodId() {
        return vodId;
    }

    public int getDuration() {
        return (int) (endTime - startTime);
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStorage() {
        return storage;
    }
}
