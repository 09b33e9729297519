/*
 * Binds the webView and progressBar fields of ZenvetiaWebActivity to views from its layout, and
 * unbind later sets both back to null. The one-argument constructor looks them up in the window's
 * decor view, and findRequiredViewAsType fails when an id is absent or has another view type.
 */
package com.zenvetia.core.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.core.R;

public class ZenvetiaWebActivity_ViewBinding implements Unbinder {
  private ZenvetiaWebActivity target;

  @UiThread
  public ZenvetiaWebActivity_ViewBinding(ZenvetiaWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZenvetiaWebActivity_ViewBinding(ZenvetiaWebActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.activity_web_webview, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.activity_web_progressbar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZenvetiaWebActivity target = this.target;
    // unbind can succeed only once, and a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.progressBar = null;
  }
}
