/*
 * Connects a HomeCouponDialog's image and cancel button to its fields and sends taps on both to
 * the same target.onClick(View), which must tell them apart by the view it receives. The
 * constructor does every lookup at once and throws if a view is missing. unbind undoes this a
 * single time.
 */
package com.zenvetia.staffapp.ui.homepage;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class HomeCouponDialog_ViewBinding<T extends HomeCouponDialog> implements Unbinder {
  protected T target;

  /**
   * Held only so that unbind can detach the listener; the target's field is cleared separately.
   */
  private View imageViewClickSource;

  private View btnCancelClickSource;

  public HomeCouponDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the quoted text names the field in the
    // error.
    view = Utils.findRequiredView(source, R.id.iv, "field 'imageView' and method 'onClick'");
    target.imageView = Utils.castView(view, R.id.iv, "field 'imageView'", ImageView.class);
    imageViewClickSource = view;
    // The debouncing listener filters out rapid repeated taps before calling the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131690654, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = Utils.castView(view, 2131690654, "field 'btnCancel'", Button.class);
    btnCancelClickSource = view;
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
    // target is nulled at the end of this method, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageView = null;
    target.btnCancel = null;

    imageViewClickSource.setOnClickListener(null);
    imageViewClickSource = null;
    btnCancelClickSource.setOnClickListener(null);
    btnCancelClickSource = null;

    this.target = null;
  }
}
