/*
 * Holds the unsent text and keyboard mode of one session as a row of the draft table. That table
 * is keyed by sessionId alone, so writing a draft through ImTable.replace overwrites any earlier
 * draft with that sessionId.
 */
package com.zenvetia.new_im.db;

/**
 * What the chat screen keeps of a session between visits: the text not sent and the keyboard mode.
 */
public class Draft {

    private long sessionId;
    private int sessionType;
    /**
     * sessionName and imageUrl fill the list row of a session that is known only by its draft.
     */
    private String sessionName;
    private String imageUrl;
    /**
     * SessionItem.hasDraft treats null or empty text as no draft.
     */
    private String msgContent;
    /**
     * The session row sorts by this time only when it is strictly later than the latest message
     * time.
     */
    private long msgCreateTime;
    private int keyboardType;

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public int getSessionType() {
        return sessionType;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public String getSessionName() {
        return sessionName;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public long getMsgCreateTime() {
        return msgCreateTime;
    }

    public void setMsgCreateTime(long msgCreateTime) {
        this.msgCreateTime = msgCreateTime;
    }

    public int getKeyboardType() {
        return keyboardType;
    }

    public void setKeyboardType(int keyboardType) {
        this.keyboardType = keyboardType;
    }
}
