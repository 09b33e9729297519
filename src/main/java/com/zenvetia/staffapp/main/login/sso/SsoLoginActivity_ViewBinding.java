/*
 * Connects SsoLoginActivity's cancel text and login button to its fields and sends clicks on both
 * to onViewClicked. The constructor looks up each view in the window's decor view and fails if a
 * view is missing or has the wrong type. unbind undoes every field assignment and listener, so the
 * views no longer refer to the activity.
 */
package com.zenvetia.staffapp.main.login.sso;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.main.R;

public class SsoLoginActivity_ViewBinding implements Unbinder {
  private SsoLoginActivity target;

  /**
   * Kept only so that unbind can detach the click listener.
   */
  private View tvCancelView;

  private View btLoginView;

  @UiThread
  public SsoLoginActivity_ViewBinding(SsoLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SsoLoginActivity_ViewBinding(final SsoLoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    // ButterKnife's debouncing listener drops clicks that arrive before the main thread's next
    // message runs, so a quick double tap on login does not start two password checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_login, "field 'btLogin' and method 'onViewClicked'");
    target.btLogin = Utils.castView(view, R.id.bt_login, "field 'btLogin'", Button.class);
    btLoginView = view;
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
    SsoLoginActivity target = this.target;
    // A second unbind fails here instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancel = null;
    target.btLogin = null;

    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    btLoginView.setOnClickListener(null);
    btLoginView = null;
  }
}
