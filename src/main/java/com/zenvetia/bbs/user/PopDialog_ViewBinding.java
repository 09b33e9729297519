/*
 * Finds the call dialog's title, call and dismiss texts in its view and sends clicks on the call
 * and dismiss texts to the same onClick, which receives the clicked view. unbind() clears the
 * fields and both listeners.
 */
package com.zenvetia.bbs.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.bbs.R;

/**
 * Binds the call dialog's three texts from its inflated view; the call and dismiss texts both go
 * to onClick. unbind() may run only once.
 */
public class PopDialog_ViewBinding implements Unbinder {
  private PopDialog target;

  /**
   * The clickable views are kept so unbind() can remove their listeners after the dialog's fields
   * are nulled.
   */
  private View callView;

  private View dismissView;

  @UiThread
  public PopDialog_ViewBinding(final PopDialog target, View source) {
    this.target = target;

    View view;
    // A missing view, or one of another type, throws an exception naming the field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title_tv, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_call_tv, "field 'tvCall' and method 'onClick'");
    target.tvCall = Utils.castView(view, R.id.dialog_call_tv, "field 'tvCall'", TextView.class);
    callView = view;
    // Debouncing drops repeated taps that come before the main thread re-enables the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_dismiss_tv, "field 'tvDismiss' and method 'onClick'");
    target.tvDismiss = Utils.castView(view, R.id.dialog_dismiss_tv, "field 'tvDismiss'", TextView.class);
    dismissView = view;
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
    PopDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind() throws rather than running again.
    this.target = null;

    target.tvTitle = null;
    target.tvCall = null;
    target.tvDismiss = null;

    callView.setOnClickListener(null);
    callView = null;
    dismissView.setOnClickListener(null);
    dismissView = null;
  }
}
