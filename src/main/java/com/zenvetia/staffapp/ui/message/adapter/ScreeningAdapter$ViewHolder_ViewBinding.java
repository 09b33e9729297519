/*
 * Puts the item's TextView into the holder's screeningTv field and clears it on unbind. Because
 * unbind sets target to null, a second unbind throws IllegalStateException.
 */
package com.zenvetia.staffapp.ui.message.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class ScreeningAdapter$ViewHolder_ViewBinding<T extends ScreeningAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public ScreeningAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.screeningTv = Utils.findRequiredViewAsType(source, R.id.screening_tv_text, "field 'screeningTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.screeningTv = null;

    this.target = null;
  }
}
