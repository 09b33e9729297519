/*
 * Assigns the target's tvTime and tvContent from the views with ids tv_time and tv_content in
 * source, and unbind sets them to null again. A lookup fails with an exception naming the field
 * when its id is absent or the view is not a TextView.
 */
package com.zenvetia.message.ui.chat.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.message.R;

/**
 * Binds the holder's views onto the target, in the shape ButterKnife's processor gives its
 * bindings.
 */
public class WelcomeHolderView_ViewBinding implements Unbinder {
  private WelcomeHolderView target;

  @UiThread
  public WelcomeHolderView_ViewBinding(WelcomeHolderView target, View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeHolderView target = this.target;
    // The first unbind clears target, so any later call fails here with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvContent = null;
  }
}
