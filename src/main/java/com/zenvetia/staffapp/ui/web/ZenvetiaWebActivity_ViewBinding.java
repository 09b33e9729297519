/*
 * Sets the activity's webView and progressBar fields from source in the constructor, keyed by
 * R.id.web_view and R.id.progressbar, and nulls them on unbind.
 */
package com.zenvetia.staffapp.ui.web;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class ZenvetiaWebActivity_ViewBinding<T extends ZenvetiaWebActivity> implements Unbinder {
  protected T target;

  public ZenvetiaWebActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.webView = Utils.a(source, R.id.web_view, "field 'webView'", WebView.class);
    target.progressBar = Utils.a(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;
    target.progressBar = null;

    this.target = null;
  }
}
