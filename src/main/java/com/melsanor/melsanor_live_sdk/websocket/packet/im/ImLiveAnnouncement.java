/*
 * Response for a live-room announcement: it extends the shared IM base response and adds a data
 * payload. DataBean holds the room id, the sender's token, identity, name and portrait, the
 * announcement text and its timestamp.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.im;

import com.melsanor.melsanor_live_push.websocket.packet.im.base.ImLiveBaseResponse;

/**
 * 直播间公告响应类
 */

public class ImLiveAnnouncement extends ImLiveBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * There are getters only; nothing in this class assigns these fields, so they stay 0 or null
     * unless something outside sets them.
     */
    public static class DataBean {

        private long liveID;
        private String userToken;
        private int userIdentity;
        private String name;
        private String protrait;
        private String msgData;
        private long msgTimestamp;

        public long getLiveID() {
            return liveID;
        }

        public String getUserToken() {
            return userToken;
        }

        public int getUserIdentity() {
            return userIdentity;
        }

        public String getName() {
            return name;
        }

        public String getProtrait() {
            return protrait;
        }

        public String getMsgData() {
            return msgData;
        }

        public long getMsgTimestamp() {
            return msgTimestamp;
        }
    }
}
