/*
 * Binds MyCouponsListActivity's list and empty-layout fields by view id, searching the activity's
 * decor view when no source view is given; unbind clears both fields and the stored target.
 */
package com.zenvetia.usercenter.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvetia.usercenter.R;

public class MyCouponsListActivity_ViewBinding implements Unbinder {
  private MyCouponsListActivity target;

  @UiThread
  public MyCouponsListActivity_ViewBinding(MyCouponsListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCouponsListActivity_ViewBinding(MyCouponsListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType reports the quoted field name when the id is missing or has the wrong
    // type.
    target.mListCoupons = Utils.findRequiredViewAsType(source, R.id.my_coupons_list, "field 'mListCoupons'", PullToRefreshListView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.layout_my_coupons_empty, "field 'mEmptyView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCouponsListActivity target = this.target;
    // A second unbind throws, since the first clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListCoupons = null;
    target.mEmptyView = null;
  }
}
