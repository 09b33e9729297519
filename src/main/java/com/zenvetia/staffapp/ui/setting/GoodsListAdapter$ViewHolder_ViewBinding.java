/*
 * Binds and releases the seven view fields of a GoodsListAdapter.ViewHolder: the constructor fills
 * them from an inflated row view, and unbind clears them again and drops the held holder.
 */
package com.zenvetia.staffapp.ui.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.staffapp.R;

public class GoodsListAdapter$ViewHolder_ViewBinding<T extends GoodsListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Each call passes the layout id, a label naming the field and the expected view class; tvStatus
   * is taken from the id tv_status_Num.
   */
  public GoodsListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.llBackground = Utils.a(source, R.id.ll_background, "field 'llBackground'", LinearLayout.class);
    target.ivPicture = Utils.a(source, R.id.iv_picture, "field 'ivPicture'", SimpleDraweeView.class);
    target.tvStatus = Utils.a(source, R.id.tv_status_Num, "field 'tvStatus'", TextView.class);
    target.llPrice = Utils.a(source, R.id.ll_coin_price, "field 'llPrice'", LinearLayout.class);
    target.tvName = Utils.a(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvNowPrice = Utils.a(source, R.id.tv_coin_price, "field 'tvNowPrice'", TextView.class);
    target.tvOriPrice = Utils.a(source, R.id.tv_ori_price, "field 'tvOriPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llBackground = null;
    target.ivPicture = null;
    target.tvStatus = null;
    target.llPrice = null;
    target.tvName = null;
    target.tvNowPrice = null;
    target.tvOriPrice = null;

    this.target = null;
  }
}
