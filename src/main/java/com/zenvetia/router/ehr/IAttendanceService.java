/*
 * ARouter provider contract exposing one no-argument autoClockIn call across modules.
 */
package com.zenvetia.router.ehr;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IAttendanceService extends IProvider {

    void autoClockIn();
}
