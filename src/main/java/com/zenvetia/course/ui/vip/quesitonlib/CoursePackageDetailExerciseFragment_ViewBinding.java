/*
 * Binds the fragment's view fields to the views with matching ids in its inflated layout, and
 * later clears them. The constructor looks up each id under the given root and fails if a view is
 * missing or has the wrong type. unbind nulls every field and may run only once.
 */
package com.zenvetia.course.ui.vip.quesitonlib;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.course.R;

public class CoursePackageDetailExerciseFragment_ViewBinding implements Unbinder {

    private CoursePackageDetailExerciseFragment target;

    @UiThread
    public CoursePackageDetailExerciseFragment_ViewBinding(CoursePackageDetailExerciseFragment target, View source) {
        this.target = target;
        target.mLeftList = Utils.findRequiredViewAsType(source, R.id.leftList_exercise, "field 'mLeftList'", ListView.class);
        target.mRightList = Utils.findRequiredViewAsType(source, R.id.rightList_exercise, "field 'mRightList'", ListView.class);
        target.mLlCourseDetail = Utils.findRequiredViewAsType(source, R.id.ll_course_detail, "field 'mLlCourseDetail'", LinearLayout.class);
        target.mLlNoDataView = Utils.findRequiredViewAsType(source, R.id.ll_no_data_view, "field 'mLlNoDataView'", LinearLayout.class);
        // The separator is only used as a plain View, so no type is checked for it.
        target.mSeparateLine = Utils.findRequiredView(source, R.id.v_separate_line, "field 'mSeparateLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        CoursePackageDetailExerciseFragment target = this.target;
        // A second unbind throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLeftList = null;
        target.mRightList = null;
        target.mLlCourseDetail = null;
        target.mLlNoDataView = null;
        target.mSeparateLine = null;
    }
}
