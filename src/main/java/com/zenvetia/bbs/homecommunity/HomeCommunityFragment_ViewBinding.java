/*
 * Looks up the fragment's list, no-data layout and refresh button in the source view and sends
 * button clicks to onViewClicked; unbind() clears those fields and the listener again.
 */
package com.zenvetia.bbs.homecommunity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.bbs.R;

/**
 * Binds HomeCommunityFragment's views and its refresh click from the source view; unbind()
 * reverses each step and may be called only once.
 */
public class HomeCommunityFragment_ViewBinding implements Unbinder {
  private HomeCommunityFragment target;

  /**
   * Kept so unbind() can remove the click listener after the fragment's field is cleared.
   */
  private View viewRefresh;

  @UiThread
  public HomeCommunityFragment_ViewBinding(final HomeCommunityFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the view is missing or of the wrong
    // type.
    target.rvCommunityList = Utils.findRequiredViewAsType(source, R.id.rv_community, "field 'rvCommunityList'", HomeCommunityRcyView.class);
    target.noDataStatusLayout = Utils.findRequiredViewAsType(source, R.id.community_refresh_layout, "field 'noDataStatusLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.item_community_button, "field 'refreshBtn' and method 'onViewClicked'");
    target.refreshBtn = Utils.castView(view, R.id.item_community_button, "field 'refreshBtn'", Button.class);
    viewRefresh = view;
    // The debouncing listener drops repeated clicks that arrive before the main thread re-enables
    // it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeCommunityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second call finds null and throws instead of clearing the
    // views twice.
    this.target = null;

    target.rvCommunityList = null;
    target.noDataStatusLayout = null;
    target.refreshBtn = null;

    viewRefresh.setOnClickListener(null);
    viewRefresh = null;
  }
}
