/*
 * Binds each view field of CouponsDetailActivity by finding its id under a root view, and sets
 * those fields back to null on unbind. Every lookup is required: a missing view, or one of the
 * wrong class, makes ButterKnife throw an exception that names the field. Binding has to happen
 * after the activity's layout is set, and unbind may be called only once.
 */
package com.zenvetia.usercenter.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.usercenter.R;

public class CouponsDetailActivity_ViewBinding implements Unbinder {
  private CouponsDetailActivity target;

  /**
   * With no root view given, the activity window's decor view is used, so the ids are searched
   * across the whole window.
   */
  @UiThread
  public CouponsDetailActivity_ViewBinding(CouponsDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponsDetailActivity_ViewBinding(CouponsDetailActivity target, View source) {
    this.target = target;

    target.mCouponDetailLayout = Utils.findRequiredViewAsType(source, R.id.layout_coupon_detail_content, "field 'mCouponDetailLayout'", RelativeLayout.class);
    target.mActiveCouponFailedView = Utils.findRequiredViewAsType(source, R.id.layout_coupons_active_failed, "field 'mActiveCouponFailedView'", LinearLayout.class);
    target.mLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_coupons_empty, "field 'mLayoutEmpty'", RelativeLayout.class);
    target.mCouponState = Utils.findRequiredViewAsType(source, R.id.coupon_state, "field 'mCouponState'", TextView.class);
    target.mCouponTitle = Utils.findRequiredViewAsType(source, R.id.coupon_title, "field 'mCouponTitle'", TextView.class);
    target.mCouponCode = Utils.findRequiredViewAsType(source, R.id.coupon_code, "field 'mCouponCode'", TextView.class);
    target.mCouponContentTop = Utils.findRequiredViewAsType(source, R.id.coupon_content_top, "field 'mCouponContentTop'", LinearLayout.class);
    target.mCouponConstruction = Utils.findRequiredViewAsType(source, R.id.coupon_construction, "field 'mCouponConstruction'", ScrollView.class);
    target.mCouponImageState = Utils.findRequiredViewAsType(source, R.id.image_coupon_state, "field 'mCouponImageState'", ImageView.class);
    target.mCouponStateTime = Utils.findRequiredViewAsType(source, R.id.coupon_state_time, "field 'mCouponStateTime'", TextView.class);
    target.mCouponUseNoteTitleView = Utils.findRequiredViewAsType(source, R.id.txt_title_coupon_use_note, "field 'mCouponUseNoteTitleView'", TextView.class);
    target.mCouponDetailTip = Utils.findRequiredViewAsType(source, R.id.txt_coupon_detail_tip, "field 'mCouponDetailTip'", TextView.class);
    // Bound as a plain View with no type check, because the activity declares this field as View.
    target.mCouponDetailSplitter = Utils.findRequiredView(source, R.id.coupon_detail_splitter, "field 'mCouponDetailSplitter'");
    target.mLayoutCouponUserNote = Utils.findRequiredViewAsType(source, R.id.layout_coupon_user_note, "field 'mLayoutCouponUserNote'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponsDetailActivity target = this.target;
    // Clearing target first makes a second call fail here rather than clear the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCouponDetailLayout = null;
    target.mActiveCouponFailedView = null;
    target.mLayoutEmpty = null;
    target.mCouponState = null;
    target.mCouponTitle = null;
    target.mCouponCode = null;
    target.mCouponContentTop = null;
    target.mCouponConstruction = null;
    target.mCouponImageState = null;
    target.mCouponStateTime = null;
    target.mCouponUseNoteTitleView = null;
    target.mCouponDetailTip = null;
    target.mCouponDetailSplitter = null;
    target.mLayoutCouponUserNote = null;
  }
}
