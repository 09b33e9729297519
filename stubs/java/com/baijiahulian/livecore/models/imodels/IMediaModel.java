// A stand-in for the BaiJia live SDK's media interface, not the SDK itself.
package com.baijiahulian.livecore.models.imodels;

public interface IMediaModel {
    IUserModel getUser();

    boolean isVideoOn();

    boolean isAudioOn();
}
