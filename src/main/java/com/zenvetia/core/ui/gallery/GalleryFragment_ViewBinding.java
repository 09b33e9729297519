/*
 * Binds a GalleryFragment's photo view and its two buttons to views found under a source view, and
 * clears those fields again on unbind. The constructor throws if any required view is missing or
 * has the wrong type. Unbind may run only once, because a second call throws.
 */
package com.zenvetia.core.ui.gallery;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.zenvetia.core.R;

public class GalleryFragment_ViewBinding<T extends GalleryFragment> implements Unbinder {
  protected T target;

  public GalleryFragment_ViewBinding(T target, View source) {
    this.target = target;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", PhotoView.class);
    target.btnOriginal = Utils.findRequiredViewAsType(source, R.id.bt_original, "field 'btnOriginal'", Button.class);
    target.btnRetry = Utils.findRequiredViewAsType(source, R.id.bt_retry, "field 'btnRetry'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    target.imageView = null;
    target.btnOriginal = null;
    target.btnRetry = null;
    this.target = null;
  }
}
