package com.zenvetia.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import com.zenvetia.core.greendao.dao.CourseEntity;
import com.zenvetia.course.ui.calendar.NewScheduleActivity;
import com.zenvetia.course.ui.calendar.month.MonthCalendarView;
import com.zenvetia.course.ui.vip.CoursePackageDetailActivity;
import com.zenvetia.course.util.CalendarUtils;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;

import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Schedule: the calendar button of a package's detail opens the month calendar, which lists today's lesson. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ScheduleTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void calendarListsTodaysLesson() throws Exception {
        CoursePackageDetailActivity detail = CourseDriver.openFirstPackage();
        detail.getSupportActionBar().getCustomView().findViewById(R.id.headerRightImage).performClick();
        NewScheduleActivity schedule = CourseDriver.next(NewScheduleActivity.class);
        // The first view: the month's title, and today's lesson under the calendar.
        ListView lessons = schedule.findViewById(R.id.schedule_course_listview);
        assertTrue(backend.calls().toString(), AppDriver.waitUntil(() -> {
            CourseDriver.draw(schedule);
            return lessons.getAdapter() != null && lessons.getAdapter().getCount() > 0;
        }, 30000));
        assertEquals("借贷记账法", ((CourseEntity) lessons.getAdapter().getItem(0)).getCourseName());
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.YEAR) + "年" + (today.get(Calendar.MONTH) + 1) + "月",
                ((TextView) schedule.findViewById(R.id.calendar_view_year_month)).getText().toString());
        assertTrue(backend.calls().contains("POST NET_ZENVETIA_DOMAIN/mobile_uc/my_lesson/getLessonListByYear"));

        // Another day of this month with a lesson (courseLessons.json: tomorrow, or a week ago), tapped.
        Calendar day = (Calendar) today.clone();
        day.add(Calendar.DAY_OF_MONTH, 1);
        String name = "倾听的技巧";
        if (day.get(Calendar.MONTH) != today.get(Calendar.MONTH)) {
            day.add(Calendar.DAY_OF_MONTH, -8);
            name = "会计要素与等式";
        }
        tap(schedule, day);
        String expected = name;
        assertTrue(AppDriver.waitUntil(() -> lessons.getAdapter().getCount() == 1
                && expected.equals(((CourseEntity) lessons.getAdapter().getItem(0)).getCourseName()), 3000));
        CourseDriver.draw(schedule);
        View layout = schedule.findViewById(R.id.schedule_layout);
        ListView list = AppDriver.first(layout, ListView.class);
        Rect lesson = onScreen(list.getChildAt(0));

        // A day without lessons (three days on, or back): the hint takes the list's place and covers that lesson's row.
        Calendar none = (Calendar) today.clone();
        none.add(Calendar.DAY_OF_MONTH, 3);
        if (none.get(Calendar.MONTH) != today.get(Calendar.MONTH)) {
            none.add(Calendar.DAY_OF_MONTH, -6);
        }
        tap(schedule, none);
        View hint = schedule.findViewById(R.id.schedule_no_course_layout);
        assertTrue(AppDriver.waitUntil(hint::isShown, 3000));
        CourseDriver.draw(schedule);
        assertTrue(onScreen(hint) + " " + lesson, onScreen(hint).contains(lesson));
        View text = schedule.findViewById(R.id.schedule_course_empty_view_textview);
        showsBelow(text, onScreen(AppDriver.first(layout, MonthCalendarView.class)).bottom);
        AppDriver.tap(schedule.getWindow().getDecorView(), lesson.centerX(), lesson.centerY());
        assertNull(AppDriver.nextStarted(500));

        // The month pushed up folds and the list rises to the top: the hint still covers where that row lies.
        drag(layout, -400);
        CourseDriver.draw(schedule);
        lesson.offsetTo(lesson.left, onScreen(layout).top);
        assertTrue(onScreen(hint) + " " + lesson, onScreen(hint).contains(lesson));
        showsBelow(text, onScreen(layout).top);
        AppDriver.tap(schedule.getWindow().getDecorView(), lesson.centerX(), lesson.centerY());
        assertNull(AppDriver.nextStarted(500));

        // Pulled open again (the month's lessons load), that day tapped and the month folded: its lesson lies at the top.
        drag(layout, 400);
        assertTrue(AppDriver.waitUntil(() -> !hint.isShown(), 3000));
        CourseDriver.draw(schedule);
        tap(schedule, day);
        assertTrue(AppDriver.waitUntil(() -> lessons.getAdapter().getCount() == 1, 3000));
        drag(layout, -400);
        CourseDriver.draw(schedule);
        assertEquals(lesson, onScreen(list.getChildAt(0)));
        assertEquals("课程:" + expected, ((TextView) list.getChildAt(0).findViewById(R.id.item_schedule_course_name)).getText().toString());
    }

    /** A finger put near the view's top and moved by dy, as a push up (dy < 0) folds the month and a pull down opens it. */
    private static void drag(View view, float dy) {
        Rect at = onScreen(view);
        AppDriver.drag(view.getRootView(), at.centerX(), at.top + 10, dy);
    }

    /** The hint's text lies on the screen, between top and the window's bottom. */
    private static void showsBelow(View text, int top) {
        Rect at = onScreen(text);
        assertTrue(at + " " + top, at.height() > 0 && at.top >= top && at.bottom <= text.getRootView().getHeight());
    }

    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** Taps the day's cell of the month page showing, as a finger does. */
    private static void tap(NewScheduleActivity schedule, Calendar day) {
        View decor = schedule.getWindow().getDecorView();
        View page = AppDriver.first(decor, MonthCalendarView.class).getCurrentMonthView();
        int cell = day.get(Calendar.DAY_OF_MONTH) + CalendarUtils.getFirstDayWeek(day.get(Calendar.YEAR), day.get(Calendar.MONTH)) - 2;
        int[] at = new int[2];
        page.getLocationInWindow(at);
        float x = at[0] + (cell % 7 + 0.5f) * page.getWidth() / 7f;
        float y = at[1] + (cell / 7 + 0.5f) * page.getHeight() / 6f;
        AppDriver.tap(decor, x, y);
    }
}
