/*
 * Binds each annotated view field of CardDetailActivity to the view with its id in the layout, and
 * unbind clears those fields again. The binding is made in the constructor and holds the activity
 * until unbind, which may run only once.
 */
package com.zenvetia.usercenter.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.usercenter.R;

public class CardDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as already cleared.
   */
  private CardDetailActivity target;

  /**
   * Uses the window's decor view as the root, so every id is searched for across the whole window
   * content.
   */
  @UiThread
  public CardDetailActivity_ViewBinding(CardDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardDetailActivity_ViewBinding(CardDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if its id is missing or the view has another type, so
    // the layout and the annotated fields must stay in step.
    target.ivTopBackground = Utils.findRequiredViewAsType(source, R.id.card_detail_iv_top_bg, "field 'ivTopBackground'", ImageView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.card_detail_user_iv_avater, "field 'ivAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.card_detail_user_tv_name, "field 'tvName'", TextView.class);
    target.tvIntoTime = Utils.findRequiredViewAsType(source, R.id.card_detail_user_tv_time, "field 'tvIntoTime'", TextView.class);
    target.llMoreCard = Utils.findRequiredViewAsType(source, R.id.ll_more_card, "field 'llMoreCard'", LinearLayout.class);
    target.llCardDetail = Utils.findRequiredViewAsType(source, R.id.ll_card_detail, "field 'llCardDetail'", LinearLayout.class);
    target.tvExpiryText = Utils.findRequiredViewAsType(source, R.id.card_detail_tv_expiry_text, "field 'tvExpiryText'", TextView.class);
    target.tvExpiryDate = Utils.findRequiredViewAsType(source, R.id.card_detail_tv_expiry_date, "field 'tvExpiryDate'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.card_detail_tv_number, "field 'tvNumber'", TextView.class);
    target.gvGoods = Utils.findRequiredViewAsType(source, R.id.card_detail_gv_goods_list, "field 'gvGoods'", GridView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom_button, "field 'llBottom'", LinearLayout.class);
    target.llBottomPrice = Utils.findRequiredViewAsType(source, R.id.ll_bottom_price, "field 'llBottomPrice'", LinearLayout.class);
    target.tvNowPrice = Utils.findRequiredViewAsType(source, R.id.card_detail_tv_now_price, "field 'tvNowPrice'", TextView.class);
    target.tvOriPrice = Utils.findRequiredViewAsType(source, R.id.card_detail_tv_ori_price, "field 'tvOriPrice'", TextView.class);
    target.btnStatus = Utils.findRequiredViewAsType(source, R.id.card_detail_btn_status, "field 'btnStatus'", Button.class);
  }

  /**
   * Clears target first, so a second call fails fast; afterwards all of the activity's bound view
   * fields are null and must not be used.
   */
  @Override
  @CallSuper
  public void unbind() {
    CardDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
  }
}
