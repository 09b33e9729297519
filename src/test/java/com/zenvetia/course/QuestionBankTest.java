package com.zenvetia.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvetia.course.ui.vip.QuestionLibActivity;
import com.zenvetia.course.ui.vip.quesitonlib.CourseQuestionsActivity;

import backend.LocalBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Question bank: the user's packages, then a package's libraries and their subjects. */
@RunWith(RobolectricTestRunner.class)
public class QuestionBankTest {

    private LocalBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = LocalBackend.start(0);
        backend.configureApp();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void packageOpensItsLibrariesAndSubjects() throws Exception {
        Activity home = CourseDriver.signIn("zhangsan", "zs123456");
        Activity packages = com.zenvetia.staffapp.AppDriver.start(CourseQuestionsActivity.newIntent(home, 0));
        RecyclerView list = packages.findViewById(R.id.course_package_recyclertview);
        assertTrue(CourseDriver.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 3000));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView firstTitle = list.getChildAt(0).findViewById(R.id.course_packagelist_item_tv_title);
        assertEquals("财务会计实务班", firstTitle.getText().toString());

        list.getChildAt(0).performClick();
        QuestionLibActivity library = CourseDriver.next(QuestionLibActivity.class);
        ListView subjects = library.findViewById(R.id.rightList_exercise);
        assertTrue(CourseDriver.waitUntil(() -> subjects.getAdapter() != null && subjects.getAdapter().getCount() == 1, 3000));
        ListView libraries = library.findViewById(R.id.leftList_exercise);
        assertEquals(1, libraries.getAdapter().getCount());
        assertTrue(backend.calls().toString(), backend.calls().contains("POST NET_ZENVETIA_DOMAIN/mobile_uc/my_tiku/retrieveSubjectListByLibraryId.action"));
    }
}
