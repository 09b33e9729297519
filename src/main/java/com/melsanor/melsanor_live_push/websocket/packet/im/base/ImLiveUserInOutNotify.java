/*
 * Gson target for a user entering or leaving the room; data names the user by token and name and
 * gives the new head count.
 */
package com.melsanor.melsanor_live_push.websocket.packet.im.base;

/**
 * cmd 10: a user came into or left the chat room; number is the count now in the room.
 */
public class ImLiveUserInOutNotify extends ImLiveBaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private long liveId;
        private String userToken;
        private String name;
        /**
         * type tells an entry from an exit; its values come from the server and are not checked
         * here.
         */
        private int type;
        /**
         * The count after this change, so it can replace the shown number directly rather than
         * being added to.
         */
        private int number;

        public long getLiveId() {
            return liveId;
        }

        public void setLiveId(long liveId) {
            this.liveId = liveId;
        }

        public String getUserToken() {
            return userToken;
        }

        public void setUserToken(String userToken) {
            this.userToken = userToken;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }
    }
}
