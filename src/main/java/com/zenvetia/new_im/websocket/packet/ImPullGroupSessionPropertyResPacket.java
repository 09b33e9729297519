/*
 * Gson maps the reply's KEY property onto one flat bean with a result code, the group session's
 * id, name and image, its type, member count and cap, and the pin flag, pin time and mute flag.
 * Nothing is nested below the bean, so one getPullGroupChatPropertyRes call reaches every value,
 * or returns null when the JSON lacks PullGroupChatPropertyRes.
 */
package com.zenvetia.new_im.websocket.packet;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to PullGroupChatPropertyReq: the group and this account's pin and mute of it (1 = on).
 */
public class ImPullGroupSessionPropertyResPacket {

    public static final String KEY = "PullGroupChatPropertyRes";

    @SerializedName(KEY)
    private PullGroupChatPropertyResBean pullGroupChatPropertyRes;

    public PullGroupChatPropertyResBean getPullGroupChatPropertyRes() {
        return pullGroupChatPropertyRes;
    }

    public static class PullGroupChatPropertyResBean {
        private int resultCode;
        /**
         * A long id, while the counts and flags below are ints.
         */
        private long sessionId;
        private String sessionName;
        /**
         * Named sessionImageUrl here, while the invite push and the recent-session list use
         * imageUrl; Gson fills it only when the JSON key matches this name.
         */
        private String sessionImageUrl;
        private int groupType;
        /**
         * Count and cap arrive as separate ints, and nothing here checks that the count stays
         * within the cap; for example, 200 members with a cap of 500 pass through unchanged, and
         * so would 600.
         */
        private int memberNumber;
        private int memberNumberMaximum;
        /**
         * isTop and noDisturb are ints, not booleans, so callers compare them with numbers; an
         * omitted flag reads as 0.
         */
        private int isTop;
        /**
         * A long kept beside isTop; the class stores both as sent, whatever isTop holds.
         */
        private long topTime;
        private int noDisturb;

        public int getResultCode() {
            return resultCode;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public long getSessionId() {
            return sessionId;
        }

        public void setSessionId(long sessionId) {
            this.sessionId = sessionId;
        }

        public String getSessionName() {
            return sessionName;
        }

        public void setSessionName(String sessionName) {
            this.sessionName = sessionName;
        }

        public String getSessionImageUrl() {
            return sessionImageUrl;
        }

        public void setSessionImageUrl(String sessionImageUrl) {
            this.sessionImageUrl = sessionImageUrl;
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
    }
}
