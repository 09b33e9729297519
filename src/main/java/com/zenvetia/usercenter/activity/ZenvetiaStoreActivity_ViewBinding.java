/*
 * Binds the store screen's empty-state LinearLayout from a root view, which is the window's decor
 * view by default, and unbind clears it again. A missing id, or a view of another type, makes the
 * lookup throw.
 */
package com.zenvetia.usercenter.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.usercenter.R;

public class ZenvetiaStoreActivity_ViewBinding implements Unbinder {
  private ZenvetiaStoreActivity target;

  @UiThread
  public ZenvetiaStoreActivity_ViewBinding(ZenvetiaStoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZenvetiaStoreActivity_ViewBinding(ZenvetiaStoreActivity target, View source) {
    this.target = target;

    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'llEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZenvetiaStoreActivity target = this.target;
    // Clearing target first makes a repeated unbind throw rather than clear the field again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llEmpty = null;
  }
}
