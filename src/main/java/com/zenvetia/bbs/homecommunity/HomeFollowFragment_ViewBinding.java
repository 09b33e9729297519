/*
 * Attaches views from a fragment's layout to fields of HomeFollowFragment and sends clicks on
 * three of them to the fragment's single onViewClicked(View) handler. The constructor looks up
 * each required view in source, casts it when a field of a specific type receives it, and also
 * keeps each clickable view in a field of its own. unbind() reverses this by clearing the
 * fragment's fields and removing those listeners, and it may run only once per binding.
 */
package com.zenvetia.bbs.homecommunity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.zenvetia.bbs.R;

public class HomeFollowFragment_ViewBinding implements Unbinder {
  private HomeFollowFragment target;

  private View view7f0c0238;

  private View view7f0c00cc;

  private View view7f0c00cb;

  @UiThread
  public HomeFollowFragment_ViewBinding(final HomeFollowFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class, so a layout mismatch fails here rather than later.
    target.rvCommunityList = Utils.findRequiredViewAsType(source, R.id.rv_community, "field 'rvCommunityList'", PullToRefreshRecyclerView.class);
    target.noDataStatusLayout = Utils.findRequiredViewAsType(source, R.id.community_refresh_layout, "field 'noDataStatusLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.refresh_community_button, "field 'refreshBtn' and method 'onViewClicked'");
    target.refreshBtn = Utils.castView(view, R.id.refresh_community_button, "field 'refreshBtn'", Button.class);
    // The view is kept so that unbind() can remove its click listener.
    view7f0c0238 = view;
    // The debouncing listener drops rapid repeated taps before they reach the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_community_search, "field 'ivSearch' and method 'onViewClicked'");
    target.ivSearch = Utils.castView(view, R.id.fragment_community_search, "field 'ivSearch'", ImageView.class);
    view7f0c00cc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The post button gets only a click handler and no fragment field, so this binding holds the
    // only reference to it.
    view = Utils.findRequiredView(source, R.id.fragment_community_post, "method 'onViewClicked'");
    view7f0c00cb = view;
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
    HomeFollowFragment target = this.target;
    // A second unbind() call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCommunityList = null;
    target.noDataStatusLayout = null;
    target.refreshBtn = null;
    target.ivSearch = null;

    // Removing the listeners drops the anonymous classes that hold the fragment, so the views no
    // longer reference it.
    view7f0c0238.setOnClickListener(null);
    view7f0c0238 = null;
    view7f0c00cc.setOnClickListener(null);
    view7f0c00cc = null;
    view7f0c00cb.setOnClickListener(null);
    view7f0c00cb = null;
  }
}
