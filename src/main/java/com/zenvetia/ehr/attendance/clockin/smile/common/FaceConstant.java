/*
 * Holds four fixed string settings, an app id and three keys, shared as compile-time constants.
 */
package com.zenvetia.ehr.attendance.clockin.smile.common;

public final class FaceConstant {
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String FT_KEY = "YOUR_FT_KEY";
    public static final String FD_KEY = "YOUR_FD_KEY";
    public static final String FR_KEY = "YOUR_FR_KEY";
}
