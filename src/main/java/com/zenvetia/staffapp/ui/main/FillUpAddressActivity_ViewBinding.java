/*
 * Connects FillUpAddressActivity's bound view fields and click handler to a view tree, and undoes
 * that on unbind. The constructor looks up each required view by id, assigns it to the activity's
 * field, and sends clicks on the submit button and the area row to the activity's onClick through
 * debouncing listeners. unbind clears those fields and listeners and may run only once per
 * binding.
 */
package com.zenvetia.staffapp.ui.main;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class FillUpAddressActivity_ViewBinding<T extends FillUpAddressActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listeners, since the area row has no field on the target.
   */
  private View btnSubmitView;

  private View addressAreaView;

  public FillUpAddressActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException, naming the field, when the id is absent from source or the
    // view has another type.
    target.tvGiftName = Utils.findRequiredViewAsType(source, R.id.tv_gift_name, "field 'tvGiftName'", TextView.class);
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
    target.tvCourseNum = Utils.findRequiredViewAsType(source, R.id.tv_course_num, "field 'tvCourseNum'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.tvUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tvUserPhone'", TextView.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.etArea = Utils.findRequiredViewAsType(source, R.id.et_area, "field 'etArea'", EditText.class);
    target.textDialogTips = Utils.findRequiredViewAsType(source, R.id.text_dialog_tips, "field 'textDialogTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a double tap does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_address_area, "method 'onClick'");
    addressAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvGiftName = null;
    target.tvCourseName = null;
    target.tvCourseNum = null;
    target.etName = null;
    target.tvUserPhone = null;
    target.etAddress = null;
    target.etArea = null;
    target.textDialogTips = null;
    target.btnSubmit = null;

    // Removing the listeners drops their references to the activity.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    addressAreaView.setOnClickListener(null);
    addressAreaView = null;

    this.target = null;
  }
}
