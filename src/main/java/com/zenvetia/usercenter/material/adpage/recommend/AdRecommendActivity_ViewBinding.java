/*
 * Binds AdRecommendActivity's drop-down menu by id using ButterKnife's binding contract, then
 * clears that reference on unbind.
 */
package com.zenvetia.usercenter.material.adpage.recommend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.material.adpage.selmenu.DropDownMenu;

public class AdRecommendActivity_ViewBinding implements Unbinder {
  private AdRecommendActivity target;

  @UiThread
  public AdRecommendActivity_ViewBinding(AdRecommendActivity target) {
    // Using the decor view as the root searches the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdRecommendActivity_ViewBinding(AdRecommendActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or holds a view of another type.
    target.mDropDownMenu = Utils.findRequiredViewAsType(source, R.id.m_drop_menu, "field 'mDropDownMenu'", DropDownMenu.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdRecommendActivity target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDropDownMenu = null;
  }
}
