/*
 * Connects the status row's holder to its inflated layout. The constructor writes six views into
 * the holder: the time, the message icon and count, the praise icon and text, and the layout
 * around them. unbind nulls each of the six. The adapter's status binding reads these fields to
 * show reply and praise counts and to attach click listeners, so the constructor must finish
 * before that binding runs.
 */
package com.zenvetia.bbs.section;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.bbs.R;

/**
 * Fills StatusViewHolder's fields from source. Each lookup is required, so a missing id or a
 * mismatched view type fails when the holder is built.
 */
public class SectionInfoPostAdapter$StatusViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind clears it; the null value is what makes a second unbind
   * fail.
   */
  private SectionInfoPostAdapter.StatusViewHolder target;

  @UiThread
  public SectionInfoPostAdapter$StatusViewHolder_ViewBinding(SectionInfoPostAdapter.StatusViewHolder target, View source) {
    this.target = target;

    target.tvModifyTime = Utils.findRequiredViewAsType(source, R.id.item_section_info_post_user_tv_modify_time, "field 'tvModifyTime'", TextView.class);
    target.ivMsg = Utils.findRequiredViewAsType(source, R.id.item_section_info_post_user_iv_message, "field 'ivMsg'", ImageView.class);
    target.tvMsgCount = Utils.findRequiredViewAsType(source, R.id.item_section_info_post_user_tv_msgcount, "field 'tvMsgCount'", TextView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.item_section_info_post_user_iv_share, "field 'ivShare'", ImageView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.item_section_info_post_user_tv_share, "field 'tvShare'", TextView.class);
    // tvlayout is typed RelativeLayout here, so the layout's view under this id must be a
    // RelativeLayout or a subclass.
    target.tvlayout = Utils.findRequiredViewAsType(source, R.id.item_section_info_post_user_iv_tv_layout, "field 'tvlayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SectionInfoPostAdapter.StatusViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvModifyTime = null;
    target.ivMsg = null;
    target.tvMsgCount = null;
    target.ivShare = null;
    target.tvShare = null;
    target.tvlayout = null;
  }
}
