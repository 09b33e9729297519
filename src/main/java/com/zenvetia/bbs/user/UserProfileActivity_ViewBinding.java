/*
 * Binds six views of the profile screen to the activity's fields through ButterKnife and clears
 * them again in unbind. Each lookup is required, so a layout that lacks one of the ids fails at
 * bind time with an exception naming the field.
 */
package com.zenvetia.bbs.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.bbs.R;
import com.zenvetia.bbs.ui.PostListView;

public class UserProfileActivity_ViewBinding implements Unbinder {
  private UserProfileActivity target;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set when
   * this runs.
   */
  @UiThread
  public UserProfileActivity_ViewBinding(UserProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserProfileActivity_ViewBinding(UserProfileActivity target, View source) {
    this.target = target;

    target.rlTitleBar = Utils.findRequiredViewAsType(source, R.id.activity_user_profile_rl_titlebar, "field 'rlTitleBar'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.activity_user_profile_tv_name, "field 'tvName'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.activity_user_profile_iv_back, "field 'ivBack'", ImageView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.activity_user_profile_listview, "field 'listView'", PostListView.class);
    // Bound as a plain View, so no cast check applies to this field.
    target.statusHolder = Utils.findRequiredView(source, R.id.view_status_holder, "field 'statusHolder'");
    target.btnMessage = Utils.findRequiredViewAsType(source, R.id.btn_message, "field 'btnMessage'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second unbind throw rather than repeat the work.
    UserProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTitleBar = null;
    target.tvName = null;
    target.ivBack = null;
    target.listView = null;
    target.statusHolder = null;
    target.btnMessage = null;
  }
}
