/*
 * Declares the clock screen's requests: news, today's clocks, location, face clock state,
 * registered face info, monitor visibility and schedules, for a view type that must be a
 * ClockMvpView.
 */
package com.zenvetia.ehr.attendance.clockin;

import android.location.Location;

import com.zenvetia.core.ui.base.MvpPresenter;

/**
 * Clock presenter
 *
 */
public interface ClockMvpPresenter<V extends ClockMvpView> extends MvpPresenter<V> {
    void queryTodayNews();

    void queryTodayClock();

    void queryLocationInfo(Location location);

    void checkSmileClockOpen();

    void getRegisterFaceInfo();

    void queryIfShowMonitorViews();

    void queryWorkSchedule();

    void queryMoreSchedule();
}
