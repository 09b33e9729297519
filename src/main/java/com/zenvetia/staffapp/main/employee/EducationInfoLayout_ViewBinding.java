/*
 * Connects EducationInfoLayout's fields to views found by id under a source view and routes clicks
 * on six views to its onViewClicked. Each lookup throws when the id is absent or the view has the
 * wrong type, so the inflated layout must contain all of them. The clicked views are kept in
 * fields so unbind can detach their listeners, and unbind also nulls every bound field on the
 * target.
 */
package com.zenvetia.staffapp.main.employee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.main.R;

public class EducationInfoLayout_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a null target marks the bindings as already cleared.
   */
  private EducationInfoLayout target;

  /**
   * Each of these view fields holds one clicked view, kept only so unbind can remove its listener.
   */
  private View view2131493670;

  private View view2131493305;

  private View view2131493300;

  private View view2131493291;

  private View view2131493288;

  private View view2131493290;

  @UiThread
  public EducationInfoLayout_ViewBinding(EducationInfoLayout target) {
    // Uses the target itself as the search root, matching a layout inflated into itself.
    this(target, target);
  }

  @UiThread
  public EducationInfoLayout_ViewBinding(final EducationInfoLayout target, View source) {
    this.target = target;

    View view;
    // Each call throws when the id is not found under source or the view is not of the given
    // class. The quoted text names the field in that error message.
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.education_start_time_tv, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.education_end_time_tv, "field 'tvEndTime'", TextView.class);
    target.etSchoolName = Utils.findRequiredViewAsType(source, R.id.school_name_tv, "field 'etSchoolName'", EditText.class);
    target.tvQualificationName = Utils.findRequiredViewAsType(source, R.id.qualification_name_tv, "field 'tvQualificationName'", TextView.class);
    target.etMajor = Utils.findRequiredViewAsType(source, R.id.major_tv, "field 'etMajor'", EditText.class);
    target.tvEntrance = Utils.findRequiredViewAsType(source, R.id.entrance_tv, "field 'tvEntrance'", TextView.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.add_education_experience_tv, "field 'tvAdd'", TextView.class);
    target.tvRemove = Utils.findRequiredViewAsType(source, R.id.education_operation_tv, "field 'tvRemove'", TextView.class);
    target.ll_upload_pic = Utils.findRequiredViewAsType(source, R.id.ll_xueli_pic, "field 'll_upload_pic'", LinearLayout.class);
    target.xueli_content = Utils.findRequiredViewAsType(source, R.id.xueli_content, "field 'xueli_content'", RelativeLayout.class);
    target.xuewei_content = Utils.findRequiredViewAsType(source, R.id.xuewei_content, "field 'xuewei_content'", RelativeLayout.class);
    target.ll_xueli_centify = Utils.findRequiredViewAsType(source, R.id.xueli_centify, "field 'll_xueli_centify'", LinearLayout.class);
    target.ll_xuewei_centify = Utils.findRequiredViewAsType(source, R.id.xuewei_centify, "field 'll_xuewei_centify'", LinearLayout.class);
    target.tv_xueli_highest = Utils.findRequiredViewAsType(source, R.id.tv_xueli_highest, "field 'tv_xueli_highest'", TextView.class);
    target.ll_cent_highest_id = Utils.findRequiredViewAsType(source, R.id.ll_cent_highest_id, "field 'll_cent_highest_id'", LinearLayout.class);
    target.edt_xueli_id = Utils.findRequiredViewAsType(source, R.id.edt_xueli_id, "field 'edt_xueli_id'", TextView.class);
    target.edt_xuewei_id = Utils.findRequiredViewAsType(source, R.id.edt_xuewei_id, "field 'edt_xuewei_id'", TextView.class);
    // tv_upload_tips1 is both a field and a click target, so it is found once, cast for the field,
    // and kept for listener removal.
    view = Utils.findRequiredView(source, R.id.tv_upload_tips1, "field 'tv_upload_tips1' and method 'onViewClicked'");
    target.tv_upload_tips1 = Utils.castView(view, R.id.tv_upload_tips1, "field 'tv_upload_tips1'", TextView.class);
    view2131493670 = view;
    // The debouncing listener ignores clicks that arrive before it re-enables itself on the next
    // main-thread pass, then forwards the click to onViewClicked, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_start, "method 'onViewClicked'");
    view2131493305 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_end, "method 'onViewClicked'");
    view2131493300 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_qualification, "method 'onViewClicked'");
    view2131493291 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_entrance_examination, "method 'onViewClicked'");
    view2131493288 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_entrance_heighest, "method 'onViewClicked'");
    view2131493290 = view;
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
    EducationInfoLayout target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are touched, so the check above catches a repeated call.
    this.target = null;

    target.tvStartTime = null;
    target.tvEndTime = null;
    target.etSchoolName = null;
    target.tvQualificationName = null;
    target.etMajor = null;
    target.tvEntrance = null;
    target.tvAdd = null;
    target.tvRemove = null;
    target.ll_upload_pic = null;
    target.xueli_content = null;
    target.xuewei_content = null;
    target.ll_xueli_centify = null;
    target.ll_xuewei_centify = null;
    target.tv_xueli_highest = null;
    target.ll_cent_highest_id = null;
    target.edt_xueli_id = null;
    target.edt_xuewei_id = null;
    target.tv_upload_tips1 = null;

    // Detaching the listeners stops these views from holding references to the target.
    view2131493670.setOnClickListener(null);
    view2131493670 = null;
    view2131493305.setOnClickListener(null);
    view2131493305 = null;
    view2131493300.setOnClickListener(null);
    view2131493300 = null;
    view2131493291.setOnClickListener(null);
    view2131493291 = null;
    view2131493288.setOnClickListener(null);
    view2131493288 = null;
    view2131493290.setOnClickListener(null);
    view2131493290 = null;
  }
}
