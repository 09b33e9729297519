/*
 * Fills the five view fields of a MonthClockAdapter.ViewHolder from one inflated row view, and
 * clears them again on unbind. The constructor looks up each field by resource id and fails if a
 * view is missing or of another type. unbind nulls the same fields and then drops its own
 * reference.
 */
package com.zenvetia.staffapp.ui.attendance.monthclock;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class MonthClockAdapter$ViewHolder_ViewBinding<T extends MonthClockAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public MonthClockAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTopTv = Utils.findRequiredViewAsType(source, R.id.top_text_tv, "field 'mTopTv'", TextView.class);
    target.mPointIv = Utils.findRequiredViewAsType(source, R.id.dot_imageview, "field 'mPointIv'", ImageView.class);
    target.mDateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'mDateTv'", TextView.class);
    target.mWorkTimeTv = Utils.findRequiredViewAsType(source, R.id.worktime_tv, "field 'mWorkTimeTv'", TextView.class);
    target.mTimeRangeTv = Utils.findRequiredViewAsType(source, R.id.time_range_tv, "field 'mTimeRangeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call fails here instead of quietly
    // clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopTv = null;
    target.mPointIv = null;
    target.mDateTv = null;
    target.mWorkTimeTv = null;
    target.mTimeRangeTv = null;

    this.target = null;
  }
}
