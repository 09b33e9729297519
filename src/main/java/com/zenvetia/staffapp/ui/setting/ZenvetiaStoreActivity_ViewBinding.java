/*
 * Assigns the store activity's single bound field, the empty-state layout, from the source view by
 * resource id and nulls it on unbind; a second unbind throws IllegalStateException because target
 * is already null.
 */
package com.zenvetia.staffapp.ui.setting;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class ZenvetiaStoreActivity_ViewBinding<T extends ZenvetiaStoreActivity> implements Unbinder {
  protected T target;

  public ZenvetiaStoreActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.llEmpty = Utils.a(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llEmpty = null;

    this.target = null;
  }
}
