// A stand-in for the BaiJia live SDK's code-only answer, not the SDK itself.
package com.baijiahulian.livecore.models.roomresponse;

import com.baijiahulian.livecore.models.imodels.IFreeCallResultModel;

public class LPResRoomCodeOnlyModel implements IFreeCallResultModel {
    public int code;
}
