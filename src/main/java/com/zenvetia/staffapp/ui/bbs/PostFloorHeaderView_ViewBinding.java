package com.zenvetia.staffapp.ui.bbs;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.ui.customview.WeiboTextView;

/**
 * Assigns each bound field of PostFloorHeaderView from the given source view. Every id listed must
 * exist in that subtree.
 */
public class PostFloorHeaderView_ViewBinding<T extends PostFloorHeaderView> implements Unbinder {
  protected T target;

  public PostFloorHeaderView_ViewBinding(T target, View source) {
    this.target = target;

    target.ivAvatar = Utils.a(source, R.id.iv_user_icon, "field 'ivAvatar'", SimpleDraweeView.class);
    target.btnDelete = Utils.a(source, R.id.iv_floor_delete, "field 'btnDelete'", ImageView.class);
    target.btnReply = Utils.a(source, R.id.iv_praise_img_layout, "field 'btnReply'", ImageView.class);
    target.tvThumb = Utils.a(source, R.id.tv_praise_title_layout, "field 'tvThumb'", TextView.class);
    target.tvName = Utils.a(source, R.id.tv_user_nickname_layout, "field 'tvName'", TextView.class);
    target.tvTimeFloor = Utils.a(source, R.id.tv_floor_index, "field 'tvTimeFloor'", TextView.class);
    target.tvContent = Utils.a(source, R.id.tv_floor_content, "field 'tvContent'", WeiboTextView.class);
    target.rl_thumbUpLayout = Utils.a(source, R.id.rl_praise_layout, "field 'rl_thumbUpLayout'", RelativeLayout.class);
    target.imVip = Utils.a(source, R.id.iv_is_vip, "field 'imVip'", ImageView.class);
    target.layoutImage = Utils.a(source, R.id.ll_post_detail_image_root, "field 'layoutImage'", SectionPostDetailImageLayout.class);
    target.tvGrade = Utils.a(source, R.id.textview_grade, "field 'tvGrade'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the target's references to the views, so they can be released.
    target.ivAvatar = null;
    target.btnDelete = null;
    target.btnReply = null;
    target.tvThumb = null;
    target.tvName = null;
    target.tvTimeFloor = null;
    target.tvContent = null;
    target.rl_thumbUpLayout = null;
    target.imVip = null;
    target.layoutImage = null;
    target.tvGrade = null;

    this.target = null;
  }
}
