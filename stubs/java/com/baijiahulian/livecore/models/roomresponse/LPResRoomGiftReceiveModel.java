// A stand-in for the BaiJia live SDK's gift signal, not the SDK itself.
package com.baijiahulian.livecore.models.roomresponse;

import com.baijiahulian.livecore.models.imodels.IGiftModel;

public class LPResRoomGiftReceiveModel implements IGiftModel {
}
