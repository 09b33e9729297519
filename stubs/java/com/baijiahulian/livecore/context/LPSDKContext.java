// A stand-in for the BaiJia live SDK's room context, not the SDK itself: what a room and its view
// models reach through it.
package com.baijiahulian.livecore.context;

import android.content.Context;

import com.baijiahulian.livecore.manager.LPNotificationManager;
import com.baijiahulian.livecore.models.imodels.IUserModel;
import com.baijiahulian.livecore.network.LPRoomServer;
import com.baijiahulian.livecore.viewmodels.impl.LPGlobalViewModel;

public interface LPSDKContext {
    Context getContext();

    LPRoomServer getRoomServer();

    LPGlobalViewModel getGlobalVM();

    void setErrorListener(OnLiveRoomListener listener);

    IUserModel getCurrentUser();

    IUserModel getTeacherUser();

    LPNotificationManager getNotificationManager();

    void onDestroy();
}
