/*
 * Implements the ButterKnife Unbinder for HomepageHeaderView: the constructor assigns the eight
 * annotated view fields of the target, each keyed by its resource id and field name. unbind nulls
 * those fields and drops the target.
 */
package com.zenvetia.staffapp.ui.homepage;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.ui.customview.ViewPagerIndicator.CirclePageIndicator;

public class HomepageHeaderView_ViewBinding<T extends HomepageHeaderView> implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as cleared.
   */
  protected T target;

  public HomepageHeaderView_ViewBinding(T target, View source) {
    this.target = target;

    // The fields are package-private, so this class in the same package writes them directly.
    target.defaultActivityImage = Utils.a(source, R.id.default_activity_image_view, "field 'defaultActivityImage'", ImageView.class);
    target.activitiesViewPager = Utils.a(source, R.id.activitiesViewPager, "field 'activitiesViewPager'", ViewPager.class);
    target.indicator = Utils.a(source, R.id.indicator, "field 'indicator'", CirclePageIndicator.class);
    target.shortcutVIP = Utils.a(source, R.id.shortcut_vip, "field 'shortcutVIP'");
    target.shortcutSchool = Utils.a(source, R.id.shortcut_school, "field 'shortcutSchool'");
    target.enterQuizz = Utils.a(source, R.id.enter_quiz, "field 'enterQuizz'");
    target.schoolmateTv = Utils.a(source, R.id.schoolmate_tv, "field 'schoolmateTv'");
    target.layoutTopic = Utils.a(source, R.id.layout_topic, "field 'layoutTopic'", HomePageTopicsLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.defaultActivityImage = null;
    target.activitiesViewPager = null;
    target.indicator = null;
    target.shortcutVIP = null;
    target.shortcutSchool = null;
    target.enterQuizz = null;
    target.schoolmateTv = null;
    target.layoutTopic = null;

    this.target = null;
  }
}
