/*
 * Binds ZenvetiaAmountRecordActivity's layout field to the FrameLayout with id layout under the
 * given root, and clears that field on unbind. The one-argument constructor searches the window's
 * decor view, and calling unbind a second time throws IllegalStateException.
 */
package com.zenvetia.usercenter.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.usercenter.R;

public class ZenvetiaAmountRecordActivity_ViewBinding implements Unbinder {
  private ZenvetiaAmountRecordActivity target;

  @UiThread
  public ZenvetiaAmountRecordActivity_ViewBinding(ZenvetiaAmountRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZenvetiaAmountRecordActivity_ViewBinding(ZenvetiaAmountRecordActivity target, View source) {
    this.target = target;

    // Throws if the view is absent or is not a FrameLayout.
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZenvetiaAmountRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
  }
}
