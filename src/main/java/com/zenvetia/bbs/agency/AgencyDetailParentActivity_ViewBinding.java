/*
 * Connects AgencyDetailParentActivity's seven view fields to views in its inflated layout,
 * including the major section container and the label group, and clears them on unbind. Each
 * lookup throws, with the field name in its message, when the id is missing or the view has
 * another type. Because of this, every field is set once the constructor returns.
 */
package com.zenvetia.bbs.agency;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.bbs.MultipleTextViewGroup;
import com.zenvetia.bbs.R;

public class AgencyDetailParentActivity_ViewBinding implements Unbinder {
  private AgencyDetailParentActivity target;

  @UiThread
  public AgencyDetailParentActivity_ViewBinding(AgencyDetailParentActivity target) {
    // Searches from the window's decor view, which covers everything the activity's layout
    // inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgencyDetailParentActivity_ViewBinding(AgencyDetailParentActivity target, View source) {
    this.target = target;

    target.tvContent = Utils.findRequiredViewAsType(source, R.id.agency_detail_college, "field 'tvContent'", TextView.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.m_toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.m_toolbar, "field 'mToolbar'", Toolbar.class);
    target.ivAgencyBackground = Utils.findRequiredViewAsType(source, R.id.iv_agency_background, "field 'ivAgencyBackground'", ImageView.class);
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.m_back_btn, "field 'mBackBtn'", ImageView.class);
    // llMajor is the container that setMajorList hides when there are no child entries.
    target.llMajor = Utils.findRequiredViewAsType(source, R.id.ll_major, "field 'llMajor'", LinearLayout.class);
    // The label group is cast to MultipleTextViewGroup here, so the layout must use that class for
    // this id or binding throws.
    target.majorMultipleTv = Utils.findRequiredViewAsType(source, R.id.major_multiple_tv, "field 'majorMultipleTv'", MultipleTextViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgencyDetailParentActivity target = this.target;
    // A repeat unbind throws; clearing target first is what lets this check catch it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these seven fields means the activity holds no views after unbinding.
    target.tvContent = null;
    target.mToolbarTitle = null;
    target.mToolbar = null;
    target.ivAgencyBackground = null;
    target.mBackBtn = null;
    target.llMajor = null;
    target.majorMultipleTv = null;
  }
}
