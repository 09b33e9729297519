package com.zenvetia.staffapp.ui.gallery;

import com.zenvetia.core.ui.gallery.GalleryFragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.relex.photodraweeview.PhotoDraweeView;

public class GalleryFragment_ViewBinding<T extends GalleryFragment> implements Unbinder {
  protected T target;

  public GalleryFragment_ViewBinding(T target, View source) {
    this.target = target;
    target.imageView = Utils.findRequiredViewAsType(source, 2131690750, "field 'imageView'", PhotoDraweeView.class);
    target.btnOriginal = Utils.findRequiredViewAsType(source, 2131690751, "field 'btnOriginal'", Button.class);
    target.btnRetry = Utils.findRequiredViewAsType(source, 2131690752, "field 'btnRetry'", Button.class);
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
