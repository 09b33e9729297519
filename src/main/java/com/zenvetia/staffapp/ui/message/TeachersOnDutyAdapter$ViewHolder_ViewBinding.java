/*
 * Fills the four view fields of a TeachersOnDutyAdapter row holder from a row view, and nulls them
 * on unbind.
 */
package com.zenvetia.staffapp.ui.message;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.staffapp.R;

public class TeachersOnDutyAdapter$ViewHolder_ViewBinding<T
        extends TeachersOnDutyAdapter.ViewHolder> implements Unbinder {
    protected T target;

    /**
     * Avatar, name and subtitle are looked up with a type check. divider is looked up as a plain
     * View, so any view type fits there. A missing id throws.
     */
    public TeachersOnDutyAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.teachersAvatar =
                Utils.findRequiredViewAsType(source, R.id.simple_draweeView, "field 'teachersAvatar'",
                        SimpleDraweeView.class);
        target.teacherName = Utils.findRequiredViewAsType(source, R.id.main_title, "field 'teacherName'", TextView.class);
        target.teachersSchool = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'teachersSchool'", TextView.class);
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    }

    /**
     * Calling this twice throws IllegalStateException, since the first call clears target.
     */
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.teachersAvatar = null;
        target.teacherName = null;
        target.teachersSchool = null;
        target.divider = null;

        this.target = null;
    }
}
