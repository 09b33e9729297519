/*
 * Shared constants for attendance clock-in reminders: calendar event titles and description,
 * numeric codes for reminder kinds (go-work 1, off-work 2, late alarm 3) and for schedule kinds
 * (fixed 1, free 2, rest 3), date patterns, stored-preference keys and intent-extra tags. The two
 * code sets reuse the values 1 to 3, so the field holding a code decides which set it belongs to.
 */
package com.zenvetia.ehr.attendance.enhance.constant;

public class EventConstant {
    public static final String EVENT_TITLE = "打卡提醒";
    public static final String EVENT_DESC = "点击www.company.example跳转到打卡界面";
    public static final String EVENT_TEST_TITLE = "打卡提醒测试";
    public static final String EVENT_GOWORK_TITLE = "上班打卡提醒";
    public static final String EVENT_OFFWORK_TITLE = "下班打卡提醒";
    public static final String EVENT_ALARM_TITLE = "上班打卡迟到报警";
    public static final int GOWORK_TYPE = 1;
    public static final int OFFWORK_TYPE = 2;
    public static final int ALARM_TYPE = 3;
    public static final int FIXED_TYPE = 1;
    public static final int FREE_TYPE = 2;
    public static final int REST_TYPE = 3;
    /**
     * Computed in int arithmetic as 32,400,000 ms, which fits in an int, then widened to long.
     */
    public static long NINE_HOURS = 9 * 60 * 60 * 1000;
    /**
     * The pattern ends with a space after the day, so text formatted with it ends in a space.
     */
    public static final String DEFAULT_DATE_PATTERN = "yyyy-MM-dd ";
    public static final String FULL_DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String SCHEDULE_INFO_SP_TAG = "schedule_info";
    public static final String REMINDER_SETTINGS_SP_TAG = "reminder_setting";
    public static final String LATEST_CLOCKIN_TIME = "latest_clockin_date";
    public static final String FORCE_UPDATE_SETTING_INFO = "force_update_setting_info";
    public static final String FORCE_GO_SYS_SETTINGS = "force_go_setting";
    public static final String FIRST_CLOCKIN_TIME = "today_first_clockin_time";
    /**
     * These tags are used as boolean intent extras when starting ReminderEnhanceService, as
     * CheckPermissionService does for logout and settings updates.
     */
    public static String TAG_REMINDER_SETTINGS = "tag_reminder_settings";
    public static String TAG_USER_LOGOUT = "tag_user_logout";
    public static String TAG_SETTINGS_UPDATED = "tag_settings_updated";
}
