/*
 * Looks up the four views of a left-list row by id and assigns them to the holder's fields; unbind
 * clears those fields and may be called only once.
 */
package com.zenvetia.usercenter.material.adpage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.usercenter.R;

public class AdVerticalLeftAdapter$ViewHolder_ViewBinding<T extends AdVerticalLeftAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public AdVerticalLeftAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.mItemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'mItemLayout'", LinearLayout.class);
    target.mLeftTv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'mLeftTv1'", TextView.class);
    target.mLeftTv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'mLeftTv2'", TextView.class);
    target.mLeftTv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'mLeftTv3'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mItemLayout = null;
    target.mLeftTv1 = null;
    target.mLeftTv2 = null;
    target.mLeftTv3 = null;

    this.target = null;
  }
}
