/*
 * Attaches the activity's RecyclerView field to the view with the rv_recent_contacts id and
 * detaches it again. Unbind may run only once; a second call throws IllegalStateException.
 */
package com.zenvetia.new_im.ui.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.message.R;

public class ChosenGroupMemberActivity_ViewBinding implements Unbinder {
  private ChosenGroupMemberActivity target;

  @UiThread
  public ChosenGroupMemberActivity_ViewBinding(ChosenGroupMemberActivity target) {
    // Looks the view up under the window's decor view, so the content layout must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChosenGroupMemberActivity_ViewBinding(ChosenGroupMemberActivity target, View source) {
    this.target = target;

    target.mRvRecentContacts = Utils.findRequiredViewAsType(source, R.id.rv_recent_contacts, "field 'mRvRecentContacts'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChosenGroupMemberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvRecentContacts = null;
  }
}
