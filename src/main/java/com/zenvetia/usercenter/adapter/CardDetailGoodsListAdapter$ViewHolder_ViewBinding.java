/*
 * Connects the seven view fields of a card-detail goods row holder to views found by id in an
 * inflated row, and later clears them. The constructor looks up every view and fails with an
 * exception naming the field if one is missing or has another type. unbind then nulls the same
 * fields, and it may run only once per binding.
 */
package com.zenvetia.usercenter.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.usercenter.R;

public class CardDetailGoodsListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CardDetailGoodsListAdapter.ViewHolder target;

  @UiThread
  public CardDetailGoodsListAdapter$ViewHolder_ViewBinding(
      CardDetailGoodsListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.llBackground = Utils.findRequiredViewAsType(source, R.id.ll_goods_bg, "field 'llBackground'", LinearLayout.class);
    target.ivPicture = Utils.findRequiredViewAsType(source, R.id.iv_goods_picture, "field 'ivPicture'", ImageView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_goods_status, "field 'tvStatus'", TextView.class);
    target.llPrice = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'llPrice'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvName'", TextView.class);
    target.tvNowPrice = Utils.findRequiredViewAsType(source, R.id.tv_now_price, "field 'tvNowPrice'", TextView.class);
    target.tvOriPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardDetailGoodsListAdapter.ViewHolder target = this.target;
    // A second unbind call finds target already null and throws. Because target is cleared before
    // the fields, the guard trips on any repeat call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBackground = null;
    target.ivPicture = null;
    target.tvStatus = null;
    target.llPrice = null;
    target.tvName = null;
    target.tvNowPrice = null;
    target.tvOriPrice = null;
  }
}
