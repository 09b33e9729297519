/*
 * Fills the activity's pager and indicator fields by view id, searching either the window's decor
 * view or a given root, and clears them again on unbind. A missing or wrongly typed view makes the
 * lookup fail with the field name in the message. Once bindings are cleared, a second unbind
 * throws IllegalStateException.
 */
package com.zenvetia.core.ui.gallery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.core.R;

public class ImageGalleryActivity_ViewBinding implements Unbinder {
  private ImageGalleryActivity target;

  @UiThread
  public ImageGalleryActivity_ViewBinding(ImageGalleryActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageGalleryActivity_ViewBinding(ImageGalleryActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.activity_image_gallery_viewpager, "field 'viewPager'", MultiTouchViewPager.class);
    target.tvIndicate = Utils.findRequiredViewAsType(source, R.id.activity_image_gallery_tv_indicate, "field 'tvIndicate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageGalleryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tvIndicate = null;
  }
}
