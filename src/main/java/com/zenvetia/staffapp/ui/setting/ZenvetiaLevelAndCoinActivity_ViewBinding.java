/*
 * Assigns each of the activity's eight bound view fields from the source view by resource id, each
 * with a field description, and sets them all back to null on unbind.
 */
package com.zenvetia.staffapp.ui.setting;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class ZenvetiaLevelAndCoinActivity_ViewBinding<T extends ZenvetiaLevelAndCoinActivity> implements Unbinder {
  /**
   * Holds the activity only between construction and unbind; null afterwards marks the bindings as
   * cleared.
   */
  protected T target;

  public ZenvetiaLevelAndCoinActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tabLayout = Utils.a(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.a(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // customView gets no class argument, matching its declared type View, while every other field
    // names the class it is bound as.
    target.customView = Utils.a(source, R.id.customView, "field 'customView'");
    target.textCoin = Utils.a(source, R.id.text_coin, "field 'textCoin'", TextView.class);
    target.textTodayCoin = Utils.a(source, R.id.text_today_coin, "field 'textTodayCoin'", TextView.class);
    target.reLayoutLevel = Utils.a(source, R.id.re_layout_level, "field 'reLayoutLevel'", RelativeLayout.class);
    target.reLayoutCoin = Utils.a(source, R.id.re_layout_coin, "field 'reLayoutCoin'", RelativeLayout.class);
    target.headerView = Utils.a(source, R.id.levelHeader, "field 'headerView'", LevelHeaderView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target at its end, so a second call fails here instead of touching
    // the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabLayout = null;
    target.viewPager = null;
    target.customView = null;
    target.textCoin = null;
    target.textTodayCoin = null;
    target.reLayoutLevel = null;
    target.reLayoutCoin = null;
    target.headerView = null;

    this.target = null;
  }
}
