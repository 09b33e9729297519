/*
 * Fills the three annotated view fields of SecurityLayout from its inflated layout and sets them
 * back to null on unbind. ButterKnife.bind reaches the two-argument constructor with the layout as
 * the source.
 */
package com.zenvetia.staffapp.main.employee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.main.R;

public class SecurityLayout_ViewBinding implements Unbinder {
  private SecurityLayout target;

  @UiThread
  public SecurityLayout_ViewBinding(SecurityLayout target) {
    this(target, target);
  }

  @UiThread
  public SecurityLayout_ViewBinding(SecurityLayout target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field when the id is missing or has
    // another type.
    target.ll_secruity_centify_add = Utils.findRequiredViewAsType(source, R.id.secruity_centify_add, "field 'll_secruity_centify_add'", RelativeLayout.class);
    target.securityLayoutClose = Utils.findRequiredViewAsType(source, R.id.secruity_centify_close, "field 'securityLayoutClose'", ImageView.class);
    target.secruityImage = Utils.findRequiredViewAsType(source, R.id.secruity_image, "field 'secruityImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecurityLayout target = this.target;
    // target is null after the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_secruity_centify_add = null;
    target.securityLayoutClose = null;
    target.secruityImage = null;
  }
}
