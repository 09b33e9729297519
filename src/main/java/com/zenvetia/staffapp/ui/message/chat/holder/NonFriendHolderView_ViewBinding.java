/*
 * Finds the time and content TextViews in a source view for the holder, throwing if either is
 * missing or not a TextView, and clears both fields on unbind.
 */
package com.zenvetia.staffapp.ui.message.chat.holder;

import com.zenvetia.staffapp.ui.message.chat.holder.NonFriendHolderView;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class NonFriendHolderView_ViewBinding<T extends NonFriendHolderView> implements Unbinder {
  protected T target;

  public NonFriendHolderView_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTime = null;
    target.tvContent = null;

    this.target = null;
  }
}
