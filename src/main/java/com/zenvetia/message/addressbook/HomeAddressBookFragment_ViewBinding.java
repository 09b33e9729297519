/*
 * Looks up the fragment's views in the source view and stores them in its fields. It attaches a
 * debounced click listener to three views, each forwarding to the fragment's onClick. unbind
 * reverses this, clearing the fields and listeners. It may run only once per binding.
 */
package com.zenvetia.message.addressbook;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.zenvetia.message.R;

/**
 * Binds the address book fragment's views and its onClick handler onto the target, in the shape
 * ButterKnife's processor gives its bindings.
 */
public class HomeAddressBookFragment_ViewBinding implements Unbinder {
  private HomeAddressBookFragment target;

  /**
   * The three clickable views are kept so that unbind can detach their listeners.
   */
  private View viewButton;

  private View viewOk;

  private View viewSelectCount;

  @UiThread
  public HomeAddressBookFragment_ViewBinding(final HomeAddressBookFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, so every binding here
    // requires its view.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'onClick'");
    target.mBtnOk = Utils.castView(view, R.id.btn_ok, "field 'mBtnOk'", TextView.class);
    viewOk = view;
    // The debounce drops repeated taps that arrive before the first is handled. The three views
    // share one onClick, which tells them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_count, "field 'mTvSelectCount' and method 'onClick'");
    target.mTvSelectCount = Utils.castView(view, R.id.tv_select_count, "field 'mTvSelectCount'", TextView.class);
    viewSelectCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.groupChosenBottomPanel = Utils.findRequiredViewAsType(source, R.id.bottom_panel, "field 'groupChosenBottomPanel'", LinearLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'mRefreshLayout'", ViewGroup.class);
    target.mBackView = Utils.findRequiredView(source, R.id.btn_back, "field 'mBackView'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_address_book, "field 'mRecyclerView'", PullToRefreshRecyclerView.class);
    // This view gets only a listener, with no field on the fragment.
    view = Utils.findRequiredView(source, R.id.item_address_book_button, "method 'onClick'");
    viewButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeAddressBookFragment target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fragment's fields, so the binding no longer refers to the
    // fragment.
    this.target = null;

    target.mToolbar = null;
    target.mBtnOk = null;
    target.mTvSelectCount = null;
    target.groupChosenBottomPanel = null;
    target.mRefreshLayout = null;
    target.mBackView = null;
    target.mTitle = null;
    target.mRecyclerView = null;

    // Listeners are removed so that the views hold no reference back to the fragment.
    viewOk.setOnClickListener(null);
    viewOk = null;
    viewSelectCount.setOnClickListener(null);
    viewSelectCount = null;
    viewButton.setOnClickListener(null);
    viewButton = null;
  }
}
