/*
 * Assigns the five author-row view fields of a RoboSofaAdapter.UserViewHolder when constructed,
 * each from a call taking the root view and that field's resource id. unbind sets them to null and
 * releases the target, and a repeated unbind throws IllegalStateException.
 */
package com.zenvetia.staffapp.ui.bbs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.staffapp.R;

public class RoboSofaAdapter$UserViewHolder_ViewBinding<T extends RoboSofaAdapter.UserViewHolder> implements Unbinder
{
  protected T target;

  public RoboSofaAdapter$UserViewHolder_ViewBinding(T target, View root)
  {
    this.target = target;

    // The avatar field is typed as Fresco's SimpleDraweeView, which lets bindUserView set an image
    // request controller on it.
    target.ivAvatar = Utils.a(root, R.id.iv_info_section_post_user_avatar, "field 'ivAvatar'", SimpleDraweeView.class);
    target.tvName = Utils.a(root, R.id.tv_info_section_post_user_name, "field 'tvName'", TextView.class);
    target.tvSection = Utils.a(root, R.id.tv_info_section_post_user_section, "field 'tvSection'", TextView.class);
    target.tvTime = Utils.a(root, R.id.tv_info_section_post_user_time, "field 'tvTime'", TextView.class);
    target.ivIdentity = Utils.a(root, R.id.iv_info_section_post_user_identity, "field 'ivIdentity'", ImageView.class);
  }

  @Override
  public void unbind()
  {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivAvatar = null;
    target.tvName = null;
    target.tvSection = null;
    target.tvTime = null;
    target.ivIdentity = null;

    this.target = null;
  }
}
