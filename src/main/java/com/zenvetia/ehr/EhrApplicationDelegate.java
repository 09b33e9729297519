package com.zenvetia.ehr;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.core.LifecycleHandler;
import com.zenvetia.core.delegate.application.IApplicationDelegate;
import com.zenvetia.ehr.attandance.ClockInSdk;
import com.zenvetia.ehr.attendance.clockin.action.ZenvetiaClockInAction;
import com.zenvetia.ehr.attendance.enhance.UpdateCalendarHandler;

/**
 * 人事模块初始化. ARouter registers this delegate under /ehr/appinit, so the application finds it by
 * path, and its init runs on the first navigation.
 */
@Route(path = "/ehr/appinit")
public class EhrApplicationDelegate implements IApplicationDelegate {

    /**
     * Registers the calendar check, gives the clock-in SDK the request that really clocks in, and
     * turns on automatic clock-in through its provider.
     */
    @Override
    public void init(Context context) {
        LifecycleHandler.getInstance().addCallback(new UpdateCalendarHandler());
        ClockInSdk.getInstance(context).setClockInAction(new ZenvetiaClockInAction());
        ARouter.getInstance().build("/ehr/attendance/AutomateClockInHandler").navigation();
    }
}
