/*
 * Binds the guide page ViewHolder's single image field by id and type, failing if the view is
 * missing. unbind clears the field and the target, so a second call throws IllegalStateException.
 */
package com.zenvetia.staffapp.ui.launching;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class GuidingActivity$GuidingPageAdapter$ViewHolder_ViewBinding<T extends GuidingActivity.GuidingPageAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public GuidingActivity$GuidingPageAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.guidingImage = Utils.findRequiredViewAsType(source, R.id.item_guiding_image, "field 'guidingImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.guidingImage = null;

    this.target = null;
  }
}
