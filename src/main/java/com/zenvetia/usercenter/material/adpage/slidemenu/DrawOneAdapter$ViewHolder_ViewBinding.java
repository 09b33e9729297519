/*
 * Fills a DrawOneAdapter row holder's name, choice-text and layout fields from a row view, and
 * throws if any of those ids is missing. No listeners are attached, so unbind only nulls those
 * fields and the target, and a second unbind throws.
 */
package com.zenvetia.usercenter.material.adpage.slidemenu;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.usercenter.R;

public class DrawOneAdapter$ViewHolder_ViewBinding<T extends DrawOneAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public DrawOneAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mItemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'mItemName'", TextView.class);
    target.mItemChoose = Utils.findRequiredViewAsType(source, R.id.item_choose, "field 'mItemChoose'", TextView.class);
    target.mItemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'mItemLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.mItemName = null;
    target.mItemChoose = null;
    target.mItemLayout = null;

    this.target = null;
  }
}
