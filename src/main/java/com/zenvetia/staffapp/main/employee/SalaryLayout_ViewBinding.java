/*
 * Fills the three annotated view fields of SalaryLayout from its inflated layout and clears them
 * again on unbind. ButterKnife.bind reaches the two-argument constructor with the layout as the
 * source.
 */
package com.zenvetia.staffapp.main.employee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.main.R;

public class SalaryLayout_ViewBinding implements Unbinder {
  private SalaryLayout target;

  @UiThread
  public SalaryLayout_ViewBinding(SalaryLayout target) {
    this(target, target);
  }

  @UiThread
  public SalaryLayout_ViewBinding(SalaryLayout target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field when the id is missing or has
    // another type.
    target.ll_salary_centify_add = Utils.findRequiredViewAsType(source, R.id.salary_centify_add, "field 'll_salary_centify_add'", RelativeLayout.class);
    target.salaryLayoutClose = Utils.findRequiredViewAsType(source, R.id.salary_centify_close, "field 'salaryLayoutClose'", ImageView.class);
    target.salaryImage = Utils.findRequiredViewAsType(source, R.id.salary_image, "field 'salaryImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SalaryLayout target = this.target;
    // target is null after the first unbind, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_salary_centify_add = null;
    target.salaryLayoutClose = null;
    target.salaryImage = null;
  }
}
