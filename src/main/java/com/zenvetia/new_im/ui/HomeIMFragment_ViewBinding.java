/*
 * Connects HomeIMFragment's annotated fields to views found in the inflated layout and wires the
 * create-group button to onCreateGroupClicked. The constructor throws if a required view is
 * missing or has the wrong type. unbind clears those fields and the listener, and it can succeed
 * only once.
 */
package com.zenvetia.new_im.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.zenvetia.message.R;

public class HomeIMFragment_ViewBinding implements Unbinder {
  private HomeIMFragment target;

  /**
   * Kept so that unbind can remove the click listener.
   */
  private View view2131689926;

  @UiThread
  public HomeIMFragment_ViewBinding(final HomeIMFragment target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.fragment_im_layout_toolbar, "field 'mToolbar'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_session_list, "field 'mRecyclerView'", PullToRefreshRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_create_group, "field 'mIvCreateGroup' and method 'onCreateGroupClicked'");
    target.mIvCreateGroup = Utils.castView(view, R.id.iv_create_group, "field 'mIvCreateGroup'", ImageView.class);
    view2131689926 = view;
    // A debouncing listener ignores rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateGroupClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeIMFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mIvCreateGroup = null;

    // Clearing the listener drops its reference to the fragment.
    view2131689926.setOnClickListener(null);
    view2131689926 = null;
  }
}
