/*
 * Assigns the target's content and time TextViews from source by their ids, and unbind sets them
 * back to null. If either id is missing, or names a view that is not a TextView, the lookup fails
 * with an exception naming the field.
 */
package com.zenvetia.message.ui.holder;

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
public class WelcomeHolder_ViewBinding implements Unbinder {
  private WelcomeHolder target;

  @UiThread
  public WelcomeHolder_ViewBinding(WelcomeHolder target, View source) {
    this.target = target;

    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeHolder target = this.target;
    // One-shot: target is gone after the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.tvTime = null;
  }
}
