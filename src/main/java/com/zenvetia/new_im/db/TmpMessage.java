/*
 * Plain mutable record of one pending outgoing message. Every field has a getter and setter, and
 * nothing here checks, derives or links values, so callers keep fields such as sentFailed and
 * sentTimes consistent. Unset fields keep Java defaults: null strings, 0 numbers, and false for
 * sentFailed.
 */
package com.zenvetia.new_im.db;

/**
 * A message of this account not yet acknowledged by the server (or whose sending failed), named by its uniqueKey; it turns into a Message when the ack comes.
 */
public class TmpMessage {

    /**
     * Stored as given; the class neither generates nor checks it, so its uniqueness rests on
     * whoever sets it.
     */
    private String uniqueKey;
    private long sessionId;
    private int sessionType;
    private String sessionName;
    private String imageUrl;
    private int msgType;
    private String msgContent;
    private long msgCreateTime;
    /**
     * Starts false, so a freshly built message counts as not failed until a caller marks it.
     */
    private boolean sentFailed;
    /**
     * A plain count with no bound or reset here; any increment is the caller's.
     */
    private int sentTimes;
    private int groupAtType;
    /**
     * Kept as a single string, unlike the String-to-String map a group sync push carries, so any
     * conversion between the two happens outside this class.
     */
    private String groupAtMember;
    private String extContent;

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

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

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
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

    public boolean isSentFailed() {
        return sentFailed;
    }

    public void setSentFailed(boolean sentFailed) {
        this.sentFailed = sentFailed;
    }

    public int getSentTimes() {
        return sentTimes;
    }

    public void setSentTimes(int sentTimes) {
        this.sentTimes = sentTimes;
    }

    public int getGroupAtType() {
        return groupAtType;
    }

    public void setGroupAtType(int groupAtType) {
        this.groupAtType = groupAtType;
    }

    public String getGroupAtMember() {
        return groupAtMember;
    }

    public void setGroupAtMember(String groupAtMember) {
        this.groupAtMember = groupAtMember;
    }

    public String getExtContent() {
        return extContent;
    }

    public void setExtContent(String extContent) {
        this.extContent = extContent;
    }
}
