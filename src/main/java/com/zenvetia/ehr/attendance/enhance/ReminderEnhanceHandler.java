/*
 * Keeps the attendance reminder setting and the shift schedule in memory and in shared preferences
 * as JSON, and turns them into calendar reminder events. checkCalendarEvents is the entry point.
 * It takes a setting from the caller or fetches one from the server. It clears all events when
 * reminders are off, and otherwise fetches the schedule for checkIfNeedToUpdate to compare with
 * the cached one. When the schedule changed or an update is forced, every event is deleted and
 * rebuilt. Today's check-in and check-out records are then fetched, and they remove the reminders
 * they already satisfy. Each HTTP call uses execute() and reads the body right away, so the whole
 * chain blocks until its responses arrive.
 */
package com.zenvetia.ehr.attendance.enhance;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.permission.ObjectUtils;
import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.core.util.MultiFileUtils;
import com.zenvetia.ehr.attendance.enhance.constant.EventConstant;
import com.zenvetia.ehr.attendance.enhance.item.CalendarEventItem;
import com.zenvetia.ehr.attendance.enhance.item.ScheduleItem;
import com.zenvetia.ehr.attendance.enhance.permission.PermissionUtil;
import com.zenvetia.ehr.attendance.enhance.util.CalendarUtil;
import com.zenvetia.ehr.attendance.enhance.util.ScheduleUtil;
import com.zenvetia.ehr.attendance.enhance.util.SharedPreferenceUtil;
import com.zenvetia.ehr.attendance.entity.SigninReminderSettingEntity;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打卡时间闹钟日历提醒增强功能
 */
public class ReminderEnhanceHandler {

    /**
     * Set from the persisted force-update status when the setting is fetched, or to true when a
     * caller supplies a setting. While it is true, checkIfNeedToUpdate rebuilds the calendar even
     * if the schedule has not changed.
     */
    private boolean forceUpdateSettingInfo;
    /**
     * Application context captured when the singleton is built; it is used for the calendar
     * deletions and insertions.
     */
    private final Context mContext = BaseApplication.getContext();

    /**
     * In-memory copy of the last saved schedule. It stays null until saveScheduleInfo runs or
     * getScheduleItems loads it from preferences.
     */
    private List<ScheduleItem> mScheduleItems;

    /**
     * Returns the single shared instance, which the holder class creates on first use.
     */
    public static ReminderEnhanceHandler getInstance() {
        return ReminderEnhanceHandlerInner.sReminderEnhanceHandler;
    }

    /**
     * In-memory reminder setting. saveReminderSetting replaces it, and getReminderSettingEntity
     * fills it lazily from preferences.
     */
    private SigninReminderSettingEntity mReminderSettingEntity;

    /**
     * 保存提醒设置，并缓存闹钟提醒开关状态
     *
     * @param entity the settings associated with clock item.
     */
    public void saveReminderSetting(SigninReminderSettingEntity entity) {
        // The field and the stored JSON are replaced before the null check, so a null argument
        // also replaces the cached setting.
        mReminderSettingEntity = entity;
        SharedPreferenceUtil.getInstance(). saveString(
                "reminder_setting", new Gson().toJson(entity));
        if (entity == null) {
            return;
        }
        // The JSON is written before formatTime() is called, so any change formatTime() makes
        // reaches only the in-memory object.
        mReminderSettingEntity.formatTime();
        // cache reminder clock setting entity.
        MultiFileUtils.saveReminderClockStatus(
                mReminderSettingEntity.isRemindClock() ? 1 : 0);
    }

    /**
     * save schedule item list
     *
     * @param entities the ScheduleItem list.
     */
    public void saveScheduleInfo(List<ScheduleItem> entities){
        // Replaces the in-memory list and its JSON copy together. The next schedule is compared
        // against this list in checkIfNeedToUpdate.
        mScheduleItems = entities;
        SharedPreferenceUtil.getInstance(). saveString(
            "schedule_info", new Gson().toJson(entities));
    }

    /**
     * Returns the in-memory setting, or else loads it from the "reminder_setting" JSON. A missing
     * value or a parse failure gives null, and a successful parse is kept for later calls.
     */
    public SigninReminderSettingEntity getReminderSettingEntity(){
        if (mReminderSettingEntity != null){
            return mReminderSettingEntity;
        }
        String res = SharedPreferenceUtil.getInstance(). getString(
                "reminder_setting", "");
        if (res.equals("")){
            return null;
        }
        try {
            mReminderSettingEntity = new Gson().fromJson(res,new TypeToken<SigninReminderSettingEntity>(){}.getType());
        } catch (Exception e){
            mReminderSettingEntity = null;
        }
        return mReminderSettingEntity;
    }

    /**
     * Same lazy load as getReminderSettingEntity, but for the "schedule_info" list. It returns
     * null when nothing is stored or the JSON cannot be parsed.
     */
    public List<ScheduleItem> getScheduleItems(){
        if (mScheduleItems != null){
            return mScheduleItems;
        }
        String res = SharedPreferenceUtil.getInstance(). getString(
                "schedule_info", "");
        if (res.equals("")){
            return null;
        }
        try {
            mScheduleItems = new Gson().fromJson(res, new TypeToken<List<ScheduleItem>>(){}.getType());
        } catch (Exception e){
            mScheduleItems = null;
        }
        return mScheduleItems;
    }

    /**
     * check calendar events and update them according to schedule info.
     * if no setting is given, the reminder setting is fetched from net.
     */
    public void checkCalendarEvents(SigninReminderSettingEntity clockSettingEntity){
        // With no setting supplied, the setting comes from the server, which needs the stored
        // phone number as the account. Without a number nothing at all is done.
        if (clockSettingEntity == null){
            if (TextUtils.isEmpty(MultiFileUtils.readPhoneNumber())) {
                return;
            }
            forceUpdateSettingInfo = MultiFileUtils.readForceUpdateStatus();
            try {
                // Connection timeout is 2000 ms; any exception here, including a failed parse,
                // goes to the catch below.
                Response response = ZenvetiaOkHttp.post()
                        .url(NetEnv.getEhrDomain() + "attendance/remind/getRemindInfo.do")
                        .putParams("account", MultiFileUtils.readPhoneNumber())
                        .putParams("accountType", "1")
                        .build()
                        .connTimeOut(2000L)
                        .execute();
                String res = response.body().string();
                // An empty body removes every calendar event and ends the check without touching
                // the stored setting.
                if (TextUtils.isEmpty(res)) {
                    CalendarUtil.deleteAllCalendarEvent(BaseApplication.getContext());
                    return;
                }
                JSONObject jsonObject = new JSONObject(res);
                String flag = jsonObject.optString("flag");
                // Only flag "1" together with a resultMessage object replaces the setting. Any
                // other reply leaves the in-memory setting as it was, which is still null if it
                // was never loaded, and the check then stops below.
                if (flag != null && flag.equals("1")) {
                    JSONObject resultMessage = jsonObject.optJSONObject("resultMessage");
                    if (resultMessage != null) {
                        SigninReminderSettingEntity entity = new Gson().fromJson(
                                resultMessage.toString(), SigninReminderSettingEntity.class
                        );
                        if (entity != null) {
                            saveReminderSetting(entity);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the cached setting is loaded from preferences and saved again, so
                // formatTime() and the clock status cache run on it before the check continues.
                saveReminderSetting(getReminderSettingEntity());
            }
        } else {
            // A setting given by the caller is saved and always forces the calendar to be rebuilt.
            saveReminderSetting(clockSettingEntity);
            forceUpdateSettingInfo = true;
        }
        // Every branch above leaves its result in mReminderSettingEntity; without a setting there
        // is nothing to schedule.
        if (mReminderSettingEntity == null){
            return;
        }
        // 如果没有开启闹钟提醒,则删除所有事件
        if (!mReminderSettingEntity.isRemindClock()) {
            // Reminders switched off means no event should remain, so all of them are removed.
            CalendarUtil.deleteAllCalendarEvent(mContext);
            return;
        }
        // Events are only rebuilt with calendar permission; without it the existing events are
        // left as they are.
        boolean hasPermission = PermissionUtil.checkCalendarPermission(null);
        if (!hasPermission){
            return;
        }
        fetchScheduleInfoFromNet();
    }

    /**
     * Convenience form that always takes the server-fetched setting path.
     */
    public void checkCalendarEvents() {
        checkCalendarEvents(null);
    }

    /**
     * fetch calendar schedule info from net.
     */
    private void fetchScheduleInfoFromNet(){
        // Each failure below throws, so that the catch falls back to the cached schedule.
        try {
            String buildType = AppInstance.BUILD_TYPE;
            String baseUrl = NetEnv.getScheduleInfo();
            Response response = ZenvetiaOkHttp.post()
                    .url(baseUrl + "attendance/remind/querySummaryRawScheduleTime.do")
                    .putParams("mobile", MultiFileUtils.readPhoneNumber())
                    .build()
                    .execute();
            if (response == null) {
                throw new Exception();
            }
            String res = response.body().string();
            if (TextUtils.isEmpty(res)) {
                throw new Exception();
            }
            JSONObject jsonObject = new JSONObject(res);
            // The schedule must arrive as a JSON array under "resultMessage"; a missing array
            // counts as a failure.
            JSONArray resultMessage = jsonObject.optJSONArray("resultMessage");
            if (resultMessage == null){
                throw new Exception();
            }
            List<ScheduleItem> scheduleItems = new Gson().fromJson(
                    resultMessage.toString(), new TypeToken<List<ScheduleItem>>(){}.getType()
            );
            if (scheduleItems == null){
                throw new Exception();
            }
            for (ScheduleItem item : scheduleItems){
                // Only FIXED_TYPE items get formatDate.
                if (item.getType() == EventConstant.FIXED_TYPE){
                    item.formatDate();
                }
            }
            // The fetched list is not cached here; checkIfNeedToUpdate saves it only when it
            // decides to update.
            checkIfNeedToUpdate(scheduleItems);
        } catch (Exception e){
            e.printStackTrace();
            // The fallback passes the cached list, which checkIfNeedToUpdate then compares with
            // itself. Every item is found, so events are rebuilt only when forceUpdateSettingInfo
            // is true. With no cache the check returns at once.
            checkIfNeedToUpdate(getScheduleItems());
        }
    }

    /**
     * judge whether there is need to update
     * @param scheduleItems the schedule acquired from net or just got.
     */
    private void checkIfNeedToUpdate(List<ScheduleItem> scheduleItems){
        // 排班或提醒设置为空时不处理
        if (scheduleItems == null || getReminderSettingEntity() == null) {
            return;
        }

        boolean needToUpdate;
        // The cached schedule, read before any save, is the baseline for the comparison.
        List<ScheduleItem> items = ReminderEnhanceHandler.getInstance().getScheduleItems();
        // 没有缓存的排班或需要强制更新时直接更新
        if (items == null || forceUpdateSettingInfo) {
            needToUpdate = true;
            // The force flag is cleared on the entity and in MultiFileUtils, so a later
            // fetch-driven check reads false. The forceUpdateSettingInfo field itself changes only
            // on the next checkCalendarEvents call.
            getReminderSettingEntity().setForceUpdate(false);
            saveReminderSetting(getReminderSettingEntity());
            MultiFileUtils.saveForceUpdateStatus(false);
        } else {
            // 有任一新排班不在缓存中时更新
            needToUpdate = false;
            // Only added or changed items trigger an update. Cached [A, B] against new [A, B, C]
            // updates, because C has no equal in the cache. New [A] against cached [A, B] does
            // not, because removed items are never checked. A null entry in the new list is never
            // found, so it also triggers an update.
            for (ScheduleItem item : scheduleItems) {
                boolean found = false;
                for (ScheduleItem curScheduleItem : items) {
                    if (curScheduleItem != null && item != null && curScheduleItem.equals(item)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    needToUpdate = true;
                    break;
                }
            }
        }
        if (needToUpdate) {
            // The new schedule is saved before the events are built, so the check-in and check-out
            // handlers read it through getScheduleItems.
            ReminderEnhanceHandler.getInstance().saveScheduleInfo(scheduleItems);
            updateCalendarEvents(scheduleItems);
        }
    }

    /**
     * delete all the previous events and set new ones.
     */
    private void updateCalendarEvents(List<ScheduleItem> scheduleItems) {
        if (scheduleItems == null) {
            return;
        }
        List<CalendarEventItem> eventItems;
        // Events are rebuilt from scratch. All existing ones are deleted first, then each schedule
        // item is expanded into its events with the current reminder setting, and the events are
        // added in one batch.
        CalendarUtil.deleteAllCalendarEvent(mContext);
        SigninReminderSettingEntity clockEntity = getReminderSettingEntity();
        List<ScheduleItem> items = getScheduleItems();
        eventItems = new ArrayList<>();
        for (ScheduleItem item : scheduleItems) {
            eventItems.addAll(ScheduleUtil.convertScheduleToCalendarEventItem(item, clockEntity));
        }
        CalendarUtil.addCalendarEvent(mContext, eventItems);
        // Runs after the rebuild, so that reminders already covered by today's check-in or
        // check-out are removed again.
        getTodayClock();
    }

    /**
     * 通过接口获取当日上下班打卡时间
     */
    private void getTodayClock() {
        try {
            // Connection timeout is 10000 ms. Only rs == 1 with a resultMessage object is acted
            // on.
            Response response = ZenvetiaOkHttp.post().tag(this)
                    .url(NetEnv.getEhrDomain() + "attendance/selectAttendanceData.do")
                    .putParams("account", MultiFileUtils.readPhoneNumber())
                    .putParams("accountType", String.valueOf(1))
                    .build()
                    .connTimeOut(10000L)
                    .execute();
            String res = response.body().string();
            JSONObject jsonObject = new JSONObject(res);
            int rs = jsonObject.optInt("rs");
            if (rs == 1) {
                JSONObject object = jsonObject.optJSONObject("resultMessage");
                if (object == null) {
                    return;
                }
                String checkInTime = object.optString("checkInTime");
                String checkOutTime = object.optString("checkOutTime");
                // Check-in is handled before check-out, and both write "latest_clockin_date", so
                // when both times are present the check-out date is the one left stored.
                handleCheckinTime(checkInTime);
                handleCheckoutTime(checkOutTime, checkInTime);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * delete the previous calendar event.
     *
     * @param checkOutTimeStr check out time string of yyyy-MM-dd HH:mm:ss format.
     */
    private void handleCheckoutTime(String checkOutTimeStr, String checkInTime) {
        // An empty check-out time means there is nothing to remove.
        if (TextUtils.isEmpty(checkOutTimeStr)) {
            return;
        }
        try {
            // The date-only pattern reads just the leading "yyyy-MM-dd " of the full timestamp.
            // That gives midnight of that day in local time, which is what schedule dates are
            // compared with below.
            Date date = new SimpleDateFormat("yyyy-MM-dd ", Locale.getDefault()).parse(checkOutTimeStr);
            long checkOutTimeMillis = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    .parse(checkOutTimeStr).getTime();
            // The check-in string must also parse. If it is empty or malformed, the ParseException
            // ends the method through the catch before anything is saved or deleted.
            long checkInTimeMillis = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    .parse(checkInTime).getTime();

            if (date == null) {
                return;
            }
            Date checkOutTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    .parse(checkOutTimeStr);
            if (checkOutTime == null) {
                return;
            }
            // 凌晨6点前的打卡算作前一天
            Calendar c = Calendar.getInstance();
            c.setTime(checkOutTime);
            // Example: a check-out at 02:30 has hour 2, which is below 6, so date becomes midnight
            // of the previous day and that day's schedule is matched.
            if (c.get(Calendar.HOUR_OF_DAY) < 6) {
                c.setTime(date);
                c.add(Calendar.DATE, -1);
                date = c.getTime();
            }
            String dateStr = new SimpleDateFormat("yyyy-MM-dd ", Locale.getDefault()).format(date);
            // The stored string keeps the pattern's trailing space.
            SharedPreferenceUtil.getInstance(). saveString(
                    "latest_clockin_date", dateStr);

            // Only the first schedule item whose date equals the computed midnight is processed;
            // the loop breaks after it.
            List<ScheduleItem> scheduleItems = getScheduleItems();
            for (ScheduleItem item : scheduleItems) {
                // Date.equals compares exact milliseconds, so an item matches only if its date is
                // that same local midnight.
                if (item.getDate() == null || !item.getDate().equals(date)) {
                    continue;
                }
                List<CalendarEventItem> eventItems = ScheduleUtil
                        .convertScheduleToCalendarEventItem(item, getReminderSettingEntity());

                // An item with no events ends the whole method, not just this iteration.
                if (ObjectUtils.isEmpty(eventItems)) {
                    return;
                }
                for (CalendarEventItem eventItem : eventItems) {
                    if (eventItem != null && eventItem.getType() == EventConstant.OFFWORK_TYPE) {
                        if (item.getType() == EventConstant.FIXED_TYPE) {
                            long offWorkTime = item.getOffWorkTime();
                            // Example: with offWorkTime at 18:00, a check-out at 18:05 gives a
                            // positive difference, so the event at offWorkTime is deleted. A
                            // check-out at 17:50 keeps it. An offWorkTime of 0 or less never
                            // deletes.
                            if (offWorkTime > 0 && checkOutTimeMillis - offWorkTime > 0L) {
                                CalendarUtil.deletePreviousCalendarEventByTime(
                                        BaseApplication.getContext(), offWorkTime);
                            }
                        } else if (item.getType() == EventConstant.FREE_TYPE) {
                            // For FREE_TYPE schedules, the reminder is removed only when the time
                            // between check-in and check-out exceeds NINE_HOURS.
                            if (checkOutTimeMillis - checkInTimeMillis > EventConstant.NINE_HOURS) {
                                CalendarUtil.deletePreviousCalendarEventByTime(
                                        BaseApplication.getContext(), eventItem.getBeginTime());
                            }
                        }
                    } else if (eventItem != null && eventItem.getType() == EventConstant.ALARM_TYPE){
                        // The day's alarm event is removed on check-out as well, found by its
                        // begin time.
                        CalendarUtil.deletePreviousAlarmCalendarEventByTime(
                                BaseApplication.getContext(), eventItem.getBeginTime());
                    }

                }
                break;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * delete the previous calendar event.
     *
     * @param checkInTimeStr check in time string of yyyy-MM-dd HH:mm:ss format.
     */
    private void handleCheckinTime(String checkInTimeStr) {
        if (TextUtils.isEmpty(checkInTimeStr)) {
            return;
        }
        try {
            // Same date-only parse as in handleCheckoutTime, giving local midnight of the check-in
            // day.
            Date date = new SimpleDateFormat("yyyy-MM-dd ", Locale.getDefault()).parse(checkInTimeStr);
            // The millisecond value is stored below as the day's first check-in time.
            long checkInTimeMillis = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(checkInTimeStr).getTime();
            Date checkInTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(checkInTimeStr);
            if (date == null || checkInTime == null) {
                return;
            }
            // 凌晨6点前的打卡算作前一天
            Calendar c = Calendar.getInstance();
            c.setTime(checkInTime);
            // Same early-morning rule as for check-out: a check-in at 05:40 is counted for the
            // previous day.
            if (c.get(Calendar.HOUR_OF_DAY) < 6) {
                c.setTime(date);
                c.add(Calendar.DATE, -1);
                date = c.getTime();
            }
            String dateStr = new SimpleDateFormat("yyyy-MM-dd ", Locale.getDefault()).format(date);
            SharedPreferenceUtil.getInstance().
                    saveString("latest_clockin_date", dateStr);
            // 记录当日第一次上班打卡时间戳
            SharedPreferenceUtil.getInstance().
                    saveLong("today_first_clockin_time", checkInTimeMillis);
            // Same single-item match by exact date as in handleCheckoutTime.
            List<ScheduleItem> scheduleItems = getScheduleItems();
            for (ScheduleItem item : scheduleItems) {
                if (item.getDate() == null || !item.getDate().equals(date)) {
                    continue;
                }
                List<CalendarEventItem> eventItems = ScheduleUtil.convertScheduleToCalendarEventItem(item, getReminderSettingEntity());
                if (ObjectUtils.isEmpty(eventItems)) {
                    return;
                }
                for (CalendarEventItem eventItem : eventItems) {
                    // A check-in removes the day's ALARM_TYPE and GOWORK_TYPE events. OFFWORK_TYPE
                    // events are left for the check-out handler.
                    if (eventItem != null && eventItem.getType() == EventConstant.ALARM_TYPE) {
                        CalendarUtil.deletePreviousAlarmCalendarEventByTime(
                                BaseApplication.getContext(), eventItem.getBeginTime());
                    } else if (eventItem != null && eventItem.getType() == EventConstant.GOWORK_TYPE) {
                        CalendarUtil.deletePreviousCalendarEventByTime(
                                BaseApplication.getContext(), eventItem.getBeginTime());
                    }
                }
                break;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * The JVM initializes this holder only on the first getInstance call, and only once, so the
     * instance is created lazily and a single time even with concurrent callers.
     */
    private static class ReminderEnhanceHandlerInner {
        private static final ReminderEnhanceHandler sReminderEnhanceHandler =
                new ReminderEnhanceHandler();
    }

}
