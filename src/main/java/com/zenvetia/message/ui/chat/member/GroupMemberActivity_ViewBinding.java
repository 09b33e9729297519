/*
 * Connects GroupMemberActivity's grid field to the R.id.grid_member view in the given root, and
 * clears that field again in unbind.
 */
package com.zenvetia.message.ui.chat.member;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.message.R;

public class GroupMemberActivity_ViewBinding<T extends GroupMemberActivity> implements Unbinder {
  protected T target;

  public GroupMemberActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup is required, so a layout without this id fails here rather than leaving the field
    // null.
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid_member, "field 'mGridView'", GridView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mGridView = null;

    this.target = null;
  }
}
