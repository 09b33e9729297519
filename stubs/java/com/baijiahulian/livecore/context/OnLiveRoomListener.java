// A stand-in for the BaiJia live SDK's room error listener, not the SDK itself.
package com.baijiahulian.livecore.context;

public interface OnLiveRoomListener {
    void onError(LPError error);
}
