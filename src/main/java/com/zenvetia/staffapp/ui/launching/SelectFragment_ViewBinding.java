/*
 * Assigns SelectFragment's three @BindView fields from the inflated layout when ButterKnife.bind
 * runs in onCreateView, and clears them on unbind. Each lookup requires the view to exist with the
 * expected type.
 */
package com.zenvetia.staffapp.ui.launching;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.keyboard.view.R;
import com.zenvetia.staffapp.ui.customview.ViewPagerIndicator.CirclePageIndicator;
import com.zenvetia.staffapp.ui.customview.WrapContentViewPager;

public class SelectFragment_ViewBinding<T extends SelectFragment> implements Unbinder {
  protected T target;

  public SelectFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", Button.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", WrapContentViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CirclePageIndicator.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind works once; target is nulled at the end, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btn = null;
    target.viewPager = null;
    target.indicator = null;

    this.target = null;
  }
}
