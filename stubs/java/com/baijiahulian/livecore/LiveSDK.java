// A stand-in for the BaiJia live SDK's entry point, not the SDK itself (a live-class host): enters
// a plain live room for the signed-in user and reports the launch on the main thread.
package com.baijiahulian.livecore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baijiahulian.livecore.context.LPConstants;
import com.baijiahulian.livecore.context.LPError;
import com.baijiahulian.livecore.context.LiveRoom;
import com.baijiahulian.livecore.context.LiveRoomImpl;
import com.baijiahulian.livecore.launch.LPLaunchListener;
import com.baijiahulian.livecore.models.LPUserModel;

public class LiveSDK {
    public static LiveRoom enterRoom(Context context, long roomId, String userNumber, String userName,
                                     LPConstants.LPUserType userType, String avatar, String sign,
                                     final LPLaunchListener launchListener) {
        LPUserModel user = new LPUserModel();
        user.userId = userNumber;
        user.number = userNumber;
        user.name = userName;
        user.avatar = avatar;
        user.type = userType == null ? 0 : userType.ordinal();
        final LiveRoomImpl room = new LiveRoomImpl(context, roomId, user);
        final boolean signed = !TextUtils.isEmpty(sign);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (launchListener == null) return;
                if (!signed) {
                    launchListener.onLaunchError(new LPError(-1, "sign is empty"));
                    return;
                }
                launchListener.onLaunchSteps(1, 1);
                launchListener.onLaunchSuccess(room);
            }
        });
        return room;
    }
}
