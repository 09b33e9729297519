package com.zenvetia.staffapp.ui.attendance.clockin;

public interface ClockMvpPresenter<V extends ClockMvpView> {
    void queryTodayClock();

    /**
     * Begins a punch. The view shows LOADING until a result callback arrives.
     */
    void startClockIn();

    /**
     * @param latitude  lat
     * @param longitude lon
     */
    void requestClockIn(double latitude, double longitude);

}
