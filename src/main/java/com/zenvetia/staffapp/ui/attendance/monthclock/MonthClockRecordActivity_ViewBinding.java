/*
 * Looks up the pull-to-refresh list by resource id in the activity's layout and stores it in
 * mRecordList, failing if it is missing or of another type. unbind clears the field.
 */
package com.zenvetia.staffapp.ui.attendance.monthclock;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvetia.staffapp.R;

public class MonthClockRecordActivity_ViewBinding<T extends MonthClockRecordActivity> implements Unbinder {
  protected T target;

  public MonthClockRecordActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecordList = Utils.findRequiredViewAsType(source, R.id.record_list, "field 'mRecordList'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecordList = null;

    this.target = null;
  }
}
