/*
 * Assigns each of the activity's five view fields from the source view by its id. It nulls them
 * again on unbind, so the activity no longer holds those views.
 */
package com.zenvetia.staffapp.ui.bbs;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.staffapp.R;

public class AgencyDetailChildActivity_ViewBinding<T extends AgencyDetailChildActivity> implements Unbinder {
  protected T target;

  /**
   * target is stored so that unbind reaches the same activity; each lookup passes the view id, a
   * field description and the expected view class.
   */
  public AgencyDetailChildActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvContent = Utils.a(source, R.id.tv_agency_child_content, "field 'tvContent'", TextView.class);
    target.mToolbarTitle = Utils.a(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mToolbar = Utils.a(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.ivAgencyBackground = Utils.a(source, R.id.iv_agency_background, "field 'ivAgencyBackground'", SimpleDraweeView.class);
    target.mBackBtn = Utils.a(source, R.id.back_button, "field 'mBackBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one ends by nulling target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvContent = null;
    target.mToolbarTitle = null;
    target.mToolbar = null;
    target.ivAgencyBackground = null;
    target.mBackBtn = null;

    this.target = null;
  }
}
