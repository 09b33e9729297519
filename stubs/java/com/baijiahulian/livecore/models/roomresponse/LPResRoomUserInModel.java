// A stand-in for the BaiJia live SDK's user-in signal, not the SDK itself.
package com.baijiahulian.livecore.models.roomresponse;

import com.baijiahulian.livecore.models.LPUserModel;
import com.baijiahulian.livecore.models.imodels.IUserInModel;
import com.baijiahulian.livecore.models.imodels.IUserModel;

public class LPResRoomUserInModel implements IUserInModel {
    public LPUserModel user;

    @Override
    public IUserModel getUser() {
        return user;
    }
}
