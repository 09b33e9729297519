/*
 * Holds a push saying that a group's leadership passed from one user to another. Gson reads the
 * "TransferGroupIdentifyNotify" object into the nested bean of the same simple name, which holds
 * the group id and the previous and new user ids.
 */
package com.zenvetia.new_im.websocket.packet;

import com.google.gson.annotations.SerializedName;

/**
 * Push: a group's leader changed from fromUserId to toUserId.
 */
public class ImTransferGroupIdentifyNotify {

    public static final String KEY = "TransferGroupIdentifyNotify";

    /**
     * This is null when the push lacks the KEY object.
     */
    @SerializedName(KEY)
    private TransferGroupIdentifyNotify transferGroupIdentifyNotify;

    public TransferGroupIdentifyNotify getTransferGroupIdentifyNotify() {
        return transferGroupIdentifyNotify;
    }

    public static class TransferGroupIdentifyNotify {
        private long groupId;
        /**
         * fromUserId is the previous holder and toUserId is the new one. Each is 0 when the JSON
         * omits it.
         */
        private long fromUserId;
        private long toUserId;

        public long getGroupId() {
            return groupId;
        }

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }

        public long getFromUserId() {
            return fromUserId;
        }

        public void setFromUserId(long fromUserId) {
            this.fromUserId = fromUserId;
        }

        public long getToUserId() {
            return toUserId;
        }

        public void setToUserId(long toUserId) {
            this.toUserId = toUserId;
        }
    }
}
