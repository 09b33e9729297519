/*
 * Gson target for the push that several users left at once; data gives the room and the remaining
 * count, not the users who left.
 */
package com.melsanor.melsanor_live_push.websocket.packet.im;

import com.melsanor.melsanor_live_push.websocket.packet.im.base.ImLiveBaseResponse;

/**
 * cmd 12: users went offline together; number is the count left in the room.
 */
public class ImLiveUserBatchOffline extends ImLiveBaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private long liveId;
        /**
         * An absent count reads as 0, the same as an empty room.
         */
        private int number;

        public long getLiveId() {
            return liveId;
        }

        public void setLiveId(long liveId) {
            this.liveId = liveId;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }
    }
}
