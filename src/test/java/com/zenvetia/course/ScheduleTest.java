package com.zenvetia.course;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;


import com.zenvetia.core.greendao.dao.CourseEntity;
import com.zenvetia.course.ui.calendar.NewScheduleActivity;
import com.zenvetia.course.ui.vip.CoursePackageDetailActivity;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Schedule: the calendar button of a package's detail opens the month calendar, which lists today's lesson. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void calendarListsTodaysLesson() throws Exception {
        CoursePackageDetailActivity detail = CourseDriver.openFirstPackage();
        detail.getSupportActionBar().getCustomView().findViewById(R.id.headerRightImage).performClick();
        NewScheduleActivity schedule = CourseDriver.next(NewScheduleActivity.class);
        CourseDriver.draw(schedule);
        // The year's lessons may come before the first month page exists; the calendar then keeps
        // them for the next page change or the Today button. The user presses Today, which hands them
        // to the page (its next frame marks the days), and again, which picks today's marked day.
        schedule.findViewById(R.id.schedule_top_switch_calendar_view).performClick();
        CourseDriver.draw(schedule);
        schedule.findViewById(R.id.schedule_top_switch_calendar_view).performClick();

        ListView lessons = schedule.findViewById(R.id.schedule_course_listview);
        assertTrue(backend.calls().toString(), AppDriver.waitUntil(() -> {
            CourseDriver.draw(schedule);
            return lessons.getAdapter() != null && lessons.getAdapter().getCount() > 0;
        }, 30000));
        boolean today = false;
        for (int i = 0; i < lessons.getAdapter().getCount(); i++) {
            today |= "借贷记账法".equals(((CourseEntity) lessons.getAdapter().getItem(i)).getCourseName());
        }
        assertTrue(today);
        assertTrue(backend.calls().contains("POST NET_ZENVETIA_DOMAIN/mobile_uc/my_lesson/getLessonListByYear"));
    }
}
