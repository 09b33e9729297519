package com.zenvetia.ehr.attendance.clockin.automate;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.zenvetia.ehr.attandance.ClockInSdk;
import com.zenvetia.ehr.attendance.clockin.action.AutoClockInConditionCheckerImpl;

/**
 * 自动打卡: the provider that switches on automatic clock-in. Its init runs once, on the first
 * navigation to /ehr/attendance/AutomateClockInHandler, and hands the SDK the checker that decides
 * when an automatic clock-in may run.
 */
@Route(path = "/ehr/attendance/AutomateClockInHandler")
public class AutomateClockInHandler implements IProvider {

    @Override
    public void init(Context context) {
        ClockInSdk.getInstance(context).enableAutoClock(new AutoClockInConditionCheckerImpl());
    }
}
