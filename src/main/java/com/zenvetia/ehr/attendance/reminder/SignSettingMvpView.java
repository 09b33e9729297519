/*
 * Callbacks the settings presenter uses to report results: two error signals, two parsed entities,
 * and today's schedule type as an int.
 */
package com.zenvetia.ehr.attendance.reminder;

import com.zenvetia.core.ui.base.MvpView;
import com.zenvetia.ehr.attendance.entity.DefaultSheduleTimeEntity;
import com.zenvetia.ehr.attendance.entity.SigninReminderSettingEntity;

public interface SignSettingMvpView extends MvpView {
    void showNetworkError();

    void showServerError(String message);

    void saveReminderSettingInfo(SigninReminderSettingEntity entity);

    void saveScheduleTimeEntity(DefaultSheduleTimeEntity entity);

    void updateScheduleType(int scheduleType);
}
