package com.zenvetia.staffapp.ui.setting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class RecentWatchListAdapter$ViewHolder_ViewBinding<T extends RecentWatchListAdapter.ViewHolder> implements Unbinder {
    protected T target;

    public RecentWatchListAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.llRecordTag = Utils.a(source, R.id.ll_time_group, "field 'llRecordTag'", LinearLayout.class);
        // Bound as a plain View with no type, matching the field's declared type, since only its
        // background is set.
        target.circleBackground = Utils.a(source, R.id.tv_data_time, "field 'circleBackground'");
        target.tvRecordTag = Utils.a(source, R.id.tv_time_tag, "field 'tvRecordTag'", TextView.class);
        target.tvCourseName = Utils.a(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
        target.tvSubjectName = Utils.a(source, R.id.tv_subject_name, "field 'tvSubjectName'", TextView.class);
        target.tvTime = Utils.a(source, R.id.tv_watch_duration, "field 'tvTime'", TextView.class);
        target.pbProgress = Utils.a(source, R.id.pb_course_player, "field 'pbProgress'", ProgressBar.class);
        target.cbDelete = Utils.a(source, R.id.cb_chose, "field 'cbDelete'", CheckBox.class);
    }

    @Override
    public void unbind() {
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

        this.target = null;
    }
}
