/*
 * ButterKnife binding for GalleryDialog: the constructor finds the five buttons in the source view
 * by id and assigns them to the dialog's package-visible fields, and unbind clears them again. A
 * binding can be unbound only once; a second unbind throws IllegalStateException.
 */
package com.zenvetia.core.ui.gallery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.core.R;

public class GalleryDialog_ViewBinding implements Unbinder {
  private GalleryDialog target;

  @UiThread
  public GalleryDialog_ViewBinding(GalleryDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field when the id is missing or the
    // view is not a Button.
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.dialog_gallery_btn_save, "field 'btnSave'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.dialog_gallery_btn_cancel, "field 'btnCancel'", Button.class);
    target.btnIdentify = Utils.findRequiredViewAsType(source, R.id.dialog_gallery_btn_identify, "field 'btnIdentify'", Button.class);
    target.btnChangeAvatar = Utils.findRequiredViewAsType(source, R.id.dialog_gallery_btn_change_avatar, "field 'btnChangeAvatar'", Button.class);
    target.btnAddEmoji = Utils.findRequiredViewAsType(source, R.id.dialog_gallery_btn_add_emoji, "field 'btnAddEmoji'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target here is what makes any later unbind call throw.
    this.target = null;

    target.btnSave = null;
    target.btnCancel = null;
    target.btnIdentify = null;
    target.btnChangeAvatar = null;
    target.btnAddEmoji = null;
  }
}
