/*
 * Looks up the cancel text and the list view of a CoursewareDialog by id in the source view and
 * assigns them to the target's fields. unbind clears both fields and the target, and a second call
 * throws IllegalStateException.
 */
package com.zenvetia.staffapp.ui.course;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class CoursewareDialog_ViewBinding<T extends CoursewareDialog> implements Unbinder {
    protected T target;

    public CoursewareDialog_ViewBinding(T target, View source) {
        this.target = target;

        target.txCanel = Utils.findRequiredViewAsType(source, R.id.tx_canel, "field 'txCanel'", TextView.class);
        target.nsList = Utils.findRequiredViewAsType(source, R.id.ns_list, "field 'nsList'", ListView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.txCanel = null;
        target.nsList = null;

        this.target = null;
    }
}
