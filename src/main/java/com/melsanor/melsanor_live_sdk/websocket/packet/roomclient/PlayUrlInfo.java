/*
 * Holds one stream address as the server sends it: the CDN type, the URL type, the URL, its
 * constraints text and the sequence. None of the values are parsed or checked here.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

/**
 * A stream address: its CDN type, URL type and URL.
 */
public class PlayUrlInfo {
    private int eCdnType;
    private int eUrlType;
    private String sUrl;
    /**
     * The constraints are kept as raw text and never parsed in this class.
     */
    private String sConstraints;
    private long lSequence;

    public int geteCdnType() {
        return eCdnType;
    }

    public void seteCdnType(int eCdnType) {
        this.eCdnType = eCdnType;
    }

    public int geteUrlType() {
        return eUrlType;
    }

    public void seteUrlType(int eUrlType) {
        this.eUrlType = eUrlType;
    }

    public String getsUrl() {
        return sUrl;
    }

    public void setsUrl(String sUrl) {
        this.sUrl = sUrl;
    }

    public String getsConstraints() {
        return sConstraints;
    }

    public void setsConstraints(String sConstraints) {
        this.sConstraints = sConstraints;
    }

    public long getlSequence() {
        return lSequence;
    }

    public void setlSequence(long lSequence) {
        this.lSequence = lSequence;
    }
}
