/*
 * Gson maps the reply's KEY property onto PullRecentSessionListResBean, which holds a result code,
 * latestUpdateTime and a list of RecentSessionListBean rows. RecentSessionListBean is declared
 * inside that bean and flattens everything about a session row into one object: identity, group
 * size, a summary of the latest message, unread state and per-session settings. The class does no
 * ordering or filtering, so rows keep the order of the JSON array.
 */
package com.zenvetia.new_im.websocket.packet;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply to PullRecentSessionListReq: this account's sessions with their latest message, unread count, pin and mute.
 */
public class ImPullRecentSessionListResPacket {

    public static final String KEY = "PullRecentSessionListRes";

    @SerializedName(KEY)
    private PullRecentSessionListResBean pullRecentSessionListRes;

    /**
     * Returns null when the JSON lacks the PullRecentSessionListRes property.
     */
    public PullRecentSessionListResBean getPullRecentSessionListRes() {
        return pullRecentSessionListRes;
    }

    public static class PullRecentSessionListResBean {
        private int resultCode;
        /**
         * A long sent beside the list; the class does not derive it from any row's times.
         */
        private long latestUpdateTime;
        /**
         * Null when the reply omits recentSessionList; an empty JSON array gives an empty list.
         */
        private List<RecentSessionListBean> recentSessionList;

        public int getResultCode() {
            return resultCode;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public long getLatestUpdateTime() {
            return latestUpdateTime;
        }

        public void setLatestUpdateTime(long latestUpdateTime) {
            this.latestUpdateTime = latestUpdateTime;
        }

        public List<RecentSessionListBean> getRecentSessionList() {
            return recentSessionList;
        }

        public void setRecentSessionList(List<RecentSessionListBean> recentSessionList) {
            this.recentSessionList = recentSessionList;
        }

    public static class RecentSessionListBean {
        private long sessionId;
        /**
         * An int passed on as sent; the group fields below are filled, or left 0 and null, purely
         * by what the JSON holds for that row.
         */
        private int sessionType;
        private String sessionName;
        /**
         * Named imageUrl here but sessionImageUrl in the group property reply; each class fills
         * only from its own JSON key.
         */
        private String imageUrl;
        /**
         * groupType, memberNumber and memberNumberMaximum use the same names as in the invite push
         * and the group property reply, and like there, nothing checks the count against the cap.
         */
        private int groupType;
        private int memberNumber;
        private int memberNumberMaximum;
        /**
         * The latest message's fields sit flat on the row rather than in a nested object, each
         * under its own latestMsg-prefixed JSON key; latestMsgId is an int, so a value beyond the
         * int range makes Gson throw.
         */
        private int latestMsgId;
        private int latestMsgType;
        /**
         * Kept as a raw string whatever latestMsgType holds; nothing here parses it.
         */
        private String latestMsgContent;
        private long latestMsgCreateTime;
        /**
         * The sender's name comes with the row, so no lookup by latestMsgSenderId is needed to
         * show it.
         */
        private long latestMsgSenderId;
        private String latestMsgSenderName;
        private int latestMsgStatus;
        /**
         * An int count taken as sent; the class does not recompute it from message ids.
         */
        private int unReadNum;
        /**
         * An int message id; an omitted value reads as 0.
         */
        private int firstUnReadGroupAtMsgId;
        /**
         * isTop and noDisturb are int flags with the same names as in the group property reply;
         * topTime is a long kept beside isTop, whatever isTop holds.
         */
        private int isTop;
        private long topTime;
        private int noDisturb;
        /**
         * userType and status are ints the class leaves uninterpreted; nothing here checks them
         * against sessionType.
         */
        private int userType;
        private int status;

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

        public int getGroupType() {
            return groupType;
        }

        public void setGroupType(int groupType) {
            this.groupType = groupType;
        }

        public int getMemberNumber() {
            return memberNumber;
        }

        public void setMemberNumber(int memberNumber) {
            this.memberNumber = memberNumber;
        }

        public int getMemberNumberMaximum() {
            return memberNumberMaximum;
        }

        public void setMemberNumberMaximum(int memberNumberMaximum) {
            this.memberNumberMaximum = memberNumberMaximum;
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

        public int getIsTop() {
            return isTop;
        }

        public void setIsTop(int isTop) {
            this.isTop = isTop;
        }

        public long getTopTime() {
            return topTime;
        }

        public void setTopTime(long topTime) {
            this.topTime = topTime;
        }

        public int getNoDisturb() {
            return noDisturb;
        }

        public void setNoDisturb(int noDisturb) {
            this.noDisturb = noDisturb;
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
    }
    }
}
