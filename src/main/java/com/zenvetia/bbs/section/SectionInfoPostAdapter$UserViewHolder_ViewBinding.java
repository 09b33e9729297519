/*
 * Connects the user row's holder to its inflated layout. The constructor writes the avatar, name,
 * section label and creation-time views into the holder, and unbind nulls the same four fields.
 * unbind can run only once, because the stored target also serves as the cleared flag.
 */
package com.zenvetia.bbs.section;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.bbs.R;

/**
 * Fills UserViewHolder's fields from source. Each lookup is required, so a missing id or a
 * mismatched view type fails when the holder is built.
 */
public class SectionInfoPostAdapter$UserViewHolder_ViewBinding implements Unbinder {
  private SectionInfoPostAdapter.UserViewHolder target;

  @UiThread
  public SectionInfoPostAdapter$UserViewHolder_ViewBinding(SectionInfoPostAdapter.UserViewHolder target, View source) {
    this.target = target;

    // Each description string names the holder field and appears in the error that a failed lookup
    // raises.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.item_section_info_post_user_iv_avater, "field 'ivAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.item_section_info_post_user_tv_name, "field 'tvName'", TextView.class);
    target.tvSection = Utils.findRequiredViewAsType(source, R.id.item_section_info_post_user_tv_section, "field 'tvSection'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.item_section_info_post_user_tv_create_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SectionInfoPostAdapter.UserViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the holder's fields are cleared; the views themselves are not touched.
    target.ivAvatar = null;
    target.tvName = null;
    target.tvSection = null;
    target.tvTime = null;
  }
}
