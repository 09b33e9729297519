/*
 * Binds the nine view fields of a SearchPostAdapter.ViewHolder to the views of one inflated row,
 * and can later release them. The constructor resolves each field by its resource id inside the
 * row. unbind then nulls every field and drops the target, and it may run only once.
 */
package com.zenvetia.staffapp.ui.bbs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.staffapp.R;

public class SearchPostAdapter$ViewHolder_ViewBinding<T extends SearchPostAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Each lookup fails here, naming the field, if the row layout lacks that id or holds a view of
   * another type, so a layout edit surfaces at bind time instead of as a later null.
   */
  public SearchPostAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.margin = Utils.findRequiredView(source, R.id.v_margin_search_post_item, "field 'margin'");
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.siv_avatar_search_post_item, "field 'ivAvatar'", SimpleDraweeView.class);
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
    target.ivTeacher = Utils.findRequiredViewAsType(source, R.id.iv_teacher, "field 'ivTeacher'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name_search_post_item, "field 'tvName'", TextView.class);
    target.tvSection = Utils.findRequiredViewAsType(source, R.id.tv_section_search_post_item, "field 'tvSection'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time_search_post_item, "field 'tvTime'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_search_post_item, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content_search_post_item, "field 'tvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.margin = null;
    target.ivAvatar = null;
    target.ivVip = null;
    target.ivTeacher = null;
    target.tvName = null;
    target.tvSection = null;
    target.tvTime = null;
    target.tvTitle = null;
    target.tvContent = null;

    this.target = null;
  }
}
