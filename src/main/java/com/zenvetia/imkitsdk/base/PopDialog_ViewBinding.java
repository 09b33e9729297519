/*
 * Connects a PopDialog to the views in its inflated layout: the constructor fills its three
 * TextView fields and sends clicks on the dismiss and call views to PopDialog.onClick, and unbind
 * undoes both.
 */
package com.zenvetia.imkitsdk.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.imkitsdk.R;

public class PopDialog_ViewBinding implements Unbinder {
  public PopDialog target;

  public View dismissView;

  public View callView;

  @UiThread
  public PopDialog_ViewBinding(final PopDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType and findRequiredView throw when the id is absent from source, so the
    // layout must contain all three views.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.dialog_phone_name_tv, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_dismiss_tv, "field 'tvDismiss' and method 'onClick'");
    target.tvDismiss = Utils.castView(view, R.id.dialog_dismiss_tv, "field 'tvDismiss'", TextView.class);
    // The clickable views are kept so unbind can remove their listeners.
    dismissView = view;
    // DebouncingOnClickListener drops a click that arrives right after another; onClick then
    // branches on the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_call_tv, "field 'tvCall' and method 'onClick'");
    target.tvCall = Utils.castView(view, R.id.dialog_call_tv, "field 'tvCall'", TextView.class);
    callView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PopDialog target = this.target;
    // The target is cleared first, so a second unbind throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDismiss = null;
    target.tvCall = null;

    dismissView.setOnClickListener(null);
    dismissView = null;
    callView.setOnClickListener(null);
    callView = null;
  }
}
