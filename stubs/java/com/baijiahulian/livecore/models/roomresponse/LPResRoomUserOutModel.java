// A stand-in for the BaiJia live SDK's user-out signal, not the SDK itself.
package com.baijiahulian.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;

public class LPResRoomUserOutModel {
    @SerializedName("user_id")
    public String userId;
}
