/*
 * Binds the four views of a MultiCouponAdapter row holder by id and clears them again. The
 * constructor fills tvCoupon, tvCode, tvTime and btnFetch from the row view;
 * findRequiredViewAsType throws, naming the field, when an id is missing or the view has another
 * type. unbind may run once: it drops the holder, nulls its view fields, and a second call throws
 * IllegalStateException.
 */
package com.zenvetia.usercenter.coupons;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.usercenter.R;

public class MultiCouponAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MultiCouponAdapter.ViewHolder target;

  @UiThread
  public MultiCouponAdapter$ViewHolder_ViewBinding(MultiCouponAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.item_multi_coupon_tv_coupon, "field 'tvCoupon'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.item_multi_coupon_tv_code, "field 'tvCode'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.item_multi_coupon_tv_time, "field 'tvTime'", TextView.class);
    target.btnFetch = Utils.findRequiredViewAsType(source, R.id.item_multi_coupon_btn_fetch, "field 'btnFetch'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiCouponAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCoupon = null;
    target.tvCode = null;
    target.tvTime = null;
    target.btnFetch = null;
  }
}
