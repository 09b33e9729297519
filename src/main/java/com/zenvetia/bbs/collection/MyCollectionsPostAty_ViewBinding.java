/*
 * Binds MyCollectionsPostAty's five view fields by id from a root view and clears them on unbind.
 */
package com.zenvetia.bbs.collection;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvetia.bbs.R;

public class MyCollectionsPostAty_ViewBinding implements Unbinder {
  private MyCollectionsPostAty target;

  @UiThread
  public MyCollectionsPostAty_ViewBinding(MyCollectionsPostAty target) {
    // The default root is the window's decor view, so the layout must already be set, as onCreate
    // does before calling bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCollectionsPostAty_ViewBinding(MyCollectionsPostAty target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, so the layout must
    // contain all five views.
    target.mLoadingRl = Utils.findRequiredViewAsType(source, R.id.loading_rl, "field 'mLoadingRl'", RelativeLayout.class);
    target.mEmptyRl = Utils.findRequiredViewAsType(source, R.id.empty_rl, "field 'mEmptyRl'", RelativeLayout.class);
    target.mEmptyLoadingRl = Utils.findRequiredViewAsType(source, R.id.empty_loading_rl, "field 'mEmptyLoadingRl'", RelativeLayout.class);
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.mark_list_view, "field 'mPullRefreshListView'", PullToRefreshListView.class);
    target.mLoadingImg = Utils.findRequiredViewAsType(source, R.id.loading_img, "field 'mLoadingImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCollectionsPostAty target = this.target;
    // The target reference is cleared before the fields, so a second unbind throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingRl = null;
    target.mEmptyRl = null;
    target.mEmptyLoadingRl = null;
    target.mPullRefreshListView = null;
    target.mLoadingImg = null;
  }
}
