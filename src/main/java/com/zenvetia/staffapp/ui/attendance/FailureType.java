/*
 * Nine failure kinds as bare constants with no fields or methods, so any meaning lives with the
 * code that uses them.
 */
package com.zenvetia.staffapp.ui.attendance;

public enum FailureType {
    TIPSPAGE_DISTANCE,
    TIPSPAGE_UPDATEDEVICE1,
    TIPSPAGE_UPDATEDEVICE2,
    TIPSPAGE_UPDATEDEVICE3,
    TIPSPAGE_3MINS,
    TIPSPAGE_POSITION_ERROR,
    TIPSPAGE_EMPLOYEE_ERROR,
    SERVER_ERROR,
    GPS_ERROR
}
