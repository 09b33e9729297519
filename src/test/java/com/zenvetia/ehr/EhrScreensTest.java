/*
 * Robolectric tests that sign in through EhrDriver, open HR screens by route with AppDriver and
 * check what they show or store against a LocalBackend. Each test seeds or reads the backend's
 * store (tables such as ehrAttendance and ehrApprovals), then asserts on views once AppDriver's
 * timed waits find them. backend.calls() lists the requests made; it serves both as a failure
 * message and to check that a request was sent. A screen reached by a tap is started in two steps:
 * nextStarted takes the intent and start launches it, so the intent can be checked before its
 * activity runs.
 */
package com.zenvetia.ehr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenvetia.ehr.attendance.monthclock.MonthClockRecordActivity;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;
import backend.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The HR screens behind staff sign-in: month records, approvals, HR costs (reminder settings: ReminderSettingTest). */
@RunWith(RobolectricTestRunner.class)
public class EhrScreensTest {

    /**
     * The JUnit rule around each test; its store() is what the screens read and write, and calls()
     * records the requests they make.
     */
    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /**
     * Signs in with the fixed test credentials and opens the clock-in screen by its route, waiting
     * up to 2000 ms.
     */
    private Activity clockInScreen() throws Exception {
        Activity home = EhrDriver.signIn("zhangsan", "zs123456");
        return AppDriver.open(home, "/ehr/attendance/ClockInActivity", 2000);
    }

    @Test
    public void monthRecordsShowTodaysPunches() throws Exception {
        Date now = new Date();
        // Locale.US keeps the digits ASCII, so the day string matches the prefix the month
        // screen's date label is checked against.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
        // Each time starts with a space, so day + time reads as date, space and clock time, the
        // shape of the stored time field.
        for (String time : new String[]{" 09:01:00", " 18:30:00"}) {
            JsonObject punch = new JsonObject();
            punch.addProperty("account", "13800000001");
            punch.addProperty("day", day);
            punch.addProperty("time", day + time);
            backend.store().insert("ehrAttendance", punch);
        }
        Activity clock = clockInScreen();

        // Tapping the month link must start MonthClockRecordActivity; the class name is checked on
        // the intent before start runs it.
        clock.findViewById(R.id.m_check_month_clock_tv).performClick();
        Intent next = AppDriver.nextStarted(2000);
        assertEquals(MonthClockRecordActivity.class.getName(), next.getComponent().getClassName());
        Activity month = AppDriver.start(next);

        TextView range = AppDriver.waitForView(month, R.id.m_time_range_tv, 3000);
        assertNotNull(range);
        // The two punches, cut to hours and minutes: 09:01:00 and 18:30:00 give (09:01~18:30).
        assertEquals("(09:01~18:30)", range.getText().toString());
        assertTrue(((TextView) month.findViewById(R.id.m_date_tv)).getText().toString().startsWith(day));
    }

    @Test
    public void attendanceMonitorCountsTheLateAndTheAbsent() throws Exception {
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        JsonObject punch = new JsonObject();
        punch.addProperty("account", "13800000001");
        punch.addProperty("day", day);
        // zhangsan signs in at 09:00
        punch.addProperty("time", day + " 09:30:00");
        backend.store().insert("ehrAttendance", punch);
        Activity clock = clockInScreen();

        // The monitor entry must be visible to this signed-in employee before it is tapped.
        View entry = AppDriver.waitForView(clock, R.id.attendance_monitor_img, 3000);
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        Activity monitor = AppDriver.start(AppDriver.nextStarted(2000));

        TextView late = AppDriver.waitForView(monitor, R.id.tv_attendance_late_num, 3000);
        assertNotNull(late);
        // One late arrival, from the single 09:30 punch; the text is polled because the count
        // arrives after the screen opens, and the recorded calls become the failure message.
        assertTrue(backend.calls().toString(), AppDriver.waitUntil(() -> "1".contentEquals(late.getText()), 4000));
        // the three employees of ehrEmployees.json, all under the head office
        assertEquals(monitor.getString(R.string.should_attendance_num) + " (3)",
                ((TextView) monitor.findViewById(R.id.tv_should_attendance_num)).getText().toString());

        // the data spec sheet opens with its title and a close button, which closes it
        monitor.findViewById(R.id.headerRightText).performClick();
        // The spec sheet is found by its title text in the activity's view tree; withText gives
        // null while no view shows that text, which the last wait relies on to see the sheet
        // closed.
        View decor = monitor.getWindow().getDecorView();
        assertTrue(AppDriver.waitUntil(() -> EhrDriver.withText(decor, monitor.getString(R.string.monitor_data_spec)) != null, 2000));
        View close = EhrDriver.withText(decor, monitor.getString(R.string.close));
        assertTrue(close.isShown());
        close.performClick();
        assertTrue(AppDriver.waitUntil(() -> EhrDriver.withText(decor, monitor.getString(R.string.monitor_data_spec)) == null, 2000));
    }

    private long waitingForZhangsan() {
        return backend.store().select("ehrApprovals", row -> "todo".equals(Store.text(row, "state"))
                && "E10001".equals(Store.text(row, "currentApproverEmpId"))).size();
    }

    @Test
    public void approvingOneFromTheListIsStored() throws Exception {
        Activity home = EhrDriver.signIn("zhangsan", "zs123456");
        // Taken before the screen opens, so the later count can be compared with it.
        long before = waitingForZhangsan();
        Activity approve = AppDriver.open(home, "/ehr/ApproveActivity", 2000);

        View agree = AppDriver.waitForView(approve, R.id.agree_item_approve_todo_list, 4000);
        assertNotNull(backend.calls().toString(), agree);
        agree.performClick();

        // Agreeing must take exactly one item off that count: the wait needs before − 1, not
        // merely a smaller number.
        assertTrue(backend.calls().toString(), AppDriver.waitUntil(() -> waitingForZhangsan() == before - 1, 4000));
        // Calls are recorded as the method and path, with the domain kept as a name.
        assertTrue(backend.calls().contains("POST APPROV_DOMAIN/workpro/attendCheckPass.do"));
    }

    @Test
    public void hrCostShowsTheCompanyAndItsCentres() throws Exception {
        Activity home = EhrDriver.signIn("zhangsan", "zs123456");
        Activity cost = AppDriver.open(home, "/ehr/HrCostCheckActivity", 2000);

        // tv_item_name is looked up inside the group-total row, not across the whole screen.
        TextView total = cost.findViewById(R.id.ll_group_total).findViewById(R.id.tv_item_name);
        assertTrue(AppDriver.waitUntil(() -> "总部".contentEquals(total.getText()), 4000));
        RecyclerView report = cost.findViewById(R.id.rv_report);
        // the list's spacer row, then the three centres of level 1
        assertEquals(1 + 3, report.getAdapter().getItemCount());
    }

    /** A centre tapped on the HR costs opens its detail, whose cost categories lie inside their list beside the pie. */
    @Test
    public void centreCostCategoriesLieInsideTheirList() throws Exception {
        Activity home = EhrDriver.signIn("zhangsan", "zs123456");
        Activity cost = AppDriver.open(home, "/ehr/HrCostCheckActivity", 2000);
        RecyclerView report = cost.findViewById(R.id.rv_report);
        // More than one child means the spacer row and at least one centre row are bound; child 1
        // is the first centre.
        assertTrue(AppDriver.waitUntil(() -> report.getChildCount() > 1, 4000));
        report.getChildAt(1).performClick();
        Activity centre = AppDriver.start(AppDriver.nextStarted(2000));

        ViewGroup group = AppDriver.waitForView(centre, R.id.pattern_category_group, 3000);
        // A width above zero shows the category list has been laid out; before that its edges are
        // all zero and the checks below would prove nothing.
        assertTrue(AppDriver.waitUntil(() -> group.getChildCount() > 0 && group.getChildAt(0).getWidth() > 0, 4000));
        assertTrue("the list lies right of the pie", group.getLeft() > 0);
        // The first category's right edge must not pass the group's width, both measured in the
        // group's own coordinates.
        assertTrue("a category starts at " + group.getChildAt(0).getLeft(), group.getChildAt(0).getRight() <= group.getWidth());
    }
}
