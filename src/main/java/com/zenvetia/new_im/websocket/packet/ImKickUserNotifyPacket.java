/*
 * Gson binds the IMKickUser property of a push to the wrapper field, whose bean carries the user
 * id, the device type of the new login and the kick time.
 */
package com.zenvetia.new_im.websocket.packet;

import com.google.gson.annotations.SerializedName;

/**
 * Push: this IM id signed in elsewhere and this connection is dropped. newLoginDeviceType 1 = Android.
 */
public class ImKickUserNotifyPacket {

    public static final String KEY = "IMKickUser";

    @SerializedName(KEY)
    private IMKickUserBean iMKickUser;

    /**
     * Returns null when the JSON lacks the IMKickUser property, so callers must check before
     * reading the bean.
     */
    public IMKickUserBean getIMKickUser() {
        return iMKickUser;
    }

    public static class IMKickUserBean {
        private long userId;
        private int newLoginDeviceType;
        private long kickTime;

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public int getNewLoginDeviceType() {
            return newLoginDeviceType;
        }

        public void setNewLoginDeviceType(int newLoginDeviceType) {
            this.newLoginDeviceType = newLoginDeviceType;
        }

        public long getKickTime() {
            return kickTime;
        }

        public void setKickTime(long kickTime) {
            this.kickTime = kickTime;
        }
    }
}
