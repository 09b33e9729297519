/*
 * Assigns the activity's container field from the source view by id and nulls it on unbind.
 * Unbinding twice throws, because target is cleared at the end of the first call.
 */
package com.zenvetia.staffapp.ui.bbs;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class BBSActivity_ViewBinding<T extends BBSActivity> implements Unbinder {
  protected T target;

  public BBSActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.container = Utils.a(source, R.id.container, "field 'container'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.container = null;

    this.target = null;
  }
}
