/*
 * Binds the single text view of a DrawTwoLAdapter row holder and nulls it in unbind, which throws
 * if called a second time.
 */
package com.zenvetia.usercenter.material.adpage.slidemenu;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.usercenter.R;

public class DrawTwoLAdapter$ViewHolder_ViewBinding<T extends DrawTwoLAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public DrawTwoLAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws at bind time if the row layout lacks this id.
    target.mDraw2LeftTv = Utils.findRequiredViewAsType(source, R.id.draw_2_left_tv, "field 'mDraw2LeftTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.mDraw2LeftTv = null;

    this.target = null;
  }
}
