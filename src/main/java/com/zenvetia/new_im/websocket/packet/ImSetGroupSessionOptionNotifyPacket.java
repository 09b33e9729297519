/*
 * Holds a push saying that this account changed an option of one of its group chats on another
 * device. Gson reads the JSON object under the "SetGroupSessionOptionNotify" key into the nested
 * bean, which carries the session, its type, the action code and the set time.
 */
package com.zenvetia.new_im.websocket.packet;

import com.google.gson.annotations.SerializedName;

/**
 * Push: this account changed a group chat's option on another device (action 1 pin, 2 unpin, 3 mute, 4 unmute, 5 delete).
 */
public class ImSetGroupSessionOptionNotifyPacket {

    public static final String KEY = "SetGroupSessionOptionNotify";

    /**
     * Gson leaves this null when the incoming JSON has no such key, so callers of the getter
     * should check it.
     */
    @SerializedName(KEY)
    private SetGroupSessionOptionNotifyBean setGroupSessionOptionNotify;

    public SetGroupSessionOptionNotifyBean getSetGroupSessionOptionNotify() {
        return setGroupSessionOptionNotify;
    }

    public static class SetGroupSessionOptionNotifyBean {
        private long sessionId;
        private int sessionType;
        /**
         * Compare this with the codes listed in the class comment. Any other value is stored as
         * received.
         */
        private int action;
        private long setTime;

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
