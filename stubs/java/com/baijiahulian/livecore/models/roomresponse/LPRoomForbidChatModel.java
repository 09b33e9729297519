// A stand-in for the BaiJia live SDK's chat-forbid signal, not the SDK itself.
package com.baijiahulian.livecore.models.roomresponse;

import com.baijiahulian.livecore.models.imodels.IForbidChatModel;

public class LPRoomForbidChatModel implements IForbidChatModel {
    public long duration;
}
