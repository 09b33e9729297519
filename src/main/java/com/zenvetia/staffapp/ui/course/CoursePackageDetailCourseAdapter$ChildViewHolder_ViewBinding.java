/*
 * Connects a ChildViewHolder's view fields to the matching views under a child row's root, and
 * releases them again in unbind. The constructor fills all seven fields at once from the given
 * source view. unbind sets each field to null and drops the target, so the holder no longer holds
 * the row's views. A second call to unbind throws.
 */
package com.zenvetia.staffapp.ui.course;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CoursePackageDetailCourseAdapter$ChildViewHolder_ViewBinding<T extends CoursePackageDetailCourseAdapter.ChildViewHolder> implements Unbinder {
    protected T target;

    public CoursePackageDetailCourseAdapter$ChildViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup searches the source hierarchy. It throws, naming the quoted field, when no
        // view is found or the view has another type, so a row layout that lacks any of these
        // views fails while the holder is being built.
        target.tv_title = Utils.findRequiredViewAsType(source, 2131690519, "field \'tv_title\'", TextView.class);
        target.tv_lessonState = Utils.findRequiredViewAsType(source, 2131690522, "field \'tv_lessonState\'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, 2131690520, "field \'tv_time\'", TextView.class);
        target.tv_isAttend = Utils.findRequiredViewAsType(source, 2131690521, "field \'tv_isAttend\'", TextView.class);
        target.redLine = Utils.findRequiredView(source, 2131690518, "field \'redLine\'");
        target.btn_homework = Utils.findRequiredViewAsType(source, 2131690523, "field \'btn_homework\'", LinearLayout.class);
        target.btn_download = Utils.findRequiredViewAsType(source, 2131690524, "field \'btn_download\'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.tv_title = null;
        target.tv_lessonState = null;
        target.tv_time = null;
        target.tv_isAttend = null;
        target.redLine = null;
        target.btn_homework = null;
        target.btn_download = null;

        this.target = null;
    }
}
