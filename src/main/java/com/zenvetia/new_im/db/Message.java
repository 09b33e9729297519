/*
 * Holds one chat message as a row of the message table, keyed by (sessionId, msgId). ImTable turns
 * each instance field into a column of the same name, so adding, renaming or retyping a field
 * changes the schema. The static status constants get no column, and audioRead is stored as 0/1.
 * getDisplayMsgContent hands off to SessionDisplayUtil for the list text.
 */
package com.zenvetia.new_im.db;

import android.content.Context;

/**
 * A stored chat message: (sessionId, msgId) names it. msgStatus 1 is normal, 2 revoked; peerUnRead 1 while the single-chat peer has not read it; unReadPeerNum the group members who have not.
 */
public class Message {

    private long sessionId;
    /**
     * Not part of the message table's key; only sessionId and msgId identify a row.
     */
    private int sessionType;
    /**
     * Unique only within its session; replacing a message with the same pair overwrites the stored
     * one.
     */
    private int msgId;
    private long senderId;
    private String senderName;
    private String senderImageUrl;
    private int msgType;
    private String msgContent;
    private long msgCreateTime;
    private int msgStatus;
    private int peerUnRead;
    private int receivedPeerMsg;
    private int unReadPeerNum;
    /**
     * TmpMessage rows are keyed by a uniqueKey too, but here it is an ordinary column, not a key.
     */
    private String uniqueKey;
    private int groupAtType;
    /**
     * Read together with groupAtType and kept as one TEXT column.
     */
    private String groupAtMember;
    private String extContent;
    /**
     * getDisplayMsgContent reads revokerId and revokerName only when msgStatus is STATUS_REVOKED.
     */
    private long revokerId;
    private String revokerName;
    private long revokeTime;
    /**
     * Stored as INTEGER 0 or 1; any nonzero value reads back as true.
     */
    private boolean audioRead;

    /** How a group message mentions: nobody, some members (groupAtMember maps their ids to names), everybody. */
    public enum GroupAtType {
        /**
         * Not a field, so it adds no column; groupAtType itself is stored as an int.
         */
        NO_AT, AT_MEMBERS, AT_ALL
    }

    /**
     * SessionItem also compares these values with Session.latestMsgStatus to mark a revoked latest
     * message.
     */
    public static final int STATUS_NORMAL = 1;
    public static final int STATUS_REVOKED = 2;

    /** The line a list or notification shows for this message. */
    public String getDisplayMsgContent(Context context) {
        // The revoke check comes first so a revoked message never shows its old content. Any
        // status other than 2, including 0, falls through to the normal text.
        if (msgStatus == STATUS_REVOKED) {
            return SessionDisplayUtil.generateRevokedMsgDisplayText(context, revokerName, revokerId);
        }
        // Text messages show their content and other kinds a fixed label, as chosen in
        // SessionDisplayUtil.getMsgDisplayContent.
        return SessionDisplayUtil.getMsgDisplayContent(context, msgType, msgContent);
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

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderImageUrl() {
        return senderImageUrl;
    }

    public void setSenderImageUrl(String senderImageUrl) {
        this.senderImageUrl = senderImageUrl;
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

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public int getPeerUnRead() {
        return peerUnRead;
    }

    public void setPeerUnRead(int peerUnRead) {
        this.peerUnRead = peerUnRead;
    }

    public int getReceivedPeerMsg() {
        return receivedPeerMsg;
    }

    public void setReceivedPeerMsg(int receivedPeerMsg) {
        this.receivedPeerMsg = receivedPeerMsg;
    }

    public int getUnReadPeerNum() {
        return unReadPeerNum;
    }

    public void setUnReadPeerNum(int unReadPeerNum) {
        this.unReadPeerNum = unReadPeerNum;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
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

    public long getRevokerId() {
        return revokerId;
    }

    public void setRevokerId(long revokerId) {
        this.revokerId = revokerId;
    }

    public String getRevokerName() {
        return revokerName;
    }

    public void setRevokerName(String revokerName) {
        this.revokerName = revokerName;
    }

    public long getRevokeTime() {
        return revokeTime;
    }

    public void setRevokeTime(long revokeTime) {
        this.revokeTime = revokeTime;
    }

    public boolean isAudioRead() {
        return audioRead;
    }

    public void setAudioRead(boolean audioRead) {
        this.audioRead = audioRead;
    }
}
