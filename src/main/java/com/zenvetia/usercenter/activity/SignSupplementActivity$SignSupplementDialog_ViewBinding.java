/*
 * Connects SignSupplementDialog's fields to the views in its layout and routes confirm-button
 * clicks to its onClick. The constructor looks up each required view by id and assigns it to the
 * dialog. unbind may be called once; it nulls those fields and removes the click listener so the
 * dialog no longer holds the views.
 */
package com.zenvetia.usercenter.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.usercenter.R;

public class SignSupplementActivity$SignSupplementDialog_ViewBinding implements Unbinder {
  private SignSupplementActivity.SignSupplementDialog target;

  private View confirmOrderBtnView;

  /**
   * Uses the dialog window's decor view as the lookup root, so the dialog must already have a
   * window with its content set.
   */
  @UiThread
  public SignSupplementActivity$SignSupplementDialog_ViewBinding(
      SignSupplementActivity.SignSupplementDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignSupplementActivity$SignSupplementDialog_ViewBinding(
      final SignSupplementActivity.SignSupplementDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the id is absent. The view is kept so
    // unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.confirmOrderBtn, "field 'confirmOrderBtn' and method 'onClick'");
    target.confirmOrderBtn = Utils.castView(view, R.id.confirmOrderBtn, "field 'confirmOrderBtn'", Button.class);
    confirmOrderBtnView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Each of these throws if the id is missing or the view is not of the given class, so a layout
    // change surfaces here rather than later.
    target.amountSelector = Utils.findRequiredViewAsType(source, R.id.amountSelector, "field 'amountSelector'", CommodityAmountSelectorView.class);
    target.totalAmount2Pay = Utils.findRequiredViewAsType(source, R.id.totalAmount2Pay, "field 'totalAmount2Pay'", TextView.class);
    target.dialogPrice = Utils.findRequiredViewAsType(source, R.id.dialogPrice, "field 'dialogPrice'", TextView.class);
    target.dialogThumbImage = Utils.findRequiredViewAsType(source, R.id.dialogThumbImage, "field 'dialogThumbImage'", ImageView.class);
    target.dialogNum = Utils.findRequiredViewAsType(source, R.id.dialogNum, "field 'dialogNum'", TextView.class);
    target.dialogProdName = Utils.findRequiredViewAsType(source, R.id.dialogProdName, "field 'dialogProdName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignSupplementActivity.SignSupplementDialog target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.confirmOrderBtn = null;
    target.amountSelector = null;
    target.totalAmount2Pay = null;
    target.dialogPrice = null;
    target.dialogThumbImage = null;
    target.dialogNum = null;
    target.dialogProdName = null;

    // Clearing the listener drops the anonymous listener's reference to the dialog.
    confirmOrderBtnView.setOnClickListener(null);
    confirmOrderBtnView = null;
  }
}
