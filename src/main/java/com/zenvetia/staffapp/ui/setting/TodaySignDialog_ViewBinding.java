/*
 * Wires TodaySignDialog to its layout: it assigns the nine view fields from the given root and
 * sends clicks on the leave and make-up buttons to the dialog's single onClick, which tells them
 * apart by id. The two clickable views are kept in their own fields so unbind can remove their
 * listeners after clearing the dialog's fields. A second unbind throws IllegalStateException.
 */
package com.zenvetia.staffapp.ui.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class TodaySignDialog_ViewBinding<T extends TodaySignDialog> implements Unbinder {
  protected T target;

  private View viewLeave;

  private View viewSupplementSign;

  public TodaySignDialog_ViewBinding(final T target, View source) {
    this.target = target;

    target.signMissLayout = Utils.findRequiredView(source, R.id.sign_miss_layout, "field 'signMissLayout'");
    target.signSuccessLayout = Utils.findRequiredView(source, R.id.sign_success_layout, "field 'signSuccessLayout'");
    target.signMissContentUp = Utils.findRequiredViewAsType(source, R.id.sign_miss_content_up, "field 'signMissContentUp'", TextView.class);
    target.signMissContentDown = Utils.findRequiredViewAsType(source, R.id.sign_miss_content_down, "field 'signMissContentDown'", TextView.class);
    target.signMissHead = Utils.findRequiredViewAsType(source, R.id.sign_miss_head, "field 'signMissHead'", TextView.class);
    target.verticalLine = Utils.findRequiredView(source, R.id.vertical_line, "field 'verticalLine'");
    View view;
    // The description string goes into the exception thrown when the id is missing, and here it
    // names both the field and the click method that depend on the view.
    view = Utils.findRequiredView(source, R.id.leave, "field 'leave' and method 'onClick'");
    target.leave = Utils.castView(view, R.id.leave, "field 'leave'", TextView.class);
    viewLeave = view;
    // ButterKnife's debouncing listener filters rapid repeat clicks before forwarding them, on top
    // of the dialog's own one-second check on leave.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.supplement_sign, "field 'supplementSign' and method 'onClick'");
    target.supplementSign = Utils.castView(view, R.id.supplement_sign, "field 'supplementSign'", TextView.class);
    viewSupplementSign = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.todayZenvetiaAmount = Utils.findRequiredViewAsType(source, R.id.today_zenvetia_amount, "field 'todayZenvetiaAmount'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.signMissLayout = null;
    target.signSuccessLayout = null;
    target.signMissContentUp = null;
    target.signMissContentDown = null;
    target.signMissHead = null;
    target.verticalLine = null;
    target.leave = null;
    target.supplementSign = null;
    target.todayZenvetiaAmount = null;

    // Clearing the listeners drops the anonymous listeners' reference to the dialog they were
    // bound to.
    viewLeave.setOnClickListener(null);
    viewLeave = null;
    viewSupplementSign.setOnClickListener(null);
    viewSupplementSign = null;

    this.target = null;
  }
}
