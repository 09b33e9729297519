/*
 * Gson maps the reply's KEY property onto a bean holding a result code, the session id and a
 * latestReadMsgId.
 */
package com.zenvetia.new_im.websocket.packet;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a single-chat read receipt (IMMsgDataReadAck).
 */
public class ImMsgReadAckResPacket {

    public static final String KEY = "IMMsgDataReadAckResponse";

    /**
     * The field starts with a lower-case i so its getter reads getIMMsgDataReadAckResponse; Gson
     * binds by the annotation, so the field's own name does not affect the JSON.
     */
    @SerializedName(KEY)
    private IMMsgDataReadAckResponseBean iMMsgDataReadAckResponse;

    public IMMsgDataReadAckResponseBean getIMMsgDataReadAckResponse() {
        return iMMsgDataReadAckResponse;
    }

    public static class IMMsgDataReadAckResponseBean {
        private int resultCode;
        private long sessionId;
        /**
         * An int like the other message ids in these packets; a JSON value outside the int range
         * makes Gson throw, and an omitted one reads as 0.
         */
        private int latestReadMsgId;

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

        public int getLatestReadMsgId() {
            return latestReadMsgId;
        }

        public void setLatestReadMsgId(int latestReadMsgId) {
            this.latestReadMsgId = latestReadMsgId;
        }
    }
}
