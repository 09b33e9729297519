/*
 * Assigns the three views TodaySignCardActivity uses, found by id in the given root, to its
 * fields. The view behind layout_card has to be a SignCardCalendarView.
 */
package com.zenvetia.staffapp.ui.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class TodaySignCardActivity_ViewBinding<T extends TodaySignCardActivity> implements Unbinder {
  protected T target;

  public TodaySignCardActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws as soon as binding runs if an id is missing from the layout or
    // the view has another type.
    target.tvRMB = Utils.findRequiredViewAsType(source, R.id.tv_RMB, "field 'tvRMB'", TextView.class);
    target.tvDays = Utils.findRequiredViewAsType(source, R.id.tv_days, "field 'tvDays'", TextView.class);
    target.layoutCard = Utils.findRequiredViewAsType(source, R.id.layout_card, "field 'layoutCard'", SignCardCalendarView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run only once: target is cleared at the end, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvRMB = null;
    target.tvDays = null;
    target.layoutCard = null;

    this.target = null;
  }
}
