/*
 * Binds NewScheduleActivity's container view into its field and clears that field again on unbind.
 */
package com.zenvetia.course.ui.calendar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.course.R;

public class NewScheduleActivity_ViewBinding implements Unbinder {
  private NewScheduleActivity target;

  @UiThread
  public NewScheduleActivity_ViewBinding(NewScheduleActivity target) {
    // Without an explicit root view, lookups start from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewScheduleActivity_ViewBinding(NewScheduleActivity target, View source) {
    this.target = target;

    target.flMainContainer = Utils.findRequiredViewAsType(source, R.id.flMainContainer, "field 'flMainContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewScheduleActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flMainContainer = null;
  }
}
