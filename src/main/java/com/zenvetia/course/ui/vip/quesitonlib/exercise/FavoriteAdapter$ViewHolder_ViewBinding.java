/*
 * Looks up a row holder's checkbox, content text and cancel button by view ID when constructed,
 * and stores them in the holder's fields. unbind nulls those fields and its own target reference.
 */
package com.zenvetia.course.ui.vip.quesitonlib.exercise;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.stetho.R;

/**
 * Fills the three view fields of a ViewHolder by ID. unbind clears them again.
 */
public class FavoriteAdapter$ViewHolder_ViewBinding<T extends FavoriteAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public FavoriteAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is missing from source or the view has another type.
    // The quoted text names the field in that error.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    target.content = Utils.findRequiredViewAsType(source, com.zenvetia.staffapp.R.id.item_favorite_content, "field 'content'", TextView.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, com.zenvetia.staffapp.R.id.item_favorite_cancel, "field 'cancelBtn'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // unbind works once only; a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.checkBox = null;
    target.content = null;
    target.cancelBtn = null;

    // The null target is what the guard above checks to reject a repeat unbind.
    this.target = null;
  }
}
