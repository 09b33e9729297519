/*
 * Gson maps the logout reply's KEY property onto the wrapper field, whose bean holds a result code
 * and the IM id.
 */
package com.zenvetia.new_im.websocket.packet;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to the IM logout (UserLogoutReq).
 */
public class ImLogoutResPacket {

    public static final String KEY = "UserLogoutRes";

    @SerializedName(KEY)
    private UserLogoutResBean userLogoutRes;

    public UserLogoutResBean getUserLogoutRes() {
        return userLogoutRes;
    }

    public static class UserLogoutResBean {
        private int resultCode;
        /**
         * Named imId with a capital I, as in the login reply, and Gson matches the JSON key by
         * this exact spelling.
         */
        private long imId;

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
    }
}
