/*
 * Binds the activity's ten view fields by resource id and clears them again in unbind. The
 * one-argument constructor searches the window's decor view, while the two-argument form accepts
 * any root view. Each lookup is required, so a layout missing one of these ids fails while binding
 * rather than leaving a null field.
 */
package com.zenvetia.staffapp.main.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.core.ui.customView.CustomViewPager;
import com.zenvetia.staffapp.main.R;

public class NoSubjectHomeActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value marks the bindings as already released.
   */
  private NoSubjectHomeActivity target;

  @UiThread
  public NoSubjectHomeActivity_ViewBinding(NoSubjectHomeActivity target) {
    // Uses the window's decor view as the search root, which covers the whole content set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoSubjectHomeActivity_ViewBinding(NoSubjectHomeActivity target, View source) {
    this.target = target;

    target.homeLayout = Utils.findRequiredViewAsType(source, R.id.home_layout, "field 'homeLayout'", RelativeLayout.class);
    target.communityLayout = Utils.findRequiredViewAsType(source, R.id.community_layout, "field 'communityLayout'", RelativeLayout.class);
    target.mineLayout = Utils.findRequiredViewAsType(source, R.id.mine_layout, "field 'mineLayout'", RelativeLayout.class);
    target.homeIconIv = Utils.findRequiredViewAsType(source, R.id.home_icon_iv, "field 'homeIconIv'", ImageView.class);
    target.homeTitleTv = Utils.findRequiredViewAsType(source, R.id.home_title_tv, "field 'homeTitleTv'", TextView.class);
    target.communityIconIv = Utils.findRequiredViewAsType(source, R.id.community_icon_iv, "field 'communityIconIv'", ImageView.class);
    target.communityTitleTv = Utils.findRequiredViewAsType(source, R.id.community_title_tv, "field 'communityTitleTv'", TextView.class);
    target.mineIconIv = Utils.findRequiredViewAsType(source, R.id.mine_icon_iv, "field 'mineIconIv'", ImageView.class);
    target.mineTitleTv = Utils.findRequiredViewAsType(source, R.id.mine_title_tv, "field 'mineTitleTv'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.home_viewpager, "field 'viewPager'", CustomViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoSubjectHomeActivity target = this.target;
    // A second unbind call throws here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views after it is destroyed.
    target.homeLayout = null;
    target.communityLayout = null;
    target.mineLayout = null;
    target.homeIconIv = null;
    target.homeTitleTv = null;
    target.communityIconIv = null;
    target.communityTitleTv = null;
    target.mineIconIv = null;
    target.mineTitleTv = null;
    target.viewPager = null;
  }
}
