/*
 * Wires the thirteen view fields of a MyGiftAdapter row holder to views found by id inside one
 * inflated item view, and releases them again. The constructor fills every field through
 * ButterKnife's required lookup, which throws if an id is absent from the layout or its view has a
 * different class. unbind clears the same fields and then the stored target, so each binding can
 * be released once only.
 */
package com.zenvetia.staffapp.ui.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class MyGiftAdapter$ViewHolder_ViewBinding<T extends MyGiftAdapter.ViewHolder> implements Unbinder {
  /**
   * Kept so unbind can reach the holder's fields; null after unbind marks the binding as released.
   */
  protected T target;

  public MyGiftAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted text names the field in the exception message when the lookup fails, so each
    // line's id and field name must agree with the holder.
    target.tvGiftName = Utils.findRequiredViewAsType(source, R.id.tv_gift_name, "field 'tvGiftName'", TextView.class);
    target.tvGiftState = Utils.findRequiredViewAsType(source, R.id.tv_gift_state, "field 'tvGiftState'", TextView.class);
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
    target.tvCourseNumber = Utils.findRequiredViewAsType(source, R.id.tv_course_number, "field 'tvCourseNumber'", TextView.class);
    target.rlAddress = Utils.findRequiredViewAsType(source, R.id.rl_address, "field 'rlAddress'", RelativeLayout.class);
    target.llGiftAddress = Utils.findRequiredViewAsType(source, R.id.ll_gift_address, "field 'llGiftAddress'", LinearLayout.class);
    target.tvGiftAddress = Utils.findRequiredViewAsType(source, R.id.tv_gift_address, "field 'tvGiftAddress'", TextView.class);
    target.tvComplementAddress = Utils.findRequiredViewAsType(source, R.id.tv_complement_address, "field 'tvComplementAddress'", TextView.class);
    target.llExpressCompany = Utils.findRequiredViewAsType(source, R.id.ll_express_company, "field 'llExpressCompany'", LinearLayout.class);
    target.tvExpressCompany = Utils.findRequiredViewAsType(source, R.id.tv_express_company, "field 'tvExpressCompany'", TextView.class);
    target.llExpressNum = Utils.findRequiredViewAsType(source, R.id.ll_express_num, "field 'llExpressNum'", LinearLayout.class);
    target.tvExpressNum = Utils.findRequiredViewAsType(source, R.id.tv_express_num, "field 'tvExpressNum'", TextView.class);
    target.tvCopy = Utils.findRequiredViewAsType(source, R.id.tv_copy, "field 'tvCopy'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind reaches this line with target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the holder's references to the row's views.
    target.tvGiftName = null;
    target.tvGiftState = null;
    target.tvCourseName = null;
    target.tvCourseNumber = null;
    target.rlAddress = null;
    target.llGiftAddress = null;
    target.tvGiftAddress = null;
    target.tvComplementAddress = null;
    target.llExpressCompany = null;
    target.tvExpressCompany = null;
    target.llExpressNum = null;
    target.tvExpressNum = null;
    target.tvCopy = null;

    // Cleared last, so a failed or repeated unbind is detected by the check above.
    this.target = null;
  }
}
