/*
 * Connects AgencyDetailChildActivity's five view fields to views in its inflated layout and clears
 * them again on unbind. Each lookup throws, with the field name in its message, when the id is
 * missing or the view has another type. Because of this, every field is non-null once the
 * constructor returns.
 */
package com.zenvetia.bbs.agency;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.bbs.R;

public class AgencyDetailChildActivity_ViewBinding implements Unbinder {
  private AgencyDetailChildActivity target;

  @UiThread
  public AgencyDetailChildActivity_ViewBinding(AgencyDetailChildActivity target) {
    // Searches from the window's decor view, which covers every view the activity's layout
    // inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgencyDetailChildActivity_ViewBinding(AgencyDetailChildActivity target, View source) {
    this.target = target;

    target.tvContent = Utils.findRequiredViewAsType(source, R.id.agency_detail_major, "field 'tvContent'", TextView.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.m_toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.m_toolbar, "field 'mToolbar'", Toolbar.class);
    target.ivAgencyBackground = Utils.findRequiredViewAsType(source, R.id.iv_agency_background, "field 'ivAgencyBackground'", ImageView.class);
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.m_back_btn, "field 'mBackBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgencyDetailChildActivity target = this.target;
    // A second unbind throws instead of passing silently; clearing target first is what lets this
    // check catch repeats.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields means the activity holds no views after unbinding.
    target.tvContent = null;
    target.mToolbarTitle = null;
    target.mToolbar = null;
    target.ivAgencyBackground = null;
    target.mBackBtn = null;
  }
}
