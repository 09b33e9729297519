package com.zenvetia.staffapp.ui.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

/**
 * Binds rlTesting to the mine_please_stay view. unbind clears the field and may run only once.
 */
public class HomeMineFragment_ViewBinding<T extends HomeMineFragment> implements Unbinder {
  protected T target;

  public HomeMineFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rlTesting = Utils.a(source, R.id.mine_please_stay, "field 'rlTesting'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlTesting = null;

    this.target = null;
  }
}
