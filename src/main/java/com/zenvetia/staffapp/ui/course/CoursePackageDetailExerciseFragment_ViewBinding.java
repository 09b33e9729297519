/*
 * Holds a fragment and fills its three view fields from ids in the source view through Utils.a,
 * passing each field's name and class. unbind clears those fields and the target, and a second
 * unbind throws IllegalStateException.
 */
package com.zenvetia.staffapp.ui.course;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class CoursePackageDetailExerciseFragment_ViewBinding<T extends CoursePackageDetailExerciseFragment> implements Unbinder {

    protected T target;

    public CoursePackageDetailExerciseFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mLeftList = Utils.a(source, R.id.lv_course_package_exercise_left, "field 'mLeftList'", ListView.class);
        target.mRightList = Utils.a(source, R.id.lv_course_package_exercise_right, "field 'mRightList'", ListView.class);
        target.mEmptyView = Utils.a(source, R.id.ll_empty_view, "field 'mEmptyView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLeftList = null;
        target.mRightList = null;

        target.mEmptyView = null;

        this.target = null;
    }
}
