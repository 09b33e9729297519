/*
 * Binds views from an EmployeeThirdFragment layout to the fragment's fields and sends clicks from
 * four views to its single onViewClicked method. The constructor looks up each view by id in the
 * source hierarchy. It assigns two LinearLayouts and two RelativeLayouts to the target and keeps
 * each clickable view in a private field. unbind later uses those fields to detach the listeners,
 * and it may run only once.
 */
package com.zenvetia.staffapp.main.employee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.main.R;

public class EmployeeThirdFragment_ViewBinding implements Unbinder {
  private EmployeeThirdFragment target;

  private View view7f0c00bb;

  private View view7f0c0261;

  private View view7f0c00b7;

  private View view7f0c00b8;

  @UiThread
  public EmployeeThirdFragment_ViewBinding(final EmployeeThirdFragment target, View source) {
    this.target = target;

    View view;
    target.ll_secruity_centify = Utils.findRequiredViewAsType(source, R.id.secruity_centify, "field 'll_secruity_centify'", LinearLayout.class);
    target.ll_salary_centify = Utils.findRequiredViewAsType(source, R.id.salary_centify, "field 'll_salary_centify'", LinearLayout.class);
    // findRequiredView throws if the id is missing from source; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.empty_content, "field 'rl_empty_content' and method 'onViewClicked'");
    target.rl_empty_content = Utils.castView(view, R.id.empty_content, "field 'rl_empty_content'", RelativeLayout.class);
    // Kept so unbind can remove this view's listener later.
    view7f0c00bb = view;
    // DebouncingOnClickListener debounces rapid repeated clicks before forwarding them, so every
    // bound view reaches onViewClicked and it must tell them apart by clickedView.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.salary_empty_content, "field 'salary_empty_content' and method 'onViewClicked'");
    target.salary_empty_content = Utils.castView(view, R.id.salary_empty_content, "field 'salary_empty_content'", RelativeLayout.class);
    view7f0c0261 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The two buttons have no field on the target; only their click listeners are bound.
    view = Utils.findRequiredView(source, R.id.employee_third_previous_btn, "method 'onViewClicked'");
    view7f0c00b7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.employee_third_submit_btn, "method 'onViewClicked'");
    view7f0c00b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EmployeeThirdFragment target = this.target;
    // A second unbind call fails loudly here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_secruity_centify = null;
    target.ll_salary_centify = null;
    target.rl_empty_content = null;
    target.salary_empty_content = null;

    // Removing each listener drops the anonymous listener's reference to the fragment.
    view7f0c00bb.setOnClickListener(null);
    view7f0c00bb = null;
    view7f0c0261.setOnClickListener(null);
    view7f0c0261 = null;
    view7f0c00b7.setOnClickListener(null);
    view7f0c00b7 = null;
    view7f0c00b8.setOnClickListener(null);
    view7f0c00b8 = null;
  }
}
