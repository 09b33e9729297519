/*
 * Tracks whether the app was last in the foreground, ignoring LaunchingActivity. On the first
 * start of any other activity after a background period, it checks the login and screen state
 * before calling beforeLogin on WXUserInfoImpl.
 */
package com.zenvetia.staffapp.main.lifecycle;

import android.app.Activity;
import android.content.Context;

import com.zenvetia.core.LifecycleHandler;
import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.core.ui.semi.utils.ScreenUtil;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.staffapp.main.launch.LaunchingActivity;
import com.zenvetia.staffapp.main.wx.WXUserInfoImpl;
import com.zenvetia.staffapp.wxapi.WechatFactory;

/**
 * @description 获取微信用户信息
 */
public class WXUserInfoHandler extends LifecycleHandler.LifecycleCallbackAdapter {
    private boolean isForegound;

    @Override
    public void onActivityStarted(Activity activity) {
        // isForegound holds the value from the previous start or stop, so it is still false on the
        // first start after a return from the background; that is the one time the check runs.
        if (!isForegound && !(activity instanceof LaunchingActivity)) {
            checkLogin(BaseApplication.getContext());
        }

        if (!(activity instanceof LaunchingActivity)) {
            isForegound = LifecycleHandler.getInstance().isForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (!(activity instanceof LaunchingActivity)) {
            isForegound = LifecycleHandler.getInstance().isForeground();
        }
    }

    private void checkLogin(Context applicationContext) {
        if (!AccountUtils.getLoginStatus(applicationContext)) {
            return;
        }
        //已登录时再判断屏幕是否打开且未锁屏
        //如果屏幕打开且未锁屏，获取微信信息
        if (ScreenUtil.isScreenOn() && !ScreenUtil.isScreenClock()) {
            WechatFactory.createWechat(WXUserInfoImpl.class).beforeLogin(applicationContext);
        }
    }
}
