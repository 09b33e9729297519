/*
 * Handles user-center push callbacks. Opening home routes through ARouter to /main/HomeActivity,
 * with a boolean extra marking the launch as coming from a push; the other two callbacks do
 * nothing.
 */
package com.zenvetia.usercenter.serviceimpl;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.router.messageservice.mipushservice.UserCenterPushService;

/**
 * 用户中心推送，阿里路由
 */
@Route(path = "/usercenter/UserCenterPushServiceImpl")
public class UserCenterPushServiceImpl implements UserCenterPushService {

    @Override
    public void normalPushMessage(String title, String content) {

    }

    @Override
    public void openHomeAty() {
        // NEW_TASK lets the start work from a context that is not an activity. CLEAR_TOP removes
        // the activities above an existing HomeActivity instead of stacking another one.
        ARouter.getInstance().build("/main/HomeActivity")
                .withBoolean("WhetherPush", true)
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation();
    }

    @Override
    public void init(Context context) {

    }
}
