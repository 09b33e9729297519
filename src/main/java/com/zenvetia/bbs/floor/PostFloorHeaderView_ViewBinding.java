/*
 * Looks up eleven child views in a source view by id, checks each one's type, and stores them in
 * the header's fields. unbind sets the same fields back to null. The header reads these fields
 * right after binding, so the constructor must run before any of them is used.
 */
package com.zenvetia.bbs.floor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.bbs.R;
import com.zenvetia.bbs.post.SectionPostDetailImageLayout;
import com.zenvetia.core.ui.customView.weiboview.WeiboTextView;

/**
 * Binds the header's view fields from source. unbind() clears the same eleven fields, so a field
 * added to the constructor must also be nulled there.
 */
public class PostFloorHeaderView_ViewBinding implements Unbinder {
  private PostFloorHeaderView target;

  @UiThread
  public PostFloorHeaderView_ViewBinding(PostFloorHeaderView target, View source) {
    this.target = target;

    // The quoted text names the field in the exception thrown when the id is missing or the view
    // has another type.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'ivAvatar'", ImageView.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.iv_floor_delete, "field 'btnDelete'", ImageView.class);
    target.btnReply = Utils.findRequiredViewAsType(source, R.id.iv_praise_img_layout, "field 'btnReply'", ImageView.class);
    target.tvThumb = Utils.findRequiredViewAsType(source, R.id.tv_praise_title_layout, "field 'tvThumb'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_user_nickname_layout, "field 'tvName'", TextView.class);
    target.tvTimeFloor = Utils.findRequiredViewAsType(source, R.id.tv_floor_index, "field 'tvTimeFloor'", TextView.class);
    // The layout must hold a WeiboTextView here, since the header calls its selectable and
    // link-click setters right after binding.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_floor_content, "field 'tvContent'", WeiboTextView.class);
    target.rl_thumbUpLayout = Utils.findRequiredViewAsType(source, R.id.rl_praise_layout, "field 'rl_thumbUpLayout'", RelativeLayout.class);
    target.imVip = Utils.findRequiredViewAsType(source, R.id.iv_is_vip, "field 'imVip'", ImageView.class);
    target.layoutImage = Utils.findRequiredViewAsType(source, R.id.ll_post_detail_image_root, "field 'layoutImage'", SectionPostDetailImageLayout.class);
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.textview_grade, "field 'tvGrade'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the shared field be cleared before the views are released.
    PostFloorHeaderView target = this.target;
    // target is cleared first, so a second call throws instead of re-nulling fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any header method that touches these fields, such as bindEntity or a click,
    // throws a NullPointerException.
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
  }
}
