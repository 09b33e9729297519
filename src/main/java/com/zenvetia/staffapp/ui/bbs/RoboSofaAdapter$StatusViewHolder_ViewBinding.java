/*
 * Assigns the five view fields of a RoboSofaAdapter.StatusViewHolder when constructed, each from a
 * call taking the root view and that field's resource id. unbind sets all five to null and drops
 * the target. Because of the null check, a second unbind throws IllegalStateException instead of
 * running again.
 */
package com.zenvetia.staffapp.ui.bbs;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class RoboSofaAdapter$StatusViewHolder_ViewBinding<T extends RoboSofaAdapter.StatusViewHolder> implements Unbinder
{
  protected T target;

  public RoboSofaAdapter$StatusViewHolder_ViewBinding(T target, View root)
  {
    this.target = target;

    target.ivMsg = Utils.a(root, R.id.iv_sofa_msg, "field 'ivMsg'", ImageView.class);
    target.tvMsgCount = Utils.a(root, R.id.tv_sofa_msg_count, "field 'tvMsgCount'", TextView.class);
    target.ivShare = Utils.a(root, R.id.iv_sofa_share, "field 'ivShare'", ImageView.class);
    target.tvShare = Utils.a(root, R.id.tv_sofa_share, "field 'tvShare'", TextView.class);
    target.tvlayout = Utils.a(root, R.id.tv_sofa_layout, "field 'tvlayout'", RelativeLayout.class);
  }

  @Override
  public void unbind()
  {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivMsg = null;
    target.tvMsgCount = null;
    target.ivShare = null;
    target.tvShare = null;
    target.tvlayout = null;

    // Clearing target last is what makes the null check above fail on any later call.
    this.target = null;
  }
}
