/*
 * Gson-mapped holder for a room id plus a nested error object carrying a code and a message.
 */
package com.melsanor.melsanor_live_push.bean;

import com.google.gson.annotations.SerializedName;

public class RoomResult {
    @SerializedName("err")
    private ErrBean err;

    /**
     * The JSON key is "roomId" while the field is roomID; getRoomId and setRoomID differ in case
     * but touch this one field.
     */
    @SerializedName("roomId")
    private String roomID;

    public String getRoomId() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public ErrBean getErr() {
        return err;
    }

    public void setErr(ErrBean err) {
        this.err = err;
    }

    /**
     * Static nested class, so Gson can build it without an outer instance; iCode reads as 0 when
     * absent.
     */
    public static class ErrBean {
        @SerializedName("iCode")
        private int iCode;
        @SerializedName("sError")
        private String sError;

        public int getICode() {
            return iCode;
        }

        public void setICode(int iCode) {
            this.iCode = iCode;
        }

        public String getSError() {
            return sError;
        }

        public void setSError(String sError) {
            this.sError = sError;
        }
    }
}
