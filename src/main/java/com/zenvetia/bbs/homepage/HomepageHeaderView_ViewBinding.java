/*
 * ButterKnife binder for the header: construction finds each bound id in the source view, checks
 * its type and stores it in the target's field, failing if a view is absent. unbind clears those
 * fields and may run only once.
 */
package com.zenvetia.bbs.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.bbs.R;
import com.zenvetia.core.ui.customView.ViewPagerIndicator.LinePageIndicator;

public class HomepageHeaderView_ViewBinding implements Unbinder {
  private HomepageHeaderView target;

  @UiThread
  public HomepageHeaderView_ViewBinding(HomepageHeaderView target) {
    // Uses the target as its own source; HomepageHeaderView binds with its inflated root instead,
    // through the two-argument form.
    this(target, target);
  }

  @UiThread
  public HomepageHeaderView_ViewBinding(HomepageHeaderView target, View source) {
    this.target = target;

    target.activitiesViewPagerLayout = Utils.findRequiredViewAsType(source, R.id.view_homepage_header_viewpager_layout, "field 'activitiesViewPagerLayout'", RelativeLayout.class);
    target.activitiesViewPager = Utils.findRequiredViewAsType(source, R.id.view_homepage_header_viewpager, "field 'activitiesViewPager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.view_homepage_header_indicator, "field 'indicator'", LinePageIndicator.class);
    target.mMineAppFl = Utils.findRequiredViewAsType(source, R.id.view_homepage_header_mine_app, "field 'mMineAppFl'", FrameLayout.class);
    target.layoutTopic = Utils.findRequiredViewAsType(source, R.id.view_homepage_header_layout_topic, "field 'layoutTopic'", HomePageTopicsLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomepageHeaderView target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activitiesViewPagerLayout = null;
    target.activitiesViewPager = null;
    target.indicator = null;
    target.mMineAppFl = null;
    target.layoutTopic = null;
  }
}
