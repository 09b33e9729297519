/*
 * Connects the annotated fields of JobInfoLayout to the views of its inflated layout and routes
 * clicks on the two date rows to onViewClicked. unbind undoes all of it. ButterKnife.bind(target,
 * source) reaches the two-argument constructor, and the one-argument form uses the layout itself
 * as the source.
 */
package com.zenvetia.staffapp.main.employee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.main.R;

/**
 * 工作经验ButterKnife类
 */
public class JobInfoLayout_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind call is detected.
   */
  private JobInfoLayout target;

  /**
   * The row views are kept only so that unbind can detach their click listeners.
   */
  private View llStartView;
  private View llEndView;

  @UiThread
  public JobInfoLayout_ViewBinding(JobInfoLayout target) {
    this(target, target);
  }

  @UiThread
  public JobInfoLayout_ViewBinding(final JobInfoLayout target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the field if the id is missing from the
    // source or has another type, so the layout must contain all eight views.
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.job_start_time_tv, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.job_end_time_tv, "field 'tvEndTime'", TextView.class);
    target.etCompanyName = Utils.findRequiredViewAsType(source, R.id.company_name_tv, "field 'etCompanyName'", EditText.class);
    target.etTitleName = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'etTitleName'", EditText.class);
    target.etLeavingReason = Utils.findRequiredViewAsType(source, R.id.leaving_reason_tv, "field 'etLeavingReason'", EditText.class);
    target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.personel_phone_tv, "field 'etPhoneNum'", EditText.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.add_job_experience_tv, "field 'tvAdd'", TextView.class);
    target.tvRemove = Utils.findRequiredViewAsType(source, R.id.job_experience_operation_tv, "field 'tvRemove'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_start, "method 'onViewClicked'");
    llStartView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap opens only one
    // picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_end, "method 'onViewClicked'");
    llEndView = view;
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
    JobInfoLayout target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStartTime = null;
    target.tvEndTime = null;
    target.etCompanyName = null;
    target.etTitleName = null;
    target.etLeavingReason = null;
    target.etPhoneNum = null;
    target.tvAdd = null;
    target.tvRemove = null;

    // Detaching the listeners removes the references from the row views back to the target.
    llStartView.setOnClickListener(null);
    llStartView = null;
    llEndView.setOnClickListener(null);
    llEndView = null;
  }
}
