/*
 * Binds the eight row views of one list item into a ViewHolder by looking each up by id in the
 * inflated item view, and unbind nulls them again. The adapter's ViewHolder constructor reaches
 * this through ButterKnife.bind once per newly inflated row. getView then takes the holder back
 * from the view tag, so these lookups run only on first inflation and not on each recycle.
 */
package com.zenvetia.course.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.course.R;

public class RecentWatchListAdapter$ViewHolder_ViewBinding<T extends RecentWatchListAdapter.ViewHolder> implements Unbinder {
    protected T target;

    /**
     * Each lookup throws if source lacks the id or holds a view of another class, so
     * record_list_item must contain all eight ids with matching view types.
     */
    public RecentWatchListAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.llRecordTag = Utils.findRequiredViewAsType(source, R.id.ll_time_group, "field 'llRecordTag'", LinearLayout.class);
        // Bound as a plain View with no type, matching the field's declared type, since only its
        // background is set.
        target.circleBackground = Utils.findRequiredView(source, R.id.tv_data_time, "field 'circleBackground'");
        target.tvRecordTag = Utils.findRequiredViewAsType(source, R.id.tv_time_tag, "field 'tvRecordTag'", TextView.class);
        target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
        target.tvSubjectName = Utils.findRequiredViewAsType(source, R.id.tv_subject_name, "field 'tvSubjectName'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_watch_duration, "field 'tvTime'", TextView.class);
        target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pb_course_player, "field 'pbProgress'", ProgressBar.class);
        target.cbDelete = Utils.findRequiredViewAsType(source, R.id.cb_chose, "field 'cbDelete'", CheckBox.class);
    }

    @Override
    public void unbind() {
        // Read into a local, so the null check and the clearing below act on the same holder.
        T target = this.target;
        // A second unbind throws; the first clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulled so the binding leaves the holder with no references to row views.
        target.llRecordTag = null;
        target.circleBackground = null;
        target.tvRecordTag = null;
        target.tvCourseName = null;
        target.tvSubjectName = null;
        target.tvTime = null;
        target.pbProgress = null;
        target.cbDelete = null;

        // Cleared only after every field, so a repeated unbind fails at the guard.
        this.target = null;
    }
}
