/*
 * Body of the auth request, with two constructors for two ways of authenticating. The first sets
 * ra, id, userId, f and tp. The second sets ra, invitation, token, channelCode and f. Each leaves
 * the other's fields at null or 0.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

/**
 * Body of POST {live|video}Host/auth.
 */
public class LiveAuthReq {
    private int ra;
    private String id;
    private String userId;
    private String f;
    private int tp;
    private String channelCode;
    /**
     * Neither constructor sets liveId, so it stays 0 unless setLiveId is called.
     */
    private long liveId;
    private String invitation;
    /**
     * Only the second constructor sets token, and no accessor here reads or changes it.
     */
    private String token;

    /**
     * Fields of the invitation form stay null here.
     */
    public LiveAuthReq(int ra, String id, String userId, String f, int tp) {
        this.ra = ra;
        this.id = id;
        this.userId = userId;
        this.f = f;
        this.tp = tp;
    }

    /** Auth of the portrait live: the room's invitation code, the user's token and the app's channel. */
    public LiveAuthReq(int ra, String invitation, String token, String channelCode, String f) {
        // tp stays 0 in this form.
        this.ra = ra;
        this.invitation = invitation;
        this.token = token;
        this.channelCode = channelCode;
        this.f = f;
    }

    public int getRa() {
        return ra;
    }

    public void setRa(int ra) {
        this.ra = ra;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getF() {
        return f;
    }

    public void setF(String f) {
        this.f = f;
    }

    public int getTp() {
        return tp;
    }

    public void setTp(int tp) {
        this.tp = tp;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public long getLiveId() {
        return liveId;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public String getInvitation() {
        return invitation;
    }

    public void setInvitation(String invitation) {
        this.invitation = invitation;
    }
}
