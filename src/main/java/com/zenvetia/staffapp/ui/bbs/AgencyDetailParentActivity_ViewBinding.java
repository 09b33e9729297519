/*
 * Assigns the parent activity's seven view fields, including the major section and its tag group,
 * from the source view by id. It nulls all of them on unbind.
 */
package com.zenvetia.staffapp.ui.bbs;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.ui.customview.MultipleTextViewGroup;

public class AgencyDetailParentActivity_ViewBinding<T extends AgencyDetailParentActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup passes the view id, a field description and the expected class; target is stored
   * for unbind.
   */
  public AgencyDetailParentActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvContent = Utils.a(source, R.id.tv_agency_parent_content, "field 'tvContent'", TextView.class);
    target.mToolbarTitle = Utils.a(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mToolbar = Utils.a(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.ivAgencyBackground = Utils.a(source, R.id.iv_agency_background, "field 'ivAgencyBackground'", SimpleDraweeView.class);
    target.mBackBtn = Utils.a(source, R.id.back_button, "field 'mBackBtn'", ImageView.class);
    target.llMajor = Utils.a(source, R.id.ll_major, "field 'llMajor'", LinearLayout.class);
    target.majorMultipleTv = Utils.a(source, R.id.major_multiple_tv, "field 'majorMultipleTv'", MultipleTextViewGroup.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call ends by nulling target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvContent = null;
    target.mToolbarTitle = null;
    target.mToolbar = null;
    target.ivAgencyBackground = null;
    target.mBackBtn = null;
    // Once these are cleared, showMajorTags must not run on this activity.
    target.llMajor = null;
    target.majorMultipleTv = null;

    this.target = null;
  }
}
