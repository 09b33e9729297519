/*
 * Connects a CardDetailActivity's view fields to the views of a source view and later drops those
 * references. The constructor assigns all fifteen fields, each from Utils.a given the source, a
 * view id, a field label and the expected class. unbind sets the same fields to null and then
 * clears its own target, so the activity stops holding the views.
 */
package com.zenvetia.staffapp.ui.setting;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.staffapp.R;

public class CardDetailActivity_ViewBinding<T extends CardDetailActivity> implements Unbinder {
  protected T target;

  public CardDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ivTopBackground = Utils.a(source, R.id.detailcardbackground_imageview, "field 'ivTopBackground'", SimpleDraweeView.class);
    target.ivAvatar = Utils.a(source, R.id.sunlandcardinfo_headimage, "field 'ivAvatar'", SimpleDraweeView.class);
    target.tvName = Utils.a(source, R.id.sunlandcardinfo_nameview, "field 'tvName'", TextView.class);
    target.tvIntoTime = Utils.a(source, R.id.sunlandcardinfo_intotimeview, "field 'tvIntoTime'", TextView.class);
    target.llMoreCard = Utils.a(source, R.id.card_detail_more_card, "field 'llMoreCard'", LinearLayout.class);
    target.llCardDetail = Utils.a(source, R.id.card_detail_layout, "field 'llCardDetail'", LinearLayout.class);
    target.tvExpiryText = Utils.a(source, R.id.sunlandcardinfo_expirytext, "field 'tvExpiryText'", TextView.class);
    target.tvExpiryDate = Utils.a(source, R.id.sunlandcardinfo_expirydateview, "field 'tvExpiryDate'", TextView.class);
    target.tvNumber = Utils.a(source, R.id.sunlandcardinfo_other_cardnumtext, "field 'tvNumber'", TextView.class);
    target.gvGoods = Utils.a(source, R.id.sunlandcardinfo_scroll_recycleview, "field 'gvGoods'", GridView.class);
    target.llBottom = Utils.a(source, R.id.bottom_linearlayout, "field 'llBottom'", LinearLayout.class);
    target.llBottomPrice = Utils.a(source, R.id.linearlayout_price, "field 'llBottomPrice'", LinearLayout.class);
    target.tvNowPrice = Utils.a(source, R.id.sunlandcardinfo_button_marketprice, "field 'tvNowPrice'", TextView.class);
    target.tvOriPrice = Utils.a(source, R.id.sunlandcardinfo_button_shopprice, "field 'tvOriPrice'", TextView.class);
    target.btnStatus = Utils.a(source, R.id.sunlandcardinfo_realprice, "field 'btnStatus'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws, so unbind can run only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivTopBackground = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.tvIntoTime = null;
    target.llMoreCard = null;
    target.llCardDetail = null;
    target.tvExpiryText = null;
    target.tvExpiryDate = null;
    target.tvNumber = null;
    target.gvGoods = null;
    target.llBottom = null;
    target.llBottomPrice = null;
    target.tvNowPrice = null;
    target.tvOriPrice = null;
    target.btnStatus = null;

    // The target is cleared last, after the fields, and this is what makes a repeated unbind fail
    // at the check above.
    this.target = null;
  }
}
