/*
 * Binds each of the fragment's view fields to the view with the matching id under the inflated
 * root, and clears them again on unbind. The constructor uses findRequiredViewAsType, which fails
 * if a view is missing or has another type. unbind nulls every field and may run only once.
 */
package com.zenvetia.ehr.cost.detail.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.ehr.R;

public class HRCostPatternFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live. Null marks them as already cleared.
   */
  private HRCostPatternFragment target;

  @UiThread
  public HRCostPatternFragment_ViewBinding(HRCostPatternFragment target, View source) {
    this.target = target;

    target.mTotalRunningTv = Utils.findRequiredViewAsType(source, R.id.total_running, "field 'mTotalRunningTv'", AppCompatTextView.class);
    target.mHrCostPercentageTv = Utils.findRequiredViewAsType(source, R.id.hr_cost_percentage, "field 'mHrCostPercentageTv'", AppCompatTextView.class);
    target.mPatternVp = Utils.findRequiredViewAsType(source, R.id.department_hr_cost_pattern_vp, "field 'mPatternVp'", ViewPager.class);
    target.mRGDateType = Utils.findRequiredViewAsType(source, R.id.rg_date_type, "field 'mRGDateType'", RadioGroup.class);
    target.mCurDateTv = Utils.findRequiredViewAsType(source, R.id.year_month_tv, "field 'mCurDateTv'", AppCompatTextView.class);
    target.mCurMonth = Utils.findRequiredViewAsType(source, R.id.rb_cur_month, "field 'mCurMonth'", RadioButton.class);
    target.mCurQuarter = Utils.findRequiredViewAsType(source, R.id.rb_cur_quarter, "field 'mCurQuarter'", RadioButton.class);
    target.mBtnMore = Utils.findRequiredViewAsType(source, R.id.btn_more_option, "field 'mBtnMore'", TextView.class);
    target.mNextDepartment = Utils.findRequiredViewAsType(source, R.id.right_arrow, "field 'mNextDepartment'", AppCompatImageView.class);
    target.mPreDepartment = Utils.findRequiredViewAsType(source, R.id.left_arrow, "field 'mPreDepartment'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HRCostPatternFragment target = this.target;
    // A second unbind throws, which is why the fragment nulls its Unbinder after calling it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind call hits the check above.
    this.target = null;

    target.mTotalRunningTv = null;
    target.mHrCostPercentageTv = null;
    target.mPatternVp = null;
    target.mRGDateType = null;
    target.mCurDateTv = null;
    target.mCurMonth = null;
    target.mCurQuarter = null;
    target.mBtnMore = null;
    target.mNextDepartment = null;
    target.mPreDepartment = null;
  }
}
