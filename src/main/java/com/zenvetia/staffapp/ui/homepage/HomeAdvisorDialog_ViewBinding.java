/*
 * Binds the advisor dialog's image and cancel button by numeric id and sends clicks on both to the
 * dialog's onClick. DebouncingOnClickListener ignores rapid repeat clicks, so one tap triggers one
 * navigation. Unbind nulls the fields and removes both listeners, so the views stop calling into
 * the dialog. Unbind may run only once.
 */
package com.zenvetia.staffapp.ui.homepage;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class HomeAdvisorDialog_ViewBinding<T extends HomeAdvisorDialog> implements Unbinder {
  protected T target;
  private View imageClickView;
  private View cancelClickView;

  public HomeAdvisorDialog_ViewBinding(final T target, View source) {
    this.target = target;
    // The same found view serves as both the field and the click source. It is kept so unbind can
    // remove its listener.
    View view = Utils.findRequiredView(source, 2131690651, "field 'ivImage' and method 'onClick'");
    target.ivImage = Utils.castView(view, 2131690651, "field 'ivImage'", SimpleDraweeView.class);
    this.imageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The cancel button is bound the same way, and its view reference is kept for unbind.
    view = Utils.findRequiredView(source, 2131690652, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = Utils.castView(view, 2131690652, "field 'btnCancel'", Button.class);
    this.cancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    target.ivImage = null;
    target.btnCancel = null;
    // Removing the listeners matters because each anonymous listener holds the dialog as its final
    // target.
    this.imageClickView.setOnClickListener(null);
    this.imageClickView = null;
    this.cancelClickView.setOnClickListener(null);
    this.cancelClickView = null;
    this.target = null;
  }
}
