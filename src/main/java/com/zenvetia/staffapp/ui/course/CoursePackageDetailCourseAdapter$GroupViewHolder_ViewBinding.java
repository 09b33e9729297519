/*
 * Connects a GroupViewHolder's number, title and indicator fields to the views under a group row,
 * and clears them in unbind. unbind may run only once: the second call finds target null and
 * throws.
 */
package com.zenvetia.staffapp.ui.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CoursePackageDetailCourseAdapter$GroupViewHolder_ViewBinding<T extends CoursePackageDetailCourseAdapter.GroupViewHolder> implements Unbinder {
    protected T target;

    public CoursePackageDetailCourseAdapter$GroupViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // A lookup throws and names the field when the view is absent or has another type.
        target.tv_num = Utils.findRequiredViewAsType(source, 2131690526, "field \'tv_num\'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, 2131690527, "field \'tv_title\'", TextView.class);
        target.iv_indicator = Utils.findRequiredViewAsType(source, 2131690528, "field \'iv_indicator\'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.tv_num = null;
        target.tv_title = null;
        target.iv_indicator = null;

        this.target = null;
    }
}
