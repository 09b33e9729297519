/*
 * Binds the level-and-coin activity's view fields from a root view and clears them again in
 * unbind. The one-argument constructor uses the window's decor view as that root. Each lookup
 * throws if the id is absent, and each typed lookup also throws when the view has another type.
 */
package com.zenvetia.usercenter.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.usercenter.R;

public class ZenvetiaLevelAndCoinActivity_ViewBinding implements Unbinder {
  private ZenvetiaLevelAndCoinActivity target;

  @UiThread
  public ZenvetiaLevelAndCoinActivity_ViewBinding(ZenvetiaLevelAndCoinActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZenvetiaLevelAndCoinActivity_ViewBinding(ZenvetiaLevelAndCoinActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    // The toolbar is bound as a plain View without a type check; the activity looks up its title
    // and icon children itself.
    target.customView = Utils.findRequiredView(source, R.id.toolbar, "field 'customView'");
    target.textCoin = Utils.findRequiredViewAsType(source, R.id.coin, "field 'textCoin'", TextView.class);
    target.textTodayCoin = Utils.findRequiredViewAsType(source, R.id.today_coin, "field 'textTodayCoin'", TextView.class);
    target.reLayoutLevel = Utils.findRequiredViewAsType(source, R.id.reLayoutLevel, "field 'reLayoutLevel'", RelativeLayout.class);
    target.reLayoutCoin = Utils.findRequiredViewAsType(source, R.id.reLayoutCoin, "field 'reLayoutCoin'", RelativeLayout.class);
    target.headerView = Utils.findRequiredViewAsType(source, R.id.level_headerview, "field 'headerView'", LevelHeaderView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZenvetiaLevelAndCoinActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the field references are cleared; the views themselves are left untouched.
    target.tabLayout = null;
    target.viewPager = null;
    target.customView = null;
    target.textCoin = null;
    target.textTodayCoin = null;
    target.reLayoutLevel = null;
    target.reLayoutCoin = null;
    target.headerView = null;
  }
}
