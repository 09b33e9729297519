/*
 * Fills WelcomeHolderView's time and content fields from the given root using literal integer ids,
 * and sets both back to null on unbind.
 */
package com.zenvetia.staffapp.ui.message.chat.holder;

import com.zenvetia.staffapp.ui.message.chat.holder.WelcomeHolderView;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WelcomeHolderView_ViewBinding<T extends WelcomeHolderView> implements Unbinder {
  protected T target;

  public WelcomeHolderView_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, 2131690480, "field 'tvTime'", TextView.class);
    // These are required lookups, so a layout without either view fails when the binding is
    // created rather than later.
    target.tvContent = Utils.findRequiredViewAsType(source, 2131690475, "field 'tvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTime = null;
    target.tvContent = null;

    this.target = null;
  }
}
