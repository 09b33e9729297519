/*
 * Binds EmployeeSecondFragment's views. The constructor looks up each required view in the
 * inflated layout and assigns it to the fragment's field. It also sends clicks on the submit,
 * previous and source-channel views to the fragment's onViewClicked through debouncing listeners.
 * unbind clears those fields and listeners and can run only once; a second call throws
 * IllegalStateException.
 */
package com.zenvetia.staffapp.main.employee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.main.R;

public class EmployeeSecondFragment_ViewBinding implements Unbinder {
  /**
   * This is set to null by unbind, which marks the bindings as cleared.
   */
  private EmployeeSecondFragment target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View viewSubmit;

  private View viewPrevious;

  private View viewSourceChannel;

  @UiThread
  public EmployeeSecondFragment_ViewBinding(final EmployeeSecondFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, and the message
    // names the field that could not be bound.
    target.tvSourceChannel = Utils.findRequiredViewAsType(source, R.id.tv_source_channel, "field 'tvSourceChannel'", TextView.class);
    target.llJobInfo = Utils.findRequiredViewAsType(source, R.id.job_info_layout, "field 'llJobInfo'", LinearLayout.class);
    target.llEducationInfo = Utils.findRequiredViewAsType(source, R.id.education_info_layout, "field 'llEducationInfo'", LinearLayout.class);
    target.llCertificateInfo = Utils.findRequiredViewAsType(source, R.id.certificate_info_layout, "field 'llCertificateInfo'", LinearLayout.class);
    target.llFamily = Utils.findRequiredViewAsType(source, R.id.family_info_layout, "field 'llFamily'", LinearLayout.class);
    target.etRecruitRemark = Utils.findRequiredViewAsType(source, R.id.recruit_remark_tv, "field 'etRecruitRemark'", EditText.class);
    view = Utils.findRequiredView(source, R.id.employee_submit_btn, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.employee_submit_btn, "field 'btnSubmit'", Button.class);
    viewSubmit = view;
    // The debouncing listener drops a rapid repeat tap, so a quick double tap does not call
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.employee_previous_btn, "field 'btnPreviousStep' and method 'onViewClicked'");
    target.btnPreviousStep = Utils.castView(view, R.id.employee_previous_btn, "field 'btnPreviousStep'", Button.class);
    viewPrevious = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.contentScrollView = Utils.findRequiredViewAsType(source, R.id.contentScrollView, "field 'contentScrollView'", ScrollView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'contentView'", LinearLayout.class);
    // This row has no field in the fragment and is bound for its click only.
    view = Utils.findRequiredView(source, R.id.ll_source_channel, "method 'onViewClicked'");
    viewSourceChannel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EmployeeSecondFragment target = this.target;
    // A null target means the bindings were already cleared, so a repeated call fails here instead
    // of clearing them twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSourceChannel = null;
    target.llJobInfo = null;
    target.llEducationInfo = null;
    target.llCertificateInfo = null;
    target.llFamily = null;
    target.etRecruitRemark = null;
    target.btnSubmit = null;
    target.btnPreviousStep = null;
    target.contentScrollView = null;
    target.contentView = null;

    // The listeners are removed so the views no longer hold the fragment through them.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewPrevious.setOnClickListener(null);
    viewPrevious = null;
    viewSourceChannel.setOnClickListener(null);
    viewSourceChannel = null;
  }
}
