/*
 * Looks up each view of a task row by id inside the inflated row and stores it in the matching
 * field of a TaskItemViewHolder, and unbind sets those fields back to null. The constructor runs
 * once per row view; unbind may run only once afterwards.
 */
package com.zenvetia.staffapp.main.recordings.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.main.R;

public class TaskItemAdapter$TaskItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the holder; it is null once the bindings have been cleared.
   */
  private TaskItemAdapter.TaskItemViewHolder target;

  @UiThread
  public TaskItemAdapter$TaskItemViewHolder_ViewBinding(TaskItemAdapter.TaskItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception when the id is missing from the row or the view has
    // another type, and the quoted field name goes into that message.
    target.layout = Utils.findRequiredViewAsType(source, R.id.records_item_layout, "field 'layout'", RelativeLayout.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'userNameTv'", TextView.class);
    target.taskStatusTv = Utils.findRequiredViewAsType(source, R.id.tv_download_status, "field 'taskStatusTv'", TextView.class);
    target.taskSpeedTv = Utils.findRequiredViewAsType(source, R.id.tv_download_speed, "field 'taskSpeedTv'", TextView.class);
    target.taskSize = Utils.findRequiredViewAsType(source, R.id.tv_download_size, "field 'taskSize'", TextView.class);
    target.downloadTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_download_time, "field 'downloadTimeTv'", TextView.class);
    target.durationTv = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'durationTv'", TextView.class);
    target.opportunityIdTv = Utils.findRequiredViewAsType(source, R.id.tv_opportunity_id, "field 'opportunityIdTv'", TextView.class);
    target.recordingsInfoLayout = Utils.findRequiredViewAsType(source, R.id.ll_records_info, "field 'recordingsInfoLayout'", LinearLayout.class);
    target.recordingsStatusLayout = Utils.findRequiredViewAsType(source, R.id.rl_records_operation, "field 'recordingsStatusLayout'", RelativeLayout.class);
    target.taskPb = Utils.findRequiredViewAsType(source, R.id.pb_task, "field 'taskPb'", AppCompatSeekBar.class);
    target.moreOperationIv = Utils.findRequiredViewAsType(source, R.id.iv_more_operation, "field 'moreOperationIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be nulled before the holder's views are released.
    TaskItemAdapter.TaskItemViewHolder target = this.target;
    // A second unbind call throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the row views be collected while the holder object is
    // still referenced elsewhere.
    target.layout = null;
    target.userNameTv = null;
    target.taskStatusTv = null;
    target.taskSpeedTv = null;
    target.taskSize = null;
    target.downloadTimeTv = null;
    target.durationTv = null;
    target.opportunityIdTv = null;
    target.recordingsInfoLayout = null;
    target.recordingsStatusLayout = null;
    target.taskPb = null;
    target.moreOperationIv = null;
  }
}
