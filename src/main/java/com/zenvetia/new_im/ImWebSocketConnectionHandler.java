/*
 * Lifecycle callback that asks ImManager to check the IM WebSocket connection when the app returns
 * to the foreground with a logged-in user, skipping the launch screen.
 */
package com.zenvetia.new_im;

import android.app.Activity;
import android.os.Bundle;

import com.zenvetia.core.LifecycleHandler;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.core.util.AccountUtils;

public class ImWebSocketConnectionHandler extends LifecycleHandler.LifecycleCallbackAdapter {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);
        // Creation events take no action beyond the base callback.
        if (activity == null) {
            return;
        }

    }

    /**
     * App 回到前台时，已登录且不在启动页则检查 IM 连接
     */
    @Override
    public void onAppToForeGround(Activity activity) {
        super.onActivityStarted(activity);
        if (!AccountUtils.getLoginStatus(BaseApplication.getContext())) {
            return;
        }
        // The match is by simple class name, so any activity class named LaunchingActivity in any
        // package is skipped.
        if (activity.getClass().getSimpleName().equals("LaunchingActivity")) {
            return;
        } else {
            ImManager.getInstance()
                    .checkImConnectionFromDeg(BaseApplication.getContext(), NetEnv.getImWsDomain());
        }
    }


}
