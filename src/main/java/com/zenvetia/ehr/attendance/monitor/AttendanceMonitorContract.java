/*
 * Links the monitor screen to its presenter: the presenter fetches data for an organization id and
 * replies through updateAttendance or fetchAttendanceDataError.
 */
package com.zenvetia.ehr.attendance.monitor;

import com.zenvetia.core.ui.base.MvpView;
import com.zenvetia.ehr.attendance.entity.AttendanceMonitorEntity;

/**
 * 考勤管理
 */
public interface AttendanceMonitorContract {

    interface View extends MvpView {
        void updateAttendance(AttendanceMonitorEntity.ResultMessageBean resultMessageBean);
        void fetchAttendanceDataError(String message);
    }

    interface Presenter {
        void fetchAttendanceData(int orgId);
    }
}
