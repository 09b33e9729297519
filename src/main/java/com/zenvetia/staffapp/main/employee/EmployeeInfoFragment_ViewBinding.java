/*
 * Does the same for a shorter form. It stores six views into the fragment and routes taps on
 * btn_next, ll_sex and ll_nation to its onViewClicked through debounced listeners. unbind may run
 * only once; it nulls the fields and removes the three listeners.
 */
package com.zenvetia.staffapp.main.employee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.main.R;

public class EmployeeInfoFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind finds it null and throws.
   */
  private EmployeeInfoFragment target;

  /**
   * Kept only so that unbind can detach the three listeners. btn_next is also stored in the
   * fragment as btnNext, found by a separate lookup.
   */
  private View view_btn_next;
  private View view_ll_sex;
  private View view_ll_nation;

  @UiThread
  public EmployeeInfoFragment_ViewBinding(final EmployeeInfoFragment target, View source) {
    this.target = target;

    // et_name must be present and be an EditText. Otherwise this throws, naming the quoted field.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'tvName'", EditText.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvNation = Utils.findRequiredViewAsType(source, R.id.tv_nation, "field 'tvNation'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'tvAddress'", EditText.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    target.ivIdCard = Utils.findRequiredViewAsType(source, R.id.iv_id_card, "field 'ivIdCard'", ImageView.class);

    View view;
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onViewClicked'");
    view_btn_next = view;
    // A second tap delivered before the main thread re-enables clicks is dropped, so a double tap
    // on next calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sex, "method 'onViewClicked'");
    view_ll_sex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_nation, "method 'onViewClicked'");
    view_ll_nation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EmployeeInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvSex = null;
    target.tvNation = null;
    target.tvAddress = null;
    target.btnNext = null;
    target.ivIdCard = null;

    // Removing the listeners drops their captured fragment reference from the views.
    view_btn_next.setOnClickListener(null);
    view_btn_next = null;
    view_ll_sex.setOnClickListener(null);
    view_ll_sex = null;
    view_ll_nation.setOnClickListener(null);
    view_ll_nation = null;
  }
}
