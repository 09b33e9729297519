/*
 * Declares what the clock screen must be able to show: server and network errors, evaluation and
 * promotion dialogs, news counts, monitor and camera visibility, schedule details, extra schedules
 * and today's clock record. It also declares callbacks for face clock state, registered face info
 * and a successful appeal. It extends two different MvpView interfaces, so an implementer must
 * meet both.
 */
package com.zenvetia.ehr.attendance.clockin;

import android.location.Location;
import android.util.Pair;

import com.zenvetia.core.face.EntranceFaceAttendEntity;
import com.zenvetia.core.ui.base.MvpView;
import com.zenvetia.ehr.attendance.clockin.entity.AdPromotion;
import com.zenvetia.ehr.attendance.entity.ClockInEntity;

import java.util.List;

/**
 * Clock view
 *
 */
public interface ClockMvpView extends MvpView, com.zenvetia.core.mvp.MvpView {

    void showServerError();

    void showEvaluateDialog(String message);

    void showAdPromotionDialog(AdPromotion adPromotion);

    void updateUIForNews(String total, String year);

    void updateUiForMonitor(boolean show_monitor, boolean show_camera);

    void updateUIBySchduleInfo(int scheduleType, String startTime, String endTime, boolean isRest);

    void updateUIForMoreSchedule(List<Pair<String, String>> results);

    void updateUIByTodayClock(ClockInEntity clockInEntity);

    void showNetWorkError();

    void getSmileUserLocationInfo(String companyCode, String empId, Location location);

    void checkSmileClockOpen(EntranceFaceAttendEntity entranceFaceAttendEntity);

    void onAppSpanAppealSucceed();

    void retrieveRegisterFaceInfo(String registerFaceInfo);
}
