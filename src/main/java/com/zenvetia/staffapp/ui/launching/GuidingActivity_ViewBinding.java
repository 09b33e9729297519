/*
 * Fills GuidingActivity's pager and indicator fields by id and type, failing on a missing or
 * mistyped view. unbind nulls both and then the target, so calling it twice throws
 * IllegalStateException.
 */
package com.zenvetia.staffapp.ui.launching;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.main.guide.viewpager.EndSwipeOutViewPager;
import com.zenvetia.staffapp.ui.customview.ViewPagerIndicator.CirclePageIndicator;

public class GuidingActivity_ViewBinding<T extends GuidingActivity> implements Unbinder {
  protected T target;

  public GuidingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.guidingViewPager = Utils.findRequiredViewAsType(source, R.id.guiding_view_pager, "field 'guidingViewPager'", EndSwipeOutViewPager.class);
    target.guidingIndicator = Utils.findRequiredViewAsType(source, R.id.guiding_indicator, "field 'guidingIndicator'", CirclePageIndicator.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The null check turns a second unbind into an explicit error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.guidingViewPager = null;
    target.guidingIndicator = null;

    this.target = null;
  }
}
