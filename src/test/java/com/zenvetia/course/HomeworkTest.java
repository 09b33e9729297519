package com.zenvetia.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.zenvetia.core.greendao.dao.CourseEntity;
import com.zenvetia.course.ui.vip.HomeworkDialog;
import com.zenvetia.course.ui.vip.homework.HomeworkDetailActivity;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Homework of a lesson: the dialog lists the lesson's papers and an unfinished one opens its questions. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void unfinishedPaperOpensItsQuestions() throws Exception {
        Activity home = CourseDriver.signIn("zhangsan", "zs123456");
        CourseEntity lesson = new CourseEntity();
        lesson.setCourseId(601);
        lesson.setHomeWorkId("701");
        HomeworkDialog dialog = new HomeworkDialog(home, R.style.shareDialogTheme, lesson);
        dialog.show();
        ListView papers = dialog.findViewById(R.id.view_courseware_listview);
        assertTrue(CourseDriver.waitUntil(() -> papers.getAdapter() != null && papers.getAdapter().getCount() == 1, 3000));

        papers.performItemClick(null, 0, 0);
        HomeworkDetailActivity detail = CourseDriver.next(HomeworkDetailActivity.class);
        ViewPager questions = detail.findViewById(R.id.vp_homework);
        assertTrue(CourseDriver.waitUntil(() -> questions.getAdapter() != null && questions.getAdapter().getCount() > 0, 3000));
        assertEquals(0, questions.getCurrentItem());
        assertTrue(backend.calls().contains("POST NET_ZENVETIA_DOMAIN/mobile_uc/my_tiku/retrieveWorkQuestionDetailList.action"));
    }
}
