/*
 * Binds the fragment's list field to the RecyclerView with id coinList in the given view, failing
 * if it is absent or of another type. unbind clears the field.
 */
package com.zenvetia.usercenter.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.usercenter.R;

public class ZenvetiaCoinFragment_ViewBinding implements Unbinder {
  private ZenvetiaCoinFragment target;

  @UiThread
  public ZenvetiaCoinFragment_ViewBinding(ZenvetiaCoinFragment target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.coinList, "field 'list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZenvetiaCoinFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind hits the check above and throws.
    this.target = null;

    target.list = null;
  }
}
