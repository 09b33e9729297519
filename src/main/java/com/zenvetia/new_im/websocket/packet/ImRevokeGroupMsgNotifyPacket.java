/*
 * Gson model for a pushed group-message revoke. The member named by KEY decodes into
 * RevokeGroupMsgNotifyBean, which holds the group session, the message id, the revoker's id and
 * name, and the revoke time.
 */
package com.zenvetia.new_im.websocket.packet;

import com.google.gson.annotations.SerializedName;

/**
 * Push: a group message was revoked.
 */
public class ImRevokeGroupMsgNotifyPacket {

    /**
     * Wire name of the wrapping member, shared with the annotation below.
     */
    public static final String KEY = "RevokeGroupMsgNotify";

    /**
     * Null when the pushed JSON lacks the KEY member.
     */
    @SerializedName(KEY)
    private RevokeGroupMsgNotifyBean revokeGroupMsgNotify;

    public RevokeGroupMsgNotifyBean getRevokeGroupMsgNotify() {
        return revokeGroupMsgNotify;
    }

    /**
     * Same fields as RevokeMsgNotifyBean, but it arrives under a different KEY, so the two are
     * decoded separately. The int msgId points at a message id from the group delivery packet.
     */
    public static class RevokeGroupMsgNotifyBean {
        private long sessionId;
        private int msgId;
        private long revokerId;
        private String revokerName;
        private long revokeTime;

        public long getSessionId() {
            return sessionId;
        }

        public void setSessionId(long sessionId) {
            this.sessionId = sessionId;
        }

        public int getMsgId() {
            return msgId;
        }

        public void setMsgId(int msgId) {
            this.msgId = msgId;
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
    }
}
