/*
 * Serves as the /bbs/room route target: it forwards straight to the room reservation screen with a
 * prebuilt page URL and closes itself.
 */
package com.zenvetia.bbs.homepage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.core.net.NetEnv;

@Route(path = "/bbs/room")
public class RouterRoomActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page address is the room domain plus a fixed HTML path with flag=1.
        String path = NetEnv.getRoomDomain() + "public/html5/dist2/index.html?flag=1";
        ARouter.getInstance().build("/core/RoomReservingActivity")
                .withString("url", path)
                .withString("title", "会议室预定")
                .withBoolean("dontAppend", true)
                .withBoolean("fromApp", true)
                .navigation();
        // Finishing right after navigation keeps this empty activity off the back stack.
        finish();
    }
}
