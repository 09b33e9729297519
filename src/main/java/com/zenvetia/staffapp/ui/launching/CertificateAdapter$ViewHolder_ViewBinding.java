/*
 * Looks up the required tv_content view in the source view and assigns it to the holder's
 * tvContent. unbind clears both that field and the stored target.
 */
package com.zenvetia.staffapp.ui.launching;

import android.view.View;
import android.widget.TextView;

import com.zenvetia.staffapp.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CertificateAdapter$ViewHolder_ViewBinding<T extends CertificateAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public CertificateAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvContent = null;

    this.target = null;
  }
}
