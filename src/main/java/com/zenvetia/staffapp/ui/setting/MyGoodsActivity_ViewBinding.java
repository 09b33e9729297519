/*
 * Wires MyGoodsActivity's three view fields, the root layout, the content container and the empty
 * image, to views found by id in the source view, throwing if any is missing or of another class;
 * unbind clears them and the target, and a second call throws.
 */
package com.zenvetia.staffapp.ui.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class MyGoodsActivity_ViewBinding<T extends MyGoodsActivity> implements Unbinder {
  protected T target;

  public MyGoodsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.llRootView = Utils.findRequiredViewAsType(source, R.id.ll_root_view, "field 'llRootView'", LinearLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llRootView = null;
    target.llContent = null;
    target.ivEmpty = null;

    // Cleared last so a repeated unbind is detected by the check above.
    this.target = null;
  }
}
