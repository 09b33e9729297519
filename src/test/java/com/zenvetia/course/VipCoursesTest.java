package com.zenvetia.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zenvetia.course.ui.vip.CoursePackageDetailActivity;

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
        assertTrue(CourseDriver.waitUntil(() -> modules.getExpandableListAdapter() != null
                && modules.getExpandableListAdapter().getGroupCount() == 2, 3000));
        assertTrue(backend.calls().toString(), backend.calls().contains("POST NET_ZENVETIA_DOMAIN/mobile_uc/my_lesson/getModuleList.action"));
    }
}
