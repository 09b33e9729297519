/*
 * Holds the reply to a device-token update. It carries only the result code from the
 * "UpdateUserDeviceTokenRes" object that Gson maps.
 */
package com.zenvetia.new_im.websocket.packet;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to UpdateUserDeviceTokenReq.
 */
public class ImUpdateUserDeviceTokenResPacket {

    public static final String KEY = "UpdateUserDeviceTokenRes";

    @SerializedName(KEY)
    private UpdateUserDeviceTokenResBean updateUserDeviceTokenRes;

    public UpdateUserDeviceTokenResBean getUpdateUserDeviceTokenRes() {
        return updateUserDeviceTokenRes;
    }

    public static class UpdateUserDeviceTokenResBean {
        /**
         * This is 0 when the JSON leaves it out, because nothing here checks for a missing value.
         */
        private int resultCode;

        public int getResultCode() {
            return resultCode;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }
    }
}
