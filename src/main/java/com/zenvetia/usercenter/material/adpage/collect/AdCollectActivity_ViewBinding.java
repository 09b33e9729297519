/*
 * Binds AdCollectActivity's RecyclerView and SwipeRefreshLayout by id from the source view into
 * the target's fields, and unbind clears them along with the target.
 */
package com.zenvetia.usercenter.material.adpage.collect;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.usercenter.R;

public class AdCollectActivity_ViewBinding<T extends AdCollectActivity> implements Unbinder {
  protected T target;

  public AdCollectActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has a different type.
    target.mAdCollectRv = Utils.findRequiredViewAsType(source, R.id.ad_collect_list, "field 'mAdCollectRv'", RecyclerView.class);
    target.mSwipeRl = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeRl'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mAdCollectRv = null;
    target.mSwipeRl = null;

    this.target = null;
  }
}
