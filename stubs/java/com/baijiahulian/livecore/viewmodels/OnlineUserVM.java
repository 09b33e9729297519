// A stand-in for the BaiJia live SDK's online-users view model interface, not the SDK itself.
package com.baijiahulian.livecore.viewmodels;

public interface OnlineUserVM {
    int getUserCount();

    void destroy();
}
