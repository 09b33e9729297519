/*
 * Request packet for third-party login on the IM channel: it passes the command code to the base
 * request and serializes the given ThirdPartyInitParam under the JSON key "data".
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.im;

import com.google.gson.annotations.SerializedName;
import com.melsanor.melsanor_live_push.websocket.packet.im.base.ImLiveBaseRequest;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.ThirdPartyInitParam;

public class ImLiveThirdPartyLoginReq extends ImLiveBaseRequest {
    @SerializedName("data")
    private ThirdPartyInitParam thirdPartyInitParam;

    public ImLiveThirdPartyLoginReq(int cmd, ThirdPartyInitParam thirdPartyInitParam) {
        super(cmd);
        this.thirdPartyInitParam = thirdPartyInitParam;
    }

}
