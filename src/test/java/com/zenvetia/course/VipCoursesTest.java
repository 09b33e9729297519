/*
 * Checks the VIP course screens against a local backend seeded per test. Most tests reach a
 * package through CourseDriver.openFirstPackage or the VIP home screen, wait for adapters to reach
 * counts set by the seeded data, and then assert on row text, backend calls and store rows. One
 * test stops the backend partway through and starts another one on the same port to exercise
 * paging after a network failure. Two helpers add extra mock exams to a server's store and drag a
 * RecyclerView until it cannot scroll further.
 */
package com.zenvetia.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Parcelable;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvetia.core.greendao.dao.VideoPlayDataEntity;
import com.zenvetia.core.greendao.daoutils.VideoPlayDataEntityDaoUtil;
import com.zenvetia.course.ui.RecentWatchActivity;
import com.zenvetia.course.ui.vip.CourseListActivity;
import com.zenvetia.course.ui.vip.CoursePackageDetailActivity;
import com.zenvetia.course.ui.vip.CourseRecommendDetailActivity;
import com.zenvetia.course.ui.vip.HomeVipActivity;
import com.zenvetia.course.ui.video.GenseePointVideoActivity;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** VIP courses: the user's packages from the route, and a package's detail with its modules. */
@RunWith(RobolectricTestRunner.class)
public class VipCoursesTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void packageOpensItsDetailWithModules() throws Exception {
        CoursePackageDetailActivity detail = CourseDriver.openFirstPackage();
        assertEquals("财务会计实务班", ((TextView) detail.findViewById(R.id.tv_course_package_detail_package_name)).getText().toString());
        ExpandableListView modules = detail.findViewById(R.id.course_detail_explistview);
        // The first package has two modules in the seeded data. The wait ends when the expandable
        // list's adapter reports both groups.
        assertTrue(AppDriver.waitUntil(() -> modules.getExpandableListAdapter() != null
                && modules.getExpandableListAdapter().getGroupCount() == 2, 3000));
        assertTrue(backend.calls().toString(), backend.calls().contains("POST NET_ZENVETIA_DOMAIN/mobile_uc/my_lesson/getModuleList.action"));
        // a lesson row shows its day and time
        TextView time = CourseDriver.lessonRow(detail, 0, 0).findViewById(R.id.course_detail_explistview_childitem_tv_time);
        // Only the time of day is fixed by the data. The date part only has to match four, two and
        // two digits, so the test does not depend on today's date.
        assertTrue(time.getText().toString(), time.getText().toString().matches("\\d{4}-\\d{2}-\\d{2} 19:00-21:00"));
    }

    @Test
    public void examTabListsThePackagesMockExams() throws Exception {
        CoursePackageDetailActivity detail = CourseDriver.openFirstPackage();
        // The document button brings up the exam tab, whose RecyclerView exists only after that
        // tab is shown.
        detail.findViewById(R.id.btn_course_item_document).performClick();
        // courseMockExams.json: the package's exams; the list binds its first row as it draws it
        assertTrue(backend.calls().toString(), AppDriver.waitUntil(() -> {
            // The list is looked up again on each poll, and may be null, because the tab's view
            // may not exist yet when polling starts.
            RecyclerView list = detail.findViewById(R.id.fragment_course_package_detail_exam_rv);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 1;
        }, 4000));
        RecyclerView exams = detail.findViewById(R.id.fragment_course_package_detail_exam_rv);
        // The row is created and bound by hand through the adapter, so its text can be read
        // without depending on which rows the list has laid out.
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = (RecyclerView.Adapter<RecyclerView.ViewHolder>) exams.getAdapter();
        RecyclerView.ViewHolder row = rows.createViewHolder(exams, rows.getItemViewType(0));
        rows.bindViewHolder(row, 0);
        assertEquals("会计基础模考1", ((TextView) row.itemView.findViewById(R.id.tv_exam_name)).getText().toString());
    }

    /** A later page of exams that fails on the network is asked for again on the next scroll. */
    @Test
    public void examPageThatFailedLoadsOnTheNextScroll() throws Exception {
        // With the eight extra exams there are eleven, more than one page of ten. The wait for
        // eleven items means the first page is in, with its last row serving as the footer checked
        // below.
        addExams(backend);
        CoursePackageDetailActivity detail = CourseDriver.openFirstPackage();
        detail.findViewById(R.id.btn_course_item_document).performClick();
        assertTrue(AppDriver.waitUntil(() -> {
            RecyclerView list = detail.findViewById(R.id.fragment_course_package_detail_exam_rv);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 11;
        }, 4000));
        RecyclerView exams = detail.findViewById(R.id.fragment_course_package_detail_exam_rv);
        // Stopping the backend makes the request for the second page, triggered by the scroll,
        // fail on the network.
        backend.stop();
        scrollToEnd(detail, exams);
        // the footer stops loading once the request has failed
        assertTrue(AppDriver.waitUntil(() -> {
            CourseDriver.draw(detail);
            // The last laid-out child is the footer row. The wait ends once it is no longer shown
            // after the failed request.
            return !exams.getChildAt(exams.getChildCount() - 1).isShown();
        }, 4000));
        // A new backend on the same port is reachable at the address the app already uses. Its
        // store is given the extra exams again before the second scroll.
        LocalBackend again = LocalBackend.start(backend.port());
        try {
            addExams(again);
            scrollToEnd(detail, exams);
            // Twelve items means the eleventh exam from the second page was added, alongside the
            // footer row.
            assertTrue(AppDriver.waitUntil(() -> exams.getAdapter().getItemCount() == 12, 4000));
        } finally {
            // The second server is stopped in finally, so it does not outlive a failed assertion.
            again.stop();
        }
    }

    @Test
    public void vipHomeShowsPackagesAndACategoryOpensItsRecommendation() throws Exception {
        Activity home = CourseDriver.signIn("zhangsan", "zs123456");
        Activity vip = AppDriver.start(HomeVipActivity.newIntent(home));
        RecyclerView packages = vip.findViewById(R.id.fragment_home_rv_package);
        GridView categories = vip.findViewById(R.id.fragment_home_vip_gv_recommend);
        // Both the package list and the category grid are polled together. Each must reach two
        // entries within 3000 ms.
        assertTrue(AppDriver.waitUntil(() -> packages.getAdapter() != null && packages.getAdapter().getItemCount() == 2
                && categories.getAdapter() != null && categories.getAdapter().getCount() == 2, 3000));
        assertTrue(backend.calls().contains("POST NET_ZENVETIA_DOMAIN/mobile_uc/my_lesson/taskReminding.action"));

        // performItemClick is given a null view. Only position 0 is needed to open the first
        // category's recommendation.
        categories.performItemClick(null, 0, 0);
        CourseRecommendDetailActivity detail = CourseDriver.next(CourseRecommendDetailActivity.class);
        ListView recommended = detail.findViewById(R.id.lv_course_recommend);
        assertTrue(AppDriver.waitUntil(() -> recommended.getAdapter() != null && recommended.getAdapter().getCount() == 1, 3000));
        assertTrue(backend.calls().contains("POST STAFF_COMMUNITY_DOMAIN/community/course/getBrandVipModuleByCourseId"));
        // the recommended package shows its price from the data set
        View row = recommended.getAdapter().getView(0, null, recommended);
        String name = ((TextView) row.findViewById(R.id.course_title)).getText().toString();
        // The expected price is looked up in the store by the package name shown on the row, so
        // the assertion follows the seeded data rather than a fixed value.
        assertEquals(backend.store().find("courseIconPackages", "packageName", name).get("price").getAsString(),
                ((TextView) row.findViewById(R.id.course_price)).getText().toString());
    }

    /** Today's first reminder, the replay of 会计要素与等式, opens its player and is marked done. */
    @Test
    public void vipHomeReminderOpensItsReplayAndIsMarkedDone() throws Exception {
        Activity home = CourseDriver.signIn("zhangsan", "zs123456");
        Activity vip = AppDriver.start(HomeVipActivity.newIntent(home));
        ListView reminders = vip.findViewById(R.id.fragment_home_vip_lv_remind);
        // Four reminders are expected for today. The first is the one clicked.
        assertTrue(AppDriver.waitUntil(() -> reminders.getAdapter() != null && reminders.getAdapter().getCount() == 4, 3000));

        reminders.performItemClick(reminders.getAdapter().getView(0, null, reminders), 0, 0);
        CourseDriver.next(GenseePointVideoActivity.class);
        // Marking the reminder done reaches the store asynchronously. The task state row for
        // course 601 is polled for, and then its taskFinished must be 1.
        assertTrue(AppDriver.waitUntil(() -> backend.store().find("courseTaskStates", "courseId", "601") != null, 3000));
        assertEquals(1, backend.store().find("courseTaskStates", "courseId", "601").get("taskFinished").getAsInt());
    }

    @Test
    public void recentWatchListsAWatchedLessonAndDeletesIt() throws Exception {
        Activity home = CourseDriver.signIn("zhangsan", "zs123456");
        // The watched lesson is written through the local DAO after signing in, so the
        // recent-watch screen finds it without any backend call.
        VideoPlayDataEntity watched = new VideoPlayDataEntity();
        watched.setCourseId("601");
        watched.setCourseName("会计要素");
        watched.setWatchTime(System.currentTimeMillis());
        VideoPlayDataEntityDaoUtil records = new VideoPlayDataEntityDaoUtil(home);
        records.addEntity(watched);

        ARouter.getInstance().build("/course/RecentWatchActivity").navigation(home);
        RecentWatchActivity recent = CourseDriver.next(RecentWatchActivity.class);
        ListView list = ((PullToRefreshListView) recent.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // The pull-to-refresh list's adapter count includes its header and footer views. Those are
        // subtracted to count lesson rows only.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        // Edit mode must be entered before select and delete take effect, so the three clicks run
        // in that order.
        recent.getSupportActionBar().getCustomView().findViewById(R.id.tv_edit_tag).performClick();
        recent.findViewById(R.id.tv_select).performClick();
        recent.findViewById(R.id.tv_delete).performClick();
        // After the delete the local records are empty and the empty layout is visible.
        assertTrue(records.getAllList().isEmpty());
        assertEquals(View.VISIBLE, recent.findViewById(R.id.ll_empty).getVisibility());
    }

    @Test
    public void courseListRouteShowsThePackagesModules() throws Exception {
        CoursePackageDetailActivity detail = CourseDriver.openFirstPackage();
        // The detail's own package extra is passed on, so the course list is built for the same
        // package.
        Parcelable packageDetail = detail.getIntent().getParcelableExtra("packageDetail");
        ARouter.getInstance().build("/course/CourseListActivity").withParcelable("packageDetail", packageDetail).navigation(detail);
        CourseListActivity courses = CourseDriver.next(CourseListActivity.class);
        ExpandableListView modules = courses.findViewById(R.id.course_detail_explistview);
        assertTrue(AppDriver.waitUntil(() -> modules.getExpandableListAdapter() != null
                && modules.getExpandableListAdapter().getGroupCount() == 2, 3000));
    }

    /** Eight more exams for the first package, eleven in all: two pages of ten. */
    private static void addExams(LocalBackend server) {
        // Exam 1200 serves as a template. deepCopy keeps the stored original unchanged, and the
        // copies get ids 1210 to 1217 and names numbered 4 to 11.
        JsonObject first = server.store().find("courseMockExams", "mockExamId", "1200");
        for (int i = 0; i < 8; i++) {
            JsonObject exam = first.deepCopy();
            exam.addProperty("mockExamId", 1210 + i);
            exam.addProperty("mockExamName", "会计基础模考" + (4 + i));
            server.store().insert("courseMockExams", exam);
        }
    }

    /** A finger's drags up the list until it can go no further, as the user scrolls to its end. */
    private static void scrollToEnd(Activity screen, RecyclerView list) throws InterruptedException {
        // At most ten drags are made. The loop returns early as soon as the list cannot scroll
        // further down.
        for (int i = 0; i < 10; i++) {
            CourseDriver.draw(screen);
            // Each drag starts at 80% of the list's height and moves up by 60% of it, scrolling
            // the content toward its end.
            AppDriver.drag(list, list.getWidth() / 2f, list.getHeight() * 0.8f, -list.getHeight() * 0.6f);
            // The wait lets fling and settling finish before canScrollVertically is checked. Its
            // result is ignored.
            AppDriver.waitUntil(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE, 2000);
            if (!list.canScrollVertically(1)) {
                return;
            }
        }
    }
}
