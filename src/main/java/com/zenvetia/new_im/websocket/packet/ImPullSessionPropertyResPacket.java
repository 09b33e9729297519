/*
 * Gson model for a single chat's property reply. The top-level JSON object holds one member named
 * by KEY, and its value decodes into PullSingleChatPropertyResBean. That bean holds the result
 * code, the peer's id, name, image and description, and the pin and mute flags with the pin time.
 * The wrapper has only a getter, so its content comes from decoding alone.
 */
package com.zenvetia.new_im.websocket.packet;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to PullSingleChatPropertyReq: the peer and this account's pin and mute of the chat (1 = on).
 */
public class ImPullSessionPropertyResPacket {

    public static final String KEY = "PullSingleChatPropertyRes";

    /**
     * Stays null when the incoming JSON has no KEY member, so callers should check the getter's
     * result before reading it.
     */
    @SerializedName(KEY)
    private PullSingleChatPropertyResBean pullSingleChatPropertyRes;

    public PullSingleChatPropertyResBean getPullSingleChatPropertyRes() {
        return pullSingleChatPropertyRes;
    }

    public static class PullSingleChatPropertyResBean {
        private int resultCode;
        private long sessionId;
        private String sessionName;
        private String sessionImageUrl;
        private String description;
        /**
         * An int flag, not a boolean, so compare it with 1. A missing member leaves the default 0.
         */
        private int isTop;
        /**
         * Read together with isTop. Like every primitive here, it is 0 when the JSON leaves it
         * out.
         */
        private long topTime;
        /**
         * Same int-flag convention as isTop: 1 means on, and an absent value decodes to 0.
         */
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

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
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
