package com.zenvetia.course.ui.vip;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvetia.core.greendao.dao.CoursePackageEntity;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.course.R;

/**
 * The lessons of one course package, given as the Parcelable "packageDetail" extra. The list is
 * the package detail's course tab on a screen of its own.
 */
@Route(path = "/course/CourseListActivity")
public class CourseListActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_course_list);
        super.onCreate(savedInstanceState);
        CoursePackageEntity packageEntity = getIntent().getParcelableExtra("packageDetail");
        if (customActionBar != null) {
            TextView title = (TextView) customActionBar.findViewById(R.id.actionbarTitle);
            title.setText(packageEntity == null ? getString(R.string.course) : packageEntity.getPackageName());
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.course_list_container, new CoursePackageDetailCourseFragment())
                    .commit();
        }
    }
}
