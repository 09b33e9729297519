/*
 * Screen callbacks for the clock-in presenter: today's record, punch success or failure text, and
 * RsDespEntity details for the failure and device-change dialogs.
 */
package com.zenvetia.staffapp.ui.attendance.clockin;

import com.zenvetia.staffapp.ui.attendance.ClockInEntity;
import com.zenvetia.staffapp.ui.attendance.RsDespEntity;
import com.zenvetia.staffapp.ui.base.MvpView;

public interface ClockMvpView extends MvpView {
    void updateUIByTodayClock(ClockInEntity clockInEntity);

    void onClockInSuccess(String msg);

    void showDeviceChangeDialog(RsDespEntity rsDespEntity);

    void onClockInFailure(String msg);

    void onClockInFailureShowDialog(RsDespEntity rsDespEntity);
}
