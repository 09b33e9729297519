/*
 * Presenter contract: three independent queries whose results reach the bound SignSettingMvpView.
 */
package com.zenvetia.ehr.attendance.reminder;

import com.zenvetia.core.ui.base.MvpPresenter;

public interface SignInSettingMvpPresenter<V extends SignSettingMvpView> extends MvpPresenter<V> {

    void querySettingInfo();

    void queryDefaultSchduleTime();

    void queryWorkSchedule();

}
