/*
 * Sets the activity's pull-to-refresh list field from a view tree and clears it again on unbind.
 * The one-argument constructor searches the window's decor view.
 */
package com.zenvetia.ehr.attendance.monitor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.zenvetia.ehr.R;

public class AttendanceMonitorActivity_ViewBinding implements Unbinder {
  private AttendanceMonitorActivity target;

  @UiThread
  public AttendanceMonitorActivity_ViewBinding(AttendanceMonitorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttendanceMonitorActivity_ViewBinding(AttendanceMonitorActivity target, View source) {
    this.target = target;

    // A missing id, or a view of another type, makes this throw instead of leaving the field null.
    target.mAttendanceList = Utils.findRequiredViewAsType(source, R.id.rc_attendance_list, "field 'mAttendanceList'", PullToRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendanceMonitorActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAttendanceList = null;
  }
}
