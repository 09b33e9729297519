/*
 * ButterKnife binding that fills the dialog's five TextView fields from a view tree and clears
 * them on unbind. The one-argument constructor searches the window's decor view, so the dialog's
 * content must already be set.
 */
package com.zenvetia.core.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.core.R;

public class WebMoreDialog_ViewBinding implements Unbinder {
  private WebMoreDialog target;

  @UiThread
  public WebMoreDialog_ViewBinding(WebMoreDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebMoreDialog_ViewBinding(WebMoreDialog target, View source) {
    this.target = target;

    // Throws if a view is missing or is not a TextView; the quoted name labels the field in that
    // error.
    target.tvWechat = Utils.findRequiredViewAsType(source, R.id.web_share_wechat, "field 'tvWechat'", TextView.class);
    target.tvWxTimeline = Utils.findRequiredViewAsType(source, R.id.web_share_wxtimeline, "field 'tvWxTimeline'", TextView.class);
    target.tvOpenBrowser = Utils.findRequiredViewAsType(source, R.id.web_open_browser, "field 'tvOpenBrowser'", TextView.class);
    target.tvCopyLink = Utils.findRequiredViewAsType(source, R.id.web_copy_link, "field 'tvCopyLink'", TextView.class);
    target.tvRefresh = Utils.findRequiredViewAsType(source, R.id.web_refresh, "field 'tvRefresh'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebMoreDialog target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWechat = null;
    target.tvWxTimeline = null;
    target.tvOpenBrowser = null;
    target.tvCopyLink = null;
    target.tvRefresh = null;
  }
}
