/*
 * Binds the gallery activity's pager and indicator text view by numeric id, and throws if either
 * view is missing or has the wrong type. These ids must match the ones in the activity's BindView
 * annotations. Unbind nulls both fields and may run only once.
 */
package com.zenvetia.staffapp.ui.gallery;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.relex.photodraweeview.MultiTouchViewPager;

public class ImageGalleryActivity_ViewBinding<T extends ImageGalleryActivity> implements Unbinder {
  protected T target;

  public ImageGalleryActivity_ViewBinding(T target, View source) {
    this.target = target;
    target.viewPager = Utils.findRequiredViewAsType(source, 2131689959, "field 'viewPager'", MultiTouchViewPager.class);
    target.tvIndicate = Utils.findRequiredViewAsType(source, 2131689960, "field 'tvIndicate'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    target.viewPager = null;
    target.tvIndicate = null;
    this.target = null;
  }
}
