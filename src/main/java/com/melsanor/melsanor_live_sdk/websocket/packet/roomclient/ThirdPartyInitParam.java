/*
 * Login parameters for a third-party partner: signature, partner id, room id, user id, name, role,
 * avatar and a timestamp, plus a terminal type that defaults to 1. It extends AuthResult, and the
 * constructor sets the launcher mode to THIRD_PARTY on every instance it builds.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

import com.google.gson.annotations.SerializedName;
import com.melsanor.melsanor_live_sdk.launch.AuthResult;
import com.melsanor.melsanor_live_sdk.launch.LauncherMode;

public class ThirdPartyInitParam extends AuthResult {

    @SerializedName("sign")
    private String sign;

    @SerializedName("partnerId")
    private int partnerId;

    /**
     * This is stored as liveId but serialized under the JSON key "roomId"; it is the value the
     * constructor receives as roomId.
     */
    @SerializedName("roomId")
    private long liveId;

    @SerializedName("userId")
    private String userId;

    @SerializedName("userName")
    private String userName;

    @SerializedName("userRole")
    private int userRole;

    @SerializedName("userAvatar")
    private String userAvatar;

    @SerializedName("ts")
    private int ts;

    @SerializedName("terminalType")
    private int terminalType = 1;

    public ThirdPartyInitParam(String sign, int partnerId, long roomId, String userId, String userName, int userRole, String userAvatar, int ts) {
        this.sign = sign;
        this.partnerId = partnerId;
        this.liveId = roomId;
        this.userId = userId;
        this.userName = userName;
        this.userRole = userRole;
        this.userAvatar = userAvatar;
        this.ts = ts;
        setMode(LauncherMode.THIRD_PARTY);
    }

    /**
     * 获取直播间id
     *
     * @return liveId
     */
    public String getUserId() {
        return userId;
    }

    public long getLiveId() {
        return liveId;
    }
}
