/*
 * Looks up each view of a post-detail content row under a given root view and assigns it to the
 * matching field of a ContentViewHolder, then clears those fields on unbind. The constructor does
 * all lookups in one pass, and unbind may run only once after it, because a second call finds the
 * target already null and throws.
 */
package com.zenvetia.bbs.post;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.bbs.R;
import com.zenvetia.core.ui.customView.weiboview.WeiboTextView;

public class SectionPostDetailAdapter$ContentViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled in. unbind sets it to null, and that null also marks the bindings as
   * already cleared.
   */
  private SectionPostDetailAdapter.ContentViewHolder target;

  @UiThread
  public SectionPostDetailAdapter$ContentViewHolder_ViewBinding(SectionPostDetailAdapter.ContentViewHolder target,
      View source) {
    this.target = target;

    // Each lookup searches source by layout id. The quoted text names the field in the error that
    // ButterKnife raises when the view is missing or has the wrong type.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.item_section_post_detail_content_iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.item_section_post_detail_content_btn_delete, "field 'btnDelete'", ImageView.class);
    target.btnFeed = Utils.findRequiredViewAsType(source, R.id.item_section_post_detail_content_btn_back, "field 'btnFeed'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.item_section_post_detail_content_tv_name, "field 'tvName'", TextView.class);
    target.tvPlace = Utils.findRequiredViewAsType(source, R.id.item_section_post_detail_content_tv_place, "field 'tvPlace'", TextView.class);
    // dotView is fetched as a plain View, so unlike the other lookups no type check is made.
    target.dotView = Utils.findRequiredView(source, R.id.item_section_post_detail_content_dot_flag, "field 'dotView'");
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.item_section_post_detail_content_tv_time, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.item_section_post_detail_content_tv_content, "field 'tvContent'", WeiboTextView.class);
    target.tvPraiseCount = Utils.findRequiredViewAsType(source, R.id.item_section_post_detail_content_thumb_num, "field 'tvPraiseCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the target to a local lets the field be cleared first, so a repeated unbind call
    // fails at the null check.
    SectionPostDetailAdapter.ContentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.btnDelete = null;
    target.btnFeed = null;
    target.tvName = null;
    target.tvPlace = null;
    target.dotView = null;
    target.tvTime = null;
    target.tvContent = null;
    target.tvPraiseCount = null;
  }
}
