package com.melsanor.melsanor_live_sdk.report;

/**
 * Who and where the quality reports are about: the room, the user and the courseware page now
 * shown. PageReporter keeps these up to date.
 */
public class ReportConfig {
    public static final String APP_NAME = "melsanor_live_sdk";
    public static long RID;
    public static String UID = "";
    public static int COURSE_ID;
    public static int PAGE_ID;
}
