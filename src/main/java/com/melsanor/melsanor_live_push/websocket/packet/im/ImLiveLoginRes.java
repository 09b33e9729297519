/*
 * Login response body: the caller's own token, identity, name and portrait, the live id, a count,
 * the room-wide and per-user forbid statuses and the room announcement, plus a list of message
 * records. The nested classes are plain beans whose fields are filled by whatever maps the
 * response into them. Several fields have a getter but no setter, so code can only read them.
 * Fields the response leaves out keep Java defaults: null for strings and the list, 0 for numbers.
 */
package com.melsanor.melsanor_live_push.websocket.packet.im;

import com.melsanor.melsanor_live_push.websocket.packet.im.base.ImLiveBaseResponse;

import java.util.List;

/**
 * 直播登录响应
 */

public class ImLiveLoginRes extends ImLiveBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String userToken;
        /**
         * userIdentity is a bare int here, and the same kind of value appears as fromUserIdentity
         * on each message record.
         */
        private int userIdentity;
        private long liveId;
        private int number;
        private int forbiddenStatus;
        private int forbiddenStatusSingle;
        private String name;
        private String portrait;
        /**
         * roomAnnounce, liveId and forbiddenStatusSingle have getters only, so they hold whatever
         * the response supplied, or null and 0 if it had none.
         */
        private String roomAnnounce;

        /**
         * Stays null unless set or filled from the response, so callers should check it before
         * iterating getMessageData.
         */
        private List<MessageDataBean> messageData;

        public String getRoomAnnounce() {
            return roomAnnounce;
        }

        public String getUserToken() {
            return userToken;
        }

        public void setUserToken(String userToken) {
            this.userToken = userToken;
        }

        public int getUserIdentity() {
            return userIdentity;
        }

        public void setUserIdentity(int userIdentity) {
            this.userIdentity = userIdentity;
        }

        public long getLiveId() {
            return liveId;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public int getForbiddenStatus() {
            return forbiddenStatus;
        }

        public void setForbiddenStatus(int forbiddenStatus) {
            this.forbiddenStatus = forbiddenStatus;
        }

        public int getForbiddenStatusSingle() {
            return forbiddenStatusSingle;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPortrait() {
            return portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public List<MessageDataBean> getMessageData() {
            return messageData;
        }

        public void setMessageData(List<MessageDataBean> messageData) {
            this.messageData = messageData;
        }

        /**
         * Has the same record shape as the data of ImLiveReceiveMsgNotify, except that the notify
         * class keeps fromUserToken in a field named userId and also carries a liveId.
         */
        public static class MessageDataBean {
            private String fromUserToken;
            private int fromUserIdentity;
            private String name;
            private String portrait;
            private String msgData;
            private int msgType;
            /**
             * recordId is an int while msgTimestamp is a long, and fromUserIdentity and
             * msgTimestamp have getters only.
             */
            private int recordId;
            private long msgTimestamp;

            public String getFromUserToken() {
                return fromUserToken;
            }

            public void setFromUserToken(String fromUserToken) {
                this.fromUserToken = fromUserToken;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getFromUserIdentity() {
                return fromUserIdentity;
            }

            public String getPortrait() {
                return portrait;
            }

            public void setPortrait(String portrait) {
                this.portrait = portrait;
            }

            public String getMsgData() {
                return msgData;
            }

            public void setMsgData(String msgData) {
                this.msgData = msgData;
            }

            public int getMsgType() {
                return msgType;
            }

            public void setMsgType(int msgType) {
                this.msgType = msgType;
            }

            public int getRecordId() {
                return recordId;
            }

            public void setRecordId(int recordId) {
                this.recordId = recordId;
            }

            public long getMsgTimestamp() {
                return msgTimestamp;
            }
        }
    }
}
