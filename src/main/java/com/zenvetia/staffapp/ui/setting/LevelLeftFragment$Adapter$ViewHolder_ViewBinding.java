/*
 * Binds and releases the three text fields of a LevelLeftFragment row holder; unbind nulls them
 * and the held target.
 */
package com.zenvetia.staffapp.ui.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class LevelLeftFragment$Adapter$ViewHolder_ViewBinding<T extends LevelLeftFragment.Adapter.ViewHolder> implements Unbinder {
  protected T target;

  public LevelLeftFragment$Adapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.leftText = Utils.a(source, R.id.left_text, "field 'leftText'", TextView.class);
    target.midText = Utils.a(source, R.id.mid_text, "field 'midText'", TextView.class);
    target.rightText = Utils.a(source, R.id.right_text, "field 'rightText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is already null, so unbind must run at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.leftText = null;
    target.midText = null;
    target.rightText = null;

    this.target = null;
  }
}
