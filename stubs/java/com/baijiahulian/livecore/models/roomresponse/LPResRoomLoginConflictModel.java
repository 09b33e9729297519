// A stand-in for the BaiJia live SDK's login-conflict signal, not the SDK itself.
package com.baijiahulian.livecore.models.roomresponse;

import com.baijiahulian.livecore.models.imodels.ILoginConflictModel;

public class LPResRoomLoginConflictModel implements ILoginConflictModel {
}
