/*
 * Holds one conversation as a row of the session table, keyed by sessionId alone. Rows come either
 * from the no-argument constructor, which ImTable.fromCursor also uses when reading, or from a
 * server recent-session bean, whose 0/1 flags become booleans. ImTable stores every instance field
 * as a column. Fields the bean constructor leaves unset are therefore written as 0, null or false
 * when such a Session replaces a stored row. SessionItem copies most fields into the list row.
 */
package com.zenvetia.new_im.db;

import com.zenvetia.new_im.websocket.packet.ImPullRecentSessionListResPacket;

/**
 * A conversation of this account (sessionType 1 single, 2 group; sessionId the peer's IM id or the group id) with its latest message, unread count, pin and mute. status 1 is normal, 2 a peer who left the company or a group that is gone.
 */
public class Session {

    /**
     * The only key column, so sessionType takes no part in uniqueness.
     */
    private long sessionId;
    private int sessionType;
    private String sessionName;
    private String imageUrl;
    private int latestMsgId;
    private int latestMsgType;
    private String latestMsgContent;
    /**
     * The list row sorts by this time unless a later draft exists.
     */
    private long latestMsgCreateTime;
    /**
     * In a group, SessionItem prefixes the sender's name unless this is 0 or the own IM id.
     */
    private long latestMsgSenderId;
    private String latestMsgSenderName;
    /**
     * Compared with Message.STATUS_REVOKED; only 2 switches the list line to the revoke text.
     */
    private int latestMsgStatus;
    /**
     * Never set from the bean, so a bean-built Session carries 0 and null for the revoker.
     */
    private long latestRevokerId;
    private String latestRevokerName;
    private int unReadNum;
    /**
     * SessionItem shows a mention mark only for a group session where this is above 0 and
     * unReadNum is above 0 too.
     */
    private int firstUnReadGroupAtMsgId;
    /**
     * The column is named isTop, matching the field, and holds 0 or 1.
     */
    private boolean isTop;
    private long topTime;
    private boolean noDisturb;
    private int memberNum;
    private int memberNumberMaximum;
    private int groupType;
    /**
     * Like needShow, left unset by the bean constructor.
     */
    private String description;
    private int userType;
    /**
     * SessionItem reads the peer as on the job only when this equals 1.
     */
    private int status;
    /**
     * Stored as 0/1 like the other booleans; the bean constructor leaves it false.
     */
    private boolean needShow;

    public Session() {
        // Defaults to normal, so a Session built by hand or read through a projection without
        // status still counts as a present peer or group.
        status = 1;
    }

    /** The session as the server's recent-session list gives it. */
    public Session(ImPullRecentSessionListResPacket.PullRecentSessionListResBean.RecentSessionListBean bean) {
        sessionId = bean.getSessionId();
        sessionType = bean.getSessionType();
        sessionName = bean.getSessionName();
        imageUrl = bean.getImageUrl();
        groupType = bean.getGroupType();
        memberNum = bean.getMemberNumber();
        memberNumberMaximum = bean.getMemberNumberMaximum();
        // Only the id, type, text, time and sender of the latest message are taken; the revoker
        // fields stay unset.
        latestMsgId = bean.getLatestMsgId();
        latestMsgType = bean.getLatestMsgType();
        latestMsgContent = bean.getLatestMsgContent();
        latestMsgCreateTime = bean.getLatestMsgCreateTime();
        latestMsgSenderId = bean.getLatestMsgSenderId();
        latestMsgSenderName = bean.getLatestMsgSenderName();
        latestMsgStatus = bean.getLatestMsgStatus();
        unReadNum = bean.getUnReadNum();
        firstUnReadGroupAtMsgId = bean.getFirstUnReadGroupAtMsgId();
        // Only 1 means pinned; 0 or any other value gives false.
        isTop = bean.getIsTop() == 1;
        topTime = bean.getTopTime();
        // Same rule as isTop: only 1 turns on do-not-disturb.
        noDisturb = bean.getNoDisturb() == 1;
        userType = bean.getUserType();
        // Replaces the default of 1 with the server's value, so a bean status of 0 makes
        // SessionItem treat the peer as not on the job.
        status = bean.getStatus();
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

    public int getLatestMsgId() {
        return latestMsgId;
    }

    public void setLatestMsgId(int latestMsgId) {
        this.latestMsgId = latestMsgId;
    }

    public int getLatestMsgType() {
        return latestMsgType;
    }

    public void setLatestMsgType(int latestMsgType) {
        this.latestMsgType = latestMsgType;
    }

    public String getLatestMsgContent() {
        return latestMsgContent;
    }

    public void setLatestMsgContent(String latestMsgContent) {
        this.latestMsgContent = latestMsgContent;
    }

    public long getLatestMsgCreateTime() {
        return latestMsgCreateTime;
    }

    public void setLatestMsgCreateTime(long latestMsgCreateTime) {
        this.latestMsgCreateTime = latestMsgCreateTime;
    }

    public long getLatestMsgSenderId() {
        return latestMsgSenderId;
    }

    public void setLatestMsgSenderId(long latestMsgSenderId) {
        this.latestMsgSenderId = latestMsgSenderId;
    }

    public String getLatestMsgSenderName() {
        return latestMsgSenderName;
    }

    public void setLatestMsgSenderName(String latestMsgSenderName) {
        this.latestMsgSenderName = latestMsgSenderName;
    }

    public int getLatestMsgStatus() {
        return latestMsgStatus;
    }

    public void setLatestMsgStatus(int latestMsgStatus) {
        this.latestMsgStatus = latestMsgStatus;
    }

    public long getLatestRevokerId() {
        return latestRevokerId;
    }

    public void setLatestRevokerId(long latestRevokerId) {
        this.latestRevokerId = latestRevokerId;
    }

    public String getLatestRevokerName() {
        return latestRevokerName;
    }

    public void setLatestRevokerName(String latestRevokerName) {
        this.latestRevokerName = latestRevokerName;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public int getFirstUnReadGroupAtMsgId() {
        return firstUnReadGroupAtMsgId;
    }

    public void setFirstUnReadGroupAtMsgId(int firstUnReadGroupAtMsgId) {
        this.firstUnReadGroupAtMsgId = firstUnReadGroupAtMsgId;
    }

    public boolean getIsTop() {
        return isTop;
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    public long getTopTime() {
        return topTime;
    }

    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }

    public boolean getNoDisturb() {
        return noDisturb;
    }

    public void setNoDisturb(boolean noDisturb) {
        this.noDisturb = noDisturb;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(int memberNum) {
        this.memberNum = memberNum;
    }

    public int getMemberNumberMaximum() {
        return memberNumberMaximum;
    }

    public void setMemberNumberMaximum(int memberNumberMaximum) {
        this.memberNumberMaximum = memberNumberMaximum;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean getNeedShow() {
        return needShow;
    }

    public void setNeedShow(boolean needShow) {
        this.needShow = needShow;
    }
}
