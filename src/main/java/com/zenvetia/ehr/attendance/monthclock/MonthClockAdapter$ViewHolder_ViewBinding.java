/*
 * Fills the five views of a MonthClockAdapter row holder from its row view by id, and clears them
 * on unbind. Each lookup throws when the id is missing from the layout or the view has another
 * type, so the ids and field types here must match the row layout and the holder's fields.
 */
package com.zenvetia.ehr.attendance.monthclock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.ehr.R;

public class MonthClockAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MonthClockAdapter.ViewHolder target;

  @UiThread
  public MonthClockAdapter$ViewHolder_ViewBinding(MonthClockAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTopTv = Utils.findRequiredViewAsType(source, R.id.m_item_top_tv, "field 'mTopTv'", TextView.class);
    target.mPointIv = Utils.findRequiredViewAsType(source, R.id.m_point_iv, "field 'mPointIv'", ImageView.class);
    target.mDateTv = Utils.findRequiredViewAsType(source, R.id.m_date_tv, "field 'mDateTv'", TextView.class);
    target.mWorkTimeTv = Utils.findRequiredViewAsType(source, R.id.m_work_time_tv, "field 'mWorkTimeTv'", TextView.class);
    target.mTimeRangeTv = Utils.findRequiredViewAsType(source, R.id.m_time_range_tv, "field 'mTimeRangeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonthClockAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first call nulls the target reference. The holder's
    // fields are nulled so the row views are no longer reached through it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopTv = null;
    target.mPointIv = null;
    target.mDateTv = null;
    target.mWorkTimeTv = null;
    target.mTimeRangeTv = null;
  }
}
