/*
 * Shows a course package's exercise library. It hosts CoursePackageDetailExerciseFragment in the
 * R.id.params_type container and uses the name of the CoursePackageEntity passed under
 * "packageDetail" as the action bar title.
 */
package com.zenvetia.course.ui.vip;

import android.os.Bundle;
import android.widget.TextView;

import com.zenvetia.course.R;
import com.zenvetia.core.greendao.dao.CoursePackageEntity;
import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.course.ui.vip.quesitonlib.CoursePackageDetailExerciseFragment;

/**
 * 题库集合界面
 */
public class QuestionLibActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate runs, and customActionBar is read only after
        // super.onCreate has returned.
        setContentView(R.layout.activity_question_library);
        super.onCreate(savedInstanceState);
        // The cast assumes newInstance returns a CoursePackageDetailExerciseFragment.
        CoursePackageDetailExerciseFragment fragment = (CoursePackageDetailExerciseFragment) CoursePackageDetailExerciseFragment.newInstance();
        // The exercise fragment replaces whatever is in the R.id.params_type container.
        getSupportFragmentManager().beginTransaction().replace(R.id.params_type, fragment).commit();
        CoursePackageEntity packageEntity = getIntent().getParcelableExtra("packageDetail");
        // The title is empty when the intent carries no "packageDetail" parcel.
        String packageName = "";
        if (packageEntity != null) {
            packageName = packageEntity.getPackageName();
        }
        TextView textTitle = (TextView) customActionBar.findViewById(R.id.actionbarTitle);
        textTitle.setText(packageName);
    }
}
