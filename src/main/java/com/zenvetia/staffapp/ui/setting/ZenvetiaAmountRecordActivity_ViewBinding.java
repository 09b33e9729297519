/*
 * Holds the ButterKnife binding for ZenvetiaAmountRecordActivity: the constructor sets its layout
 * field from source by view id, and unbind clears that field and the target reference.
 */
package com.zenvetia.staffapp.ui.setting;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class ZenvetiaAmountRecordActivity_ViewBinding<T extends ZenvetiaAmountRecordActivity> implements Unbinder {
  protected T target;

  public ZenvetiaAmountRecordActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.layout = Utils.a(source, R.id.layout_zenvetia_amount, "field 'layout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, since target is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layout = null;

    this.target = null;
  }
}
