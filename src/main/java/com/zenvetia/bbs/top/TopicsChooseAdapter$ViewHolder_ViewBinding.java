/*
 * Looks up the icon and topic text views of a topic row by id and stores them on the given holder.
 * unbind clears both fields and the stored holder, so a binding can be cleared only once.
 */
package com.zenvetia.bbs.top;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.bbs.R;

public class TopicsChooseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TopicsChooseAdapter.ViewHolder target;

  @UiThread
  public TopicsChooseAdapter$ViewHolder_ViewBinding(TopicsChooseAdapter.ViewHolder target, View source) {
    this.target = target;

    // A missing or wrongly typed view throws here, in the constructor, rather than later when the
    // row is filled.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvTopic = Utils.findRequiredViewAsType(source, R.id.tvTopic, "field 'tvTopic'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicsChooseAdapter.ViewHolder target = this.target;
    // A second call throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvTopic = null;
  }
}
