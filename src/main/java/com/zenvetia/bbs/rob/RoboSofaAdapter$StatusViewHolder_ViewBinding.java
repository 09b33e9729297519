/*
 * Looks up the five views of a status row (message icon and count, like icon and label, and the
 * layout around them) by id in the inflated row and stores them in the holder, then releases them
 * on unbind. Each lookup fails when a view is missing or of another type, and the quoted field
 * name identifies which one. Unbind may run only once; after it the binding keeps no reference to
 * the holder.
 */
package com.zenvetia.bbs.rob;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.bbs.R;

public class RoboSofaAdapter$StatusViewHolder_ViewBinding implements Unbinder {
  private RoboSofaAdapter.StatusViewHolder target;

  @UiThread
  public RoboSofaAdapter$StatusViewHolder_ViewBinding(RoboSofaAdapter.StatusViewHolder target,
      View source) {
    this.target = target;

    target.ivMsg = Utils.findRequiredViewAsType(source, R.id.item_section_info_post_user_iv_message, "field 'ivMsg'", ImageView.class);
    target.tvMsgCount = Utils.findRequiredViewAsType(source, R.id.item_section_info_post_user_tv_msgcount, "field 'tvMsgCount'", TextView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.item_section_info_post_user_iv_share, "field 'ivShare'", ImageView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.item_section_info_post_user_tv_share, "field 'tvShare'", TextView.class);
    target.tvlayout = Utils.findRequiredViewAsType(source, R.id.item_section_info_post_user_iv_tv_layout, "field 'tvlayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoboSofaAdapter.StatusViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMsg = null;
    target.tvMsgCount = null;
    target.ivShare = null;
    target.tvShare = null;
    target.tvlayout = null;
  }
}
