/*
 * Connects SignSupplementActivity's fields to the views in its layout and forwards pay button
 * clicks to its onClick. The constructor looks up each view by id under the given root, casts it
 * to the field's type and stores it on the target. unbind later nulls those fields and detaches
 * the click listener. The instance holds the target and the pay button view between these two
 * calls, so unbind must come after construction and only once.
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

public class SignSupplementActivity_ViewBinding implements Unbinder {
  private SignSupplementActivity target;

  private View payBtnView;

  @UiThread
  public SignSupplementActivity_ViewBinding(SignSupplementActivity target) {
    // The one-argument form uses the window's decor view as the search root, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignSupplementActivity_ViewBinding(SignSupplementActivity target, View source) {
    this.target = target;

    target.previousPrice = Utils.findRequiredViewAsType(source, R.id.previousPrice, "field 'previousPrice'", TextView.class);
    target.currentPrice = Utils.findRequiredViewAsType(source, R.id.currentPrice, "field 'currentPrice'", TextView.class);
    target.prodRealInventory = Utils.findRequiredViewAsType(source, R.id.amount, "field 'prodRealInventory'", TextView.class);
    target.deadline = Utils.findRequiredViewAsType(source, R.id.deadline, "field 'deadline'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.productDescription, "field 'description'", TextView.class);
    target.productName = Utils.findRequiredViewAsType(source, R.id.productName, "field 'productName'", TextView.class);
    // The lookup and the cast are separate steps so the raw view can be kept in payBtnView, which
    // unbind needs to remove the listener.
    View view = Utils.findRequiredView(source, R.id.payBtn, "field 'payBtn' and method 'onClick'");
    target.payBtn = Utils.castView(view, R.id.payBtn, "field 'payBtn'", Button.class);
    payBtnView = view;
    // DebouncingOnClickListener filters repeated rapid clicks before passing one on to the
    // activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.productImage = Utils.findRequiredViewAsType(source, R.id.productImage, "field 'productImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignSupplementActivity target = this.target;
    // A second call throws here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previousPrice = null;
    target.currentPrice = null;
    target.prodRealInventory = null;
    target.deadline = null;
    target.description = null;
    target.productName = null;
    target.payBtn = null;
    target.productImage = null;

    payBtnView.setOnClickListener(null);
    payBtnView = null;
  }
}
