/*
 * Wires the fragment's list field to the R.id.list view when constructed, and clears it on unbind.
 */
package com.zenvetia.staffapp.ui.setting;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class ZenvetiaCoinFragment_ViewBinding<T extends ZenvetiaCoinFragment> implements Unbinder {
  protected T target;

  public ZenvetiaCoinFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first call nulls the target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.list = null;

    this.target = null;
  }
}
