package com.zenvetia.ehr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.ehr.attendance.enhance.service.ReminderEnhanceService;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;
import backend.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;

/**
 * Clock-in reminders, from the clock-in screen's settings to the phone's calendar. A class of its
 * own: the calendar's reminder handler keeps the first application of the process.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderSettingTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /** Presses the view and waits for the answer to the settings it sends: a new toast on the screen. */
    private static void press(View view) throws InterruptedException {
        View decor = view.getRootView();
        View before = decor.findViewById(com.zenvetia.core.R.id.toast_message);
        view.performClick();
        assertTrue(AppDriver.waitUntil(() -> {
            View toast = decor.findViewById(com.zenvetia.core.R.id.toast_message);
            return toast != null && toast != before;
        }, 5000));
        assertEquals("打卡提醒设置成功", ((TextView) decor.findViewById(com.zenvetia.core.R.id.toast_message)).getText().toString());
    }

    /** Opens the picker of this row, turns its wheel to the text and confirms. */
    private static void pick(Activity settings, int row, String text) throws InterruptedException {
        settings.findViewById(row).performClick();
        View decor = settings.getWindow().getDecorView();
        String submit = settings.getString(com.zenvetia.core.R.string.submit);
        assertTrue(AppDriver.waitUntil(() -> EhrDriver.withText(decor, submit) != null, 2000));
        NumberPicker wheel = AppDriver.first(decor, NumberPicker.class);
        wheel.setValue(Arrays.asList(wheel.getDisplayedValues()).indexOf(text));
        press(EhrDriver.withText(decor, submit));
    }

    /** Counts the calendar's events of this title, checking each starts at hour:00 and alarms minutes before. */
    private static int events(String title, int hour, int minutes) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        int count = 0;
        try (Cursor events = resolver.query(CalendarContract.Events.CONTENT_URI, null, "title = ?", new String[]{title}, null)) {
            while (events.moveToNext()) {
                Calendar start = Calendar.getInstance();
                start.setTimeInMillis(events.getLong(events.getColumnIndex("dtstart")));
                assertEquals(hour, start.get(Calendar.HOUR_OF_DAY));
                try (Cursor alarm = resolver.query(CalendarContract.Reminders.CONTENT_URI, null, "event_id = ?",
                        new String[]{events.getString(events.getColumnIndex("_id"))}, null)) {
                    assertTrue(alarm.moveToFirst());
                    assertEquals(minutes, alarm.getInt(alarm.getColumnIndex("minutes")));
                }
                count++;
            }
        }
        return count;
    }

    /**
     * Reminders on, 10 minutes before work and 5 before its end, with the calendar alarm: the server
     * stores them with the phone's push id, and the phone's calendar gets them for the coming week's
     * working days (fixed hours 09:00-18:00).
     */
    @Test
    public void reminderSettingsAreStoredAndPutInTheCalendar() throws Exception {
        Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR);
        Activity home = EhrDriver.signIn("zhangsan", "zs123456");
        Activity clock = AppDriver.open(home, "/ehr/attendance/ClockInActivity", 2000);
        clock.findViewById(R.id.m_sign_in_setting_tv).performClick();
        Activity settings = AppDriver.start(AppDriver.nextStarted(2000));
        assertNotNull(AppDriver.waitForView(settings, R.id.m_layout_normal, 3000));
        press(settings.findViewById(R.id.checkin_settings_reminder_area));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.checkin_settings_ahead_time_area).getVisibility());
        pick(settings, R.id.checkin_settings_gowork_time_area, "10分钟");
        pick(settings, R.id.checkin_settings_offwork_time_area, "5分钟");
        // the alarm is still off: those runs put nothing in the calendar. On a device the service
        // takes its intents one at a time; each run here is a service of its own, so each ends
        // before the next and the alarm's (otherwise two share the stored setting and both write)
        ReminderEnhanceService offRun;
        while ((offRun = EhrDriver.runStartedService(ReminderEnhanceService.class)) != null) {
            ReminderEnhanceService run = offRun;
            assertTrue(AppDriver.waitUntil(() -> shadowOf(run).isStoppedBySelf(), 15000));
        }
        press(settings.findViewById(R.id.checkin_settings_alarm_area));

        JsonObject setting = backend.store().find("ehrRemindSettings", "account", "13800000001");
        String pushId = AccountUtils.getMobPushRegId(settings);
        assertFalse(pushId.isEmpty());
        assertEquals(pushId, Store.text(setting, "regId"));
        assertTrue(setting.get("isRemindDelay").getAsBoolean());
        assertEquals(10, setting.get("scheduleSigninInterval").getAsInt());
        assertEquals(5, setting.get("scheduleSignoutInterval").getAsInt());
        assertTrue(setting.get("isRemindClock").getAsBoolean());

        ReminderEnhanceService calendar = EhrDriver.runStartedService(ReminderEnhanceService.class);
        assertNotNull(calendar);
        assertTrue(AppDriver.waitUntil(() -> shadowOf(calendar).isStoppedBySelf(), 15000));
        assertEquals(5, events("上班打卡提醒", 9, 10));
        assertEquals(5, events("下班打卡提醒", 18, 5));
    }
}
