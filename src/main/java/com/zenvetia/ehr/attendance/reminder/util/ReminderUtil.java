/*
 * Static helpers behind the reminder settings: office-type and label constants, the hour, minute
 * and interval lists the pickers show, conversion of a current label into a picker position, and
 * notification-settings helpers. submitSettingInfo posts a SigninReminderSettingEntity to the
 * attendance server and, on success while the app is in the foreground, records flags and starts
 * ReminderEnhanceService with the entity. None of the helpers keep state, and each list call
 * builds a fresh list.
 */
package com.zenvetia.ehr.attendance.reminder.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.IdRes;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;

import com.zenvetia.core.LifecycleHandler;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.ZenvetiaPostFormBuilder;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.MultiFileUtils;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.ehr.R;
import com.zenvetia.ehr.attendance.enhance.constant.EventConstant;
import com.zenvetia.ehr.attendance.enhance.permission.CheckPermissionService;
import com.zenvetia.ehr.attendance.enhance.service.ReminderEnhanceService;
import com.zenvetia.ehr.attendance.entity.SigninReminderSettingEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class ReminderUtil {
    /**
     * Office type codes; ReminderManager treats 1 as flexible, 2 as fixed and anything below 1 as
     * unconfigured.
     */
    public static final int INVALID_OFFICE_TYPE = 0;
    public static final int FREE_OFFICE_TYPE = 1;
    public static final int FIX_OFFICE_TYPE = 2;

    public static final String INVALID_FIX_OFFICE_DEFAULT_WORK_DURATION = "";

    /**
     * Hour shared by both flexible wheels: the last start-of-work hour and the first end-of-work
     * hour.
     */
    public static final int WORK_IN_LIMIT = 14;

    public static final String NO_REMINDER = "不提醒";
    public static final String RIGHT_NOW_REMINDER = "立刻提醒";
    public static final String ZERO_REMINDER = "0";

    public static final String MINUTES_REMINDER = "分钟";
    public static final String INVALID_REMINDER = "- - -";
    public static final String FREE_OFFICE_DEFAULT_WORK_DURATION = "10:00-19:00";
    public static final String FIX_OFFICE_DEFAULT_WORK_DURATION = "09:00-18:00";

    /**
     * Returns a Calendar, or null on unparsable text, for flexible types; the label's index in
     * getReminderInterval for fixed types; and null for any other type, so callers must test the
     * result's type.
     */
    public static Object convertSelect(int officeType, String selected, @IdRes int id) {
        if (FREE_OFFICE_TYPE == officeType) {
            // Only hour and minute are parsed, so the Calendar's date part carries no meaning;
            // text such as 不提醒 throws ParseException and yields null.
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            Date date;
            try {
                date = format.parse(selected);
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar;
        } else if (FIX_OFFICE_TYPE == officeType) {
            return getReminderInterval(id).indexOf(selected);
        }

        return null;
    }

    /**
     * Turns a parsed time into wheel positions by formatting hour and minute as two digits to
     * match the list labels and looking them up; a null time maps to {0, 0}.
     */
    public static int[] getPostions(Calendar date, List hours, List minutes) {
        if (date == null) return new int[]{0, 0};
        int[] pos = new int[2];
        int hour = date.get(Calendar.HOUR_OF_DAY);
        int minute = date.get(Calendar.MINUTE);
        String formatHour = (hour < 10 ? "0" : "") + hour;
        String formatMinute = (minute < 10 ? "0" : "") + minute;

        pos[0] = hours.indexOf(formatHour);
        // With the - - - header the minute index is reduced by one so it counts positions in the
        // header-free minute list; e.g. 30 sits at 31 and becomes 30.
        if (INVALID_REMINDER.equals(minutes.get(0))) {
            pos[1] = minutes.indexOf(formatMinute) - 1;
        } else {
            pos[1] = minutes.indexOf(formatMinute);
        }
        return pos;
    }

    /**
     * Maps a settings view id to 0 for the fixed start/end tips view, 1 for flexible start of
     * work, 2 for flexible end of work, or -1 for any other id.
     */
    public static int getWorkInOutType(int id) {
        int type = -1;
        if (id == R.id.checkin_settings_regular_time_tips) {
            type = 0;
        } else if (id == R.id.checkin_settings_gowork_ahead_time) {//上班
            type = 1;
        } else if (id == R.id.checkin_settings_offwork_ahead_time) {//下班
            type = 2;
        }
        return type;
    }

    /**
     * Builds the fixed-type interval labels in display order: 不提醒, then 立刻提醒 for the end-of-work
     * view only, then 1, 5, 10, 15 and 30 minutes; six entries, or seven for end of work.
     */
    public static List<String> getReminderInterval(@IdRes int id) {
        List<String> detailReminder = new ArrayList<>();
        detailReminder.add(ReminderUtil.NO_REMINDER);
        if (id == R.id.checkin_settings_offwork_ahead_time) {//只有下班显示立刻提醒
            detailReminder.add(ReminderUtil.RIGHT_NOW_REMINDER);
        }
        detailReminder.add("1" + ReminderUtil.MINUTES_REMINDER);

        for (int i = 5; i <= 15; i = i + 5) {
            detailReminder.add(i + ReminderUtil.MINUTES_REMINDER);
        }

        detailReminder.add("30" + ReminderUtil.MINUTES_REMINDER);
        return detailReminder;
    }

    public static boolean checkNotificationOpen(Context context) {
        if (context == null) return false;
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Opens the app's notification settings on Lollipop and later via package and uid extras, or
     * the app details page on KitKat; on older versions the intent carries no action.
     */
    public static void toOpenNotification(Context context) {
        if (context == null) return;
        Intent intent = new Intent();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
        }

        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Failures such as no matching settings screen are swallowed, so the call may do nothing.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            //没有可打开的设置页面时忽略
        }
    }

    public static int getColor(Context context, int id) {
        if (context == null) return 0;
        return ResourcesCompat.getColor(context.getResources(), id, null);
    }

    /**
     * Two-digit hour labels from start to to inclusive, preceded by the header when it is
     * non-empty; e.g. (6, 14, 不提醒) gives 不提醒, 06 … 14, ten entries.
     */
    public static List<String> getHoursWithHeader(int start, int to, String header) {
        List<String> range = new ArrayList<>();
        if (!TextUtils.isEmpty(header)) {
            range.add(header);
        }
        for (int i = start; i < to + 1; i++) {
            if (i < 10) {
                range.add("0" + String.valueOf(i));
            } else {
                range.add(String.valueOf(i));
            }
        }
        return range;
    }

    /**
     * Types 1 and 2 split the day at WORK_IN_LIMIT, both headed by 不提醒; type 0 covers 06 to 14
     * with no header, and other types fall back to all 24 hours.
     */
    public static List<String> getHoursWithHeader(int type) {
        if (type == 1) {
            return getHoursWithHeader(6, WORK_IN_LIMIT, "不提醒");
        } else if (type == 2) {
            return getHoursWithHeader(WORK_IN_LIMIT, 23, "不提醒");
        } else if (type == 0) {
            return getHoursWithHeader(6, WORK_IN_LIMIT, "");
        }
        return getHours();
    }

    /**
     * Sixty two-digit labels 00 to 59, with the header first when it is non-empty, so index i+1
     * then holds minute i.
     */
    public static List<String> getMinutesWithHeader(String headString) {
        List<String> minutes = new ArrayList<>();
        if (!TextUtils.isEmpty(headString)) {
            minutes.add(headString);
        }

        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                minutes.add("0" + i);
            } else {
                minutes.add(String.valueOf(i));
            }
        }
        return minutes;
    }

    /**
     * Fifty-one labels 00 to 50 with no header, used for the last end-of-work hour.
     */
    public static List<String> getFiftyMinutes() {
        List<String> minutes = new ArrayList<>();
        for (int i = 0; i <= 50; i++) {
            if (i < 10) {
                minutes.add("0" + i);
            } else {
                minutes.add(String.valueOf(i));
            }
        }
        return minutes;
    }

    public static List<String> getHours() {
        List<String> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hours.add("0" + i);
            } else {
                hours.add(String.valueOf(i));
            }
        }
        return hours;
    }

    /**
     * Clears every time and interval field and turns off both reminder flags; the schedule type is
     * left as it is.
     */
    public static void resetSettingInfo(SigninReminderSettingEntity entity) {
        entity.setmFlexibleNormalTime(null);
        entity.setmFlexibleSigninTime(null);
        entity.setmFlexibleSignoutTime(null);
        entity.setRemindDelay(false);
        entity.setmScheduleSigninInterval(null);
        entity.setmScheduleSignoutInterval(null);
        entity.setRemindClock(false);
    }


    /**
     * Posts the entity as form fields and reports the outcome by toast only when isTipTipNeeded is
     * true; no request is sent when the push registration id is empty.
     */
    public static void submitSettingInfo(SigninReminderSettingEntity mScheduleTimeEntity, boolean isTipTipNeeded) {
        ZenvetiaPostFormBuilder builder = ZenvetiaOkHttp.post()
                .url(NetEnv.getEhrDomain() + "attendance/remind/submitRemindInfo.do")
                .putParams("account", AccountUtils.getPhoneNum(BaseApplication.getContext()))
                .putParams("regId", AccountUtils.getMobPushRegId(BaseApplication.getContext()))
                .putParams("accountType", String.valueOf(1))
                .putParams("scheduleType", mScheduleTimeEntity.getmScheduleType())
                .putParams("flexibleSigninTime", mScheduleTimeEntity.getmFlexibleSigninTime()) //签到时间
                .putParams("flexibleSignoutTime", mScheduleTimeEntity.getmFlexibleSignoutTime()) //签退时间
                .putParams("flexibleNormalTime", mScheduleTimeEntity.getmFlexibleNormalTime())
                .putParams("scheduleSigninInterval", mScheduleTimeEntity.getmScheduleSigninInterval())//签到提醒间隔
                .putParams("scheduleSignoutInterval", mScheduleTimeEntity.getmScheduleSignoutInterval())//签退提醒间隔
                .putParams("isRemindDelay", mScheduleTimeEntity.isRemindDelay())//迟到提醒
                .putParams("isRemindClock", mScheduleTimeEntity.isRemindClock())
                .putParams("deviceType", "Android")
                .putParams("appVersionInt", AppInstance.VERSION_CODE);

        // The id is read again after the builder is filled; an empty value shows a toast and stops
        // here before any request is sent.
        final String regId = AccountUtils.getMobPushRegId(BaseApplication.getContext());
        if (TextUtils.isEmpty(regId)) {
            ToastUtil.showShort("打卡提醒设置失败，请重启应用再试");
            return;
        }
        builder.putParams("regId", regId);
        builder.build()
                .connTimeOut(2000)
                .readTimeOut(2000)
                .writeTimeOut(2000)
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        L.d("cheng", response.toString());
                        // Only a toast-showing submit stores the entity in
                        // CheckPermissionService.entity.
                        if (isTipTipNeeded) {
                            ToastUtil.showLong("打卡提醒设置成功");
                            CheckPermissionService.entity = mScheduleTimeEntity;
                        }


                        // When the app is not in the foreground the callback stops after the
                        // optional toast: no flags are saved and the service is not started.
                        if (!LifecycleHandler.getInstance().isForeground()) {
                            return;
                        }


                        MultiFileUtils.saveForceUpdateStatus(true);

                        Intent intent = new Intent(BaseApplication.getContext(), ReminderEnhanceService.class);
                        intent.putExtra(EventConstant.TAG_SETTINGS_UPDATED, true);

                        int clock_status = mScheduleTimeEntity.isRemindClock() ? 1 : 0;
                        MultiFileUtils.saveReminderClockStatus(clock_status);

                        intent.putExtra(EventConstant.TAG_REMINDER_SETTINGS, mScheduleTimeEntity);
                        BaseApplication.getContext().startService(intent);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors stay silent unless the caller asked for toasts.
                        if (isTipTipNeeded) {
                            ToastUtil.showShort("网络错误，提交信息失败");
                        }
                    }
                });
    }


}
