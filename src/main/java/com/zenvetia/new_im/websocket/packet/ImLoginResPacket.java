/*
 * Gson maps the login reply's KEY property onto the wrapper field; its bean gives the result code,
 * the IM id and the server's time.
 */
package com.zenvetia.new_im.websocket.packet;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to the IM login (UserLoginReq): resultCode 0 when the IM id is signed in on this connection.
 */
public class ImLoginResPacket {

    public static final String KEY = "UserLoginRes";

    @SerializedName(KEY)
    private UserLoginResBean userLoginRes;

    public UserLoginResBean getUserLoginRes() {
        return userLoginRes;
    }

    public static class UserLoginResBean {
        /**
         * If the reply omits resultCode, the int keeps its default 0, so an absent code and a sent
         * 0 look the same here.
         */
        private int resultCode;
        private long imId;
        private long serverTime;

        public int getResultCode() {
            return resultCode;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public long getImId() {
            return imId;
        }

        public void setImId(long imId) {
            this.imId = imId;
        }

        public long getServerTime() {
            return serverTime;
        }

        public void setServerTime(long serverTime) {
            this.serverTime = serverTime;
        }
    }
}
