/*
 * A ButterKnife binder that looks up the activity's three annotated views in a root view and
 * assigns them to its fields. unbind clears those fields and the stored target.
 */
package com.zenvetia.usercenter.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.usercenter.R;

public class TodaySignCardActivity_ViewBinding implements Unbinder {
  private TodaySignCardActivity target;

  @UiThread
  public TodaySignCardActivity_ViewBinding(TodaySignCardActivity target) {
    // Without an explicit root view, the lookups search the window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TodaySignCardActivity_ViewBinding(TodaySignCardActivity target, View source) {
    this.target = target;

    target.tvRMB = Utils.findRequiredViewAsType(source, R.id.activity_today_signcard_tv_srmb, "field 'tvRMB'", TextView.class);
    target.tvDays = Utils.findRequiredViewAsType(source, R.id.activity_today_signcard_tv_days, "field 'tvDays'", TextView.class);
    target.layoutCard = Utils.findRequiredViewAsType(source, R.id.activity_today_signcard_view_calendar, "field 'layoutCard'", SignCardCalendarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TodaySignCardActivity target = this.target;
    // Unbinding twice throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRMB = null;
    target.tvDays = null;
    target.layoutCard = null;
  }
}
