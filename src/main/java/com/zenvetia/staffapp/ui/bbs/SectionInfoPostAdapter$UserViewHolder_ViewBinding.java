package com.zenvetia.staffapp.ui.bbs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.staffapp.R;

/**
 * Fills the seven UserViewHolder fields from source by their ids. Only margin, a plain View, is
 * fetched with findRequiredView, which throws when the id is absent.
 */
public class SectionInfoPostAdapter$UserViewHolder_ViewBinding<T extends SectionInfoPostAdapter.UserViewHolder> implements Unbinder {
  protected T target;

  public SectionInfoPostAdapter$UserViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.margin = Utils.findRequiredView(source, R.id.v_margin, "field 'margin'");
    target.ivCardBg = Utils.a(source, R.id.item_card_background, "field 'ivCardBg'", SimpleDraweeView.class);
    target.ivAvatar = Utils.a(source, R.id.iv_avatar, "field 'ivAvatar'", SimpleDraweeView.class);
    target.tvName = Utils.a(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.a(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ivIdentity = Utils.a(source, R.id.iv_identity, "field 'ivIdentity'", ImageView.class);
    target.tvGrade = Utils.a(source, R.id.tv_grade, "field 'tvGrade'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind nulls all seven fields and the target. A second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.margin = null;
    target.ivCardBg = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.tvTime = null;
    target.ivIdentity = null;
    target.tvGrade = null;

    this.target = null;
  }
}
