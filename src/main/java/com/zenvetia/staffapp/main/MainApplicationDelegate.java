/*
 * Registers the main module's lifecycle callbacks at app start. The ARouter route lets the
 * delegate be found by path, and init adds five handlers, in a fixed order, to the shared
 * LifecycleHandler singleton so they all observe the same lifecycle events.
 */
package com.zenvetia.staffapp.main;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvetia.core.LifecycleHandler;
import com.zenvetia.core.delegate.application.IApplicationDelegate;
import com.zenvetia.staffapp.main.lifecycle.ActiveUserRecordHandler;
import com.zenvetia.staffapp.main.lifecycle.CheckPermissionHandler;
import com.zenvetia.staffapp.main.lifecycle.ForceLogoutHandler;
import com.zenvetia.staffapp.main.lifecycle.PushActivityHandler;
import com.zenvetia.staffapp.main.lifecycle.WXUserInfoHandler;

@Route(path = "/main/appinit")
public class MainApplicationDelegate implements IApplicationDelegate {

    /**
     * The given Context is not used here; registration only touches the singleton registry, and a
     * new handler instance is built for each registration.
     */
    @Override
    public void init(Context context) {
        LifecycleHandler.getInstance().addCallback(new ActiveUserRecordHandler());
        LifecycleHandler.getInstance().addCallback(new PushActivityHandler());
        LifecycleHandler.getInstance().addCallback(new ForceLogoutHandler());
        LifecycleHandler.getInstance().addCallback(new WXUserInfoHandler());
        LifecycleHandler.getInstance().addCallback(new CheckPermissionHandler());
    }
}
