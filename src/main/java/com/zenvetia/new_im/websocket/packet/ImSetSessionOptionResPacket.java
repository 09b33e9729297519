/*
 * Holds the server's reply to a single-chat option request. Gson reads the "SetSessionOptionRes"
 * object into the nested bean, which holds the result code, the session, the action that was
 * applied and the time it was set.
 */
package com.zenvetia.new_im.websocket.packet;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to SetSessionOptionReq (single chat).
 */
public class ImSetSessionOptionResPacket {

    public static final String KEY = "SetSessionOptionRes";

    /**
     * This is null when the reply lacks the KEY object.
     */
    @SerializedName(KEY)
    private SetSessionOptionResBean setSessionOptionRes;

    public SetSessionOptionResBean getSetSessionOptionRes() {
        return setSessionOptionRes;
    }

    public static class SetSessionOptionResBean {
        /**
         * A missing resultCode reads as 0, the int default. No check is made here.
         */
        private int resultCode;
        private long sessionId;
        private int action;
        private long setTime;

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

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public long getSetTime() {
            return setTime;
        }

        public void setSetTime(long setTime) {
            this.setTime = setTime;
        }
    }
}
