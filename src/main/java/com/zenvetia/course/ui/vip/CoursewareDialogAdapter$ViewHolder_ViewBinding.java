/*
 * Fills the five view fields of a CoursewareDialogAdapter ViewHolder from an inflated row, and
 * through unbind nulls them again and drops the holder.
 */
package com.zenvetia.course.ui.vip;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.course.R;
import com.zenvetia.course.ui.Download.DownloadStateButton;

/**
 * Binds the row views for ViewHolder. Every id is required, so a layout missing one fails when
 * binding.
 */
public class CoursewareDialogAdapter$ViewHolder_ViewBinding<T extends CoursewareDialogAdapter.ViewHolder> implements Unbinder {
    /**
     * Kept only so that unbind can reach the fields. It becomes null after unbind, and that null
     * is what the second-call check tests.
     */
    protected T target;

    public CoursewareDialogAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted text names the field in the exception thrown when the id is missing or the
        // view has another type.
        target.coursewareType = Utils.findRequiredViewAsType(source, R.id.courseware_type, "field 'coursewareType'", RelativeLayout.class);
        target.txTypeName = Utils.findRequiredViewAsType(source, R.id.tx_type_name, "field 'txTypeName'", TextView.class);
        target.coursewareBtn = Utils.findRequiredViewAsType(source, R.id.download_btn, "field 'coursewareBtn'", DownloadStateButton.class);
        target.coursewareNames = Utils.findRequiredViewAsType(source, R.id.coursewareNames, "field 'coursewareNames'", TextView.class);
        target.coursewareLayout = Utils.findRequiredViewAsType(source, R.id.courseware_layout, "field 'coursewareLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the fields means the holder no longer points at the row's views after
        // unbinding.
        target.coursewareType = null;
        target.txTypeName = null;
        target.coursewareBtn = null;
        target.coursewareNames = null;
        target.coursewareLayout = null;

        this.target = null;
    }
}
