/*
 * Connects TodaySignDialog's annotated fields to the views in its window and routes clicks on the
 * leave and make-up views to its onClick. Construction looks up each view by id and throws when
 * one is missing or of the wrong type. unbind reverses this exactly once, clearing the fields and
 * the two click listeners.
 */
package com.zenvetia.usercenter.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.usercenter.R;

public class TodaySignDialog_ViewBinding implements Unbinder {
  private TodaySignDialog target;

  private View leaveView;
  private View supplementSignView;

  @UiThread
  public TodaySignDialog_ViewBinding(TodaySignDialog target) {
    // Without an explicit root, views are looked up under the dialog window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TodaySignDialog_ViewBinding(final TodaySignDialog target, View source) {
    this.target = target;

    View view;
    target.signMissLayout = Utils.findRequiredView(source, R.id.signMissLayout, "field 'signMissLayout'");
    target.signSuccessLayout = Utils.findRequiredView(source, R.id.signSuccessLayout, "field 'signSuccessLayout'");
    target.signMissContentUp = Utils.findRequiredViewAsType(source, R.id.signMissContentUp, "field 'signMissContentUp'", TextView.class);
    target.signMissContentDown = Utils.findRequiredViewAsType(source, R.id.signMissContentDown, "field 'signMissContentDown'", TextView.class);
    target.signMissHead = Utils.findRequiredViewAsType(source, R.id.signMissHead, "field 'signMissHead'", TextView.class);
    target.verticalLine = Utils.findRequiredView(source, R.id.verticalLine, "field 'verticalLine'");
    // leave and supplementSign are found once as plain views, then cast, and kept in fields so
    // that unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.leave, "field 'leave' and method 'onClick'");
    target.leave = Utils.castView(view, R.id.leave, "field 'leave'", TextView.class);
    leaveView = view;
    // The debouncing listener drops repeated clicks that arrive before its reset runs on the main
    // thread, and passes the others to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.supplementSign, "field 'supplementSign' and method 'onClick'");
    target.supplementSign = Utils.castView(view, R.id.supplementSign, "field 'supplementSign'", TextView.class);
    supplementSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.todayZenvetiaAmount = Utils.findRequiredViewAsType(source, R.id.todayZenvetiaAmount, "field 'todayZenvetiaAmount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TodaySignDialog target = this.target;
    // Because target is cleared on the first call, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signMissLayout = null;
    target.signSuccessLayout = null;
    target.signMissContentUp = null;
    target.signMissContentDown = null;
    target.signMissHead = null;
    target.verticalLine = null;
    target.leave = null;
    target.supplementSign = null;
    target.todayZenvetiaAmount = null;

    // Listeners are detached so the views no longer hold a reference back to the dialog.
    leaveView.setOnClickListener(null);
    leaveView = null;
    supplementSignView.setOnClickListener(null);
    supplementSignView = null;
  }
}
