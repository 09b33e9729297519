/*
 * Fills the activity's single list field from its content view by id. On unbind it nulls that
 * field and the stored target, so a second unbind throws.
 */
package com.zenvetia.staffapp.ui.school;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;
import com.zenvetia.bbs.ui.PostListView;

public class SchoolListActivity_ViewBinding<T extends SchoolListActivity>
        implements Unbinder {
    protected T target;

    public SchoolListActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Fails at once if the layout has no view with this id or that view is not a PostListView.
        target.schoolList = Utils.findRequiredViewAsType(source, R.id.school_video_list, "field 'schoolList'", PostListView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.schoolList = null;

        this.target = null;
    }
}
