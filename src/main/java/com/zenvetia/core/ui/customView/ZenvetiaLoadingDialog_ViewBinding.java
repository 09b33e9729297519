/*
 * Sets the dialog's ivLoading field to the iv_loading view found under source, and clears it again
 * on unbind. unbind works once; a second call throws IllegalStateException.
 */
package com.zenvetia.core.ui.customView;

import android.view.View;
import android.widget.ImageView;

import com.zenvetia.core.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ZenvetiaLoadingDialog_ViewBinding<T extends ZenvetiaLoadingDialog> implements Unbinder {
  protected T target;

  public ZenvetiaLoadingDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if no view with this id exists or it is not an ImageView; the string names the field
    // in that error.
    target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivLoading'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivLoading = null;

    this.target = null;
  }
}
