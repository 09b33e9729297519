/*
 * Attaches HomeTeacherDialog's WebView and cancel button to its fields, and sends cancel taps to
 * its onClick(), which takes no view argument. Lookups throw on a missing view or a wrong type.
 * unbind releases everything a single time.
 */
package com.zenvetia.staffapp.ui.homepage;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class HomeTeacherDialog_ViewBinding<T extends HomeTeacherDialog> implements Unbinder {
  protected T target;

  private View btnCancelClickSource;

  public HomeTeacherDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The WebView gets no listener, so only the button needs a stored click source.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    btnCancelClickSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end, so a repeated call fails here instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;
    target.btnCancel = null;

    btnCancelClickSource.setOnClickListener(null);
    btnCancelClickSource = null;

    this.target = null;
  }
}
