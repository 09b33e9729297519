/*
 * Holds a CDN change notice: the new CDN type, its sequence and the pull addresses to use. The
 * values are kept exactly as set.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

/**
 * 10015: the pull stream moved to another CDN.
 */
public class ChangeCdnNotify {
    private int eCdnType;
    private long lSequence;
    /**
     * The array is stored and returned as given, with no copy, and is null until set.
     */
    private PlayUrlInfo[] streamPullUrls;

    public int geteCdnType() {
        return eCdnType;
    }

    public void seteCdnType(int eCdnType) {
        this.eCdnType = eCdnType;
    }

    public long getlSequence() {
        return lSequence;
    }

    public void setlSequence(long lSequence) {
        this.lSequence = lSequence;
    }

    public PlayUrlInfo[] getStreamPullUrls() {
        return streamPullUrls;
    }

    public void setStreamPullUrls(PlayUrlInfo[] streamPullUrls) {
        this.streamPullUrls = streamPullUrls;
    }
}
