/*
 * The constructor finds two required views under the source view and assigns them to the target's
 * fields. unbind sets those fields back to null and forgets the target.
 */
package com.zenvetia.usercenter.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.usercenter.R;

/**
 * Binds the percent bar and the legend list of HorizontalPercentView from its inflated layout.
 */
public class HorizontalPercentView_ViewBinding implements Unbinder {
  private HorizontalPercentView target;

  @UiThread
  public HorizontalPercentView_ViewBinding(HorizontalPercentView target) {
    // The view itself is the root to search, because it holds its own inflated children.
    this(target, target);
  }

  @UiThread
  public HorizontalPercentView_ViewBinding(HorizontalPercentView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has another type, and names the field
    // in its message.
    target.percentView = Utils.findRequiredViewAsType(source, R.id.view_percent, "field 'percentView'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.view_cache_name, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HorizontalPercentView target = this.target;
    // A second unbind throws rather than quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.percentView = null;
    target.recyclerView = null;

    this.target = null;
  }
}
