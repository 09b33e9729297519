/*
 * Gson-mapped holder of a room name, caster, token and user-center token, with plain accessors and
 * three constructors for filling none, one or all of them.
 */
package com.melsanor.melsanor_live_push.bean;

import com.google.gson.annotations.SerializedName;

public class CreateLiveBean {
    @SerializedName("roomName")
    private String roomName;
    @SerializedName("caster")
    private String caster;
    @SerializedName("token")
    private String token;
    @SerializedName("userCenterToken")
    private String userCenterToken;

    /**
     * Leaves all four fields null; Gson or the setters fill them afterwards.
     */
    public CreateLiveBean() {
    }

    /**
     * Sets only the token; room name, caster and user-center token stay null.
     */
    public CreateLiveBean(String token) {
        this.token = token;
    }

    /**
     * Arguments map one-to-one onto the fields in declaration order, so swapping the two token
     * strings at a call site compiles silently.
     */
    public CreateLiveBean(String roomName, String caster, String token, String userCenterToken) {
        this.roomName = roomName;
        this.caster = caster;
        this.token = token;
        this.userCenterToken = userCenterToken;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getCaster() {
        return caster;
    }

    public void setCaster(String caster) {
        this.caster = caster;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserCenterToken() {
        return userCenterToken;
    }

    public void setUserCenterToken(String userCenterToken) {
        this.userCenterToken = userCenterToken;
    }
}
