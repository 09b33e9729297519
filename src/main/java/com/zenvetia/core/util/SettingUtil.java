/*
 * Static accessors that read, write and remove a few settings through the PreferenceUtil instance
 * for the given Context: a notification time, a traffic-warning flag, and per-key integer guide
 * values.
 */
package com.zenvetia.core.util;

import android.content.Context;

public class SettingUtil {
    /**
     * Guide keys are stored as this prefix plus the caller's key, so "home" becomes
     * "newguide_home".
     */
    private static String NEWGUIDE = "newguide_";

    public static void saveNotificationTime(Context context, long notificationTime) {
        PreferenceUtil.getInstance(context).saveLong("notification_time", notificationTime);
    }

    public static long getNotificationTime(Context context) {
        // Returns 300000 when nothing is saved, including after removeNotificationTime.
        return PreferenceUtil.getInstance(context).getLong("notification_time", 300000);
    }

    public static void removeNotificationTime(Context context) {
        PreferenceUtil.getInstance(context).remove("notification_time");
    }

    public static void saveFlowWarning(Context context, boolean isWarning) {
        PreferenceUtil.getInstance(context).saveBoolean("flowWarning", isWarning);
    }

    public static boolean getFlowWarning(Context context) {
        // Defaults to true, so the warning stays on until saveFlowWarning(context, false) is
        // stored.
        return PreferenceUtil.getInstance(context).getBoolean("flowWarning", true);
    }

    public static void removeFlowWarning(Context context) {
        PreferenceUtil.getInstance(context).remove("flowWarning");
    }

    public static int getNewGuide(Context c, String key) {
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(c);
        // -1 marks a key that was never saved or was removed; any stored int, including 0, is
        // returned as it is.
        return preferenceUtil.getInt(NEWGUIDE + key, -1);
    }

    public static void saveNewGuide(Context c, String key, int time) {
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(c);
        preferenceUtil.saveInt(NEWGUIDE + key, time);
    }

    public static void removeNewGuide(Context c, String key) {
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(c);
        preferenceUtil.remove(NEWGUIDE + key);
    }
}
