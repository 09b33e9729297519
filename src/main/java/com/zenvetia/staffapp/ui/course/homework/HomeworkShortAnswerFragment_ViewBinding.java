/*
 * Connects the fragment's annotated view fields to views in the inflated layout and clears them
 * again. The constructor looks up each id in the source view and assigns it with the field's
 * declared type. unbind nulls every field and then its own target reference, so a second unbind
 * call fails with IllegalStateException.
 */
package com.zenvetia.staffapp.ui.course.homework;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.ui.course.exercise.ExerciseImageTextLayout;
import com.zenvetia.staffapp.ui.course.exercise.ImageTextLayout;

public class HomeworkShortAnswerFragment_ViewBinding<T extends HomeworkShortAnswerFragment> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required: a missing id or a view of another type makes the lookup throw, so
   * the layout must contain all thirteen ids with matching view types.
   */
  public HomeworkShortAnswerFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.quesType = Utils.findRequiredViewAsType(source, R.id.quesType, "field 'quesType'", ImageTextLayout.class);
    target.llShortAnswerDetail = Utils.findRequiredViewAsType(source, R.id.ll_short_answer_detail, "field 'llShortAnswerDetail'", LinearLayout.class);
    target.rlMaterial = Utils.findRequiredViewAsType(source, R.id.rl_material, "field 'rlMaterial'", RelativeLayout.class);
    target.imageTextLayout = Utils.findRequiredViewAsType(source, R.id.imageTextLayout, "field 'imageTextLayout'", ExerciseImageTextLayout.class);
    target.iv_arrow_up = Utils.findRequiredViewAsType(source, R.id.iv_arrow_up, "field 'iv_arrow_up'", ImageView.class);
    target.iv_arrow_down = Utils.findRequiredViewAsType(source, R.id.iv_arrow_down, "field 'iv_arrow_down'", ImageView.class);
    target.etAnswer = Utils.findRequiredViewAsType(source, R.id.et_answer, "field 'etAnswer'", EditText.class);
    // This field is declared as a plain View, so it is fetched without a type check.
    target.viewAnswerDetail = Utils.findRequiredView(source, R.id.view_answer_detail, "field 'viewAnswerDetail'");
    target.llAnswerRight = Utils.findRequiredViewAsType(source, R.id.ll_answer_right, "field 'llAnswerRight'", LinearLayout.class);
    target.llAnswerError = Utils.findRequiredViewAsType(source, R.id.ll_answer_error, "field 'llAnswerError'", LinearLayout.class);
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", ImageTextLayout.class);
    target.tvExamPoint = Utils.findRequiredViewAsType(source, R.id.tv_exam_point, "field 'tvExamPoint'", ImageTextLayout.class);
    target.tvAnalysis = Utils.findRequiredViewAsType(source, R.id.tv_analysis, "field 'tvAnalysis'", ImageTextLayout.class);
  }

  @Override
  public void unbind() {
    // Copying to a local lets the null check and the field clearing work on one reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the fragment's references to the old view tree; the fragment must
    // not touch these views after unbind.
    target.quesType = null;
    target.llShortAnswerDetail = null;
    target.rlMaterial = null;
    target.imageTextLayout = null;
    target.iv_arrow_up = null;
    target.iv_arrow_down = null;
    target.etAnswer = null;
    target.viewAnswerDetail = null;
    target.llAnswerRight = null;
    target.llAnswerError = null;
    target.tvAnswer = null;
    target.tvExamPoint = null;
    target.tvAnalysis = null;

    // Clearing target last is what turns a repeated unbind into the exception above.
    this.target = null;
  }
}
