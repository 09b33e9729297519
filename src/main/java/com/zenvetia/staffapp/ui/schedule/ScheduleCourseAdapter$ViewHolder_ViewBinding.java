/*
 * Connects a ScheduleCourseAdapter.ViewHolder to its row view. The constructor looks up six child
 * views of source by id and stores each one in the matching holder field, and unbind clears them
 * again. Utils.findRequiredViewAsType throws an exception naming the field when a view is missing
 * or has another type, so the row layout must contain all six ids.
 */
package com.zenvetia.staffapp.ui.schedule;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

/**
 * Binder class for {@link com.zenvetia.staffapp.ui.schedule.ScheduleCourseAdapter.ViewHolder}
 */
public class ScheduleCourseAdapter$ViewHolder_ViewBinding<T extends ScheduleCourseAdapter.ViewHolder> implements Unbinder {
    /**
     * Holder whose fields are filled in. unbind sets it to null, and that null is how a second
     * unbind call is detected.
     */
    protected T target;

    public ScheduleCourseAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.courseAttendDate = Utils.findRequiredViewAsType(source, R.id.course_attend_date, "field 'courseAttendDate'", TextView.class);
        target.productionName = Utils.findRequiredViewAsType(source, R.id.production_name, "field 'productionName'", TextView.class);
        target.courseVideoStatus = Utils.findRequiredViewAsType(source, R.id.course_video_status, "field 'courseVideoStatus'", ImageView.class);
        target.courseName = Utils.findRequiredViewAsType(source, R.id.course_name, "field 'courseName'", TextView.class);
        target.courseTeacherName = Utils.findRequiredViewAsType(source, R.id.course_teacher_name, "field 'courseTeacherName'", TextView.class);
        target.attendClassTime = Utils.findRequiredViewAsType(source, R.id.attend_class_time, "field 'attendClassTime'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.courseAttendDate = null;
        target.productionName = null;
        target.courseVideoStatus = null;
        target.courseName = null;
        target.courseTeacherName = null;
        target.attendClassTime = null;

        this.target = null;
    }
}
