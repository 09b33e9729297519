/*
 * Binds the scan icon of NoSubjectHomeFragment and routes its clicks to onViewClicked through a
 * debouncing listener. unbind clears the field and detaches the listener, and a second call
 * throws.
 */
package com.zenvetia.staffapp.main.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.main.R;

public class NoSubjectHomeFragment_ViewBinding implements Unbinder {
  private NoSubjectHomeFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View scanIvView;

  @UiThread
  public NoSubjectHomeFragment_ViewBinding(final NoSubjectHomeFragment target, View source) {
    this.target = target;

    View view;
    // The view is looked up once and serves both the scanIv field and the click wiring.
    view = Utils.findRequiredView(source, R.id.fragment_home_scan_iv, "field 'scanIv' and method 'onViewClicked'");
    target.scanIv = Utils.castView(view, R.id.fragment_home_scan_iv, "field 'scanIv'", ImageView.class);
    scanIvView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not launch
    // the scanner twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NoSubjectHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scanIv = null;

    // Removing the listener drops its reference to the fragment held through target.
    scanIvView.setOnClickListener(null);
    scanIvView = null;
  }
}
