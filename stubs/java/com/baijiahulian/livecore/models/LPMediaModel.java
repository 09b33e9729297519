// A stand-in for the BaiJia live SDK's media state of a user, not the SDK itself.
package com.baijiahulian.livecore.models;

import com.baijiahulian.livecore.models.imodels.IMediaModel;
import com.baijiahulian.livecore.models.imodels.IUserModel;

public class LPMediaModel implements IMediaModel {
    public LPUserModel user;
    public boolean videoOn;
    public boolean audioOn;

    @Override
    public IUserModel getUser() {
        return user;
    }

    @Override
    public boolean isVideoOn() {
        return videoOn;
    }

    @Override
    public boolean isAudioOn() {
        return audioOn;
    }
}
