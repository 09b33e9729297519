package com.zenvetia.course;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;

import com.zenvetia.core.greendao.dao.CourseEntity;
import com.zenvetia.course.ui.calendar.NewScheduleActivity;
import com.zenvetia.course.ui.vip.CoursePackageDetailActivity;
import com.zenvetia.course.ui.vip.CoursePackagesActivity;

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
        Activity home = CourseDriver.signIn("zhangsan", "zs123456");
        ARouter.getInstance().build("/course/CoursePackagesActivity").navigation(home);
        CoursePackagesActivity packages = CourseDriver.next(CoursePackagesActivity.class);
        RecyclerView list = packages.findViewById(R.id.course_package_recyclertview);
        assertTrue(CourseDriver.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 3000));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        CoursePackageDetailActivity detail = CourseDriver.next(CoursePackageDetailActivity.class);
        detail.getSupportActionBar().getCustomView().findViewById(R.id.headerRightImage).performClick();
        NewScheduleActivity schedule = CourseDriver.next(NewScheduleActivity.class);

        ListView lessons = schedule.findViewById(R.id.schedule_course_listview);
        assertTrue(backend.calls().toString(), CourseDriver.waitUntil(() -> {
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
