/*
 * Binds and unbinds the activity's flMainContainer field. The constructor keeps the target and
 * assigns the field from the view with id fl_main_container. unbind clears the field and the
 * target, and throws on a second call.
 */
package com.zenvetia.staffapp.ui.course.Calendar;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class NewScheduleActivity_ViewBinding<T extends NewScheduleActivity> implements Unbinder {
    protected T target;

    public NewScheduleActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.flMainContainer = Utils.a(source, R.id.fl_main_container, "field 'flMainContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.flMainContainer = null;

        this.target = null;
    }
}
