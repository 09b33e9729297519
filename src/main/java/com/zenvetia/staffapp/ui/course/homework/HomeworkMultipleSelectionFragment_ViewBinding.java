/*
 * Connects the fragment's annotated view fields to the views in its inflated layout. The
 * constructor, run on the UI thread, looks up each view by resource ID in source and assigns it to
 * the matching field on target. unbind later sets the same fields back to null and drops target,
 * so the fragment's view fields are null after unbinding.
 */
package com.zenvetia.staffapp.ui.course.homework;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.ui.course.exercise.ExerciseImageTextLayout;
import com.zenvetia.staffapp.ui.course.exercise.ImageTextLayout;

/**
 * The type parameter lets one binder serve the fragment or a subclass while keeping target typed.
 */
public class HomeworkMultipleSelectionFragment_ViewBinding<T extends HomeworkMultipleSelectionFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HomeworkMultipleSelectionFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception that names the field when the ID is missing from the layout
    // or the view has another type, so the layout must provide all fourteen IDs.
    target.quesType = Utils.findRequiredViewAsType(source, R.id.question_type, "field 'quesType'", ImageTextLayout.class);
    target.llShortAnswerDetail = Utils.findRequiredViewAsType(source, R.id.ll_short_answer_detail, "field 'llShortAnswerDetail'", LinearLayout.class);
    target.rlMaterial = Utils.findRequiredViewAsType(source, R.id.rl_material, "field 'rlMaterial'", RelativeLayout.class);
    target.imageTextLayout = Utils.findRequiredViewAsType(source, R.id.iv_itl_question, "field 'imageTextLayout'", ExerciseImageTextLayout.class);
    target.iv_arrow_up = Utils.findRequiredViewAsType(source, R.id.iv_arrow_up, "field 'iv_arrow_up'", ImageView.class);
    target.iv_arrow_down = Utils.findRequiredViewAsType(source, R.id.iv_arrow_down, "field 'iv_arrow_down'", ImageView.class);
    target.optionLayout = Utils.findRequiredViewAsType(source, R.id.option, "field 'optionLayout'", LinearLayout.class);
    // viewAnswerDetail is declared as a plain View, so it is found without a type check.
    target.viewAnswerDetail = Utils.findRequiredView(source, R.id.view_answerDetail, "field 'viewAnswerDetail'");
    target.llAnswerRight = Utils.findRequiredViewAsType(source, R.id.ll_answer_right, "field 'llAnswerRight'", LinearLayout.class);
    target.llAnswerError = Utils.findRequiredViewAsType(source, R.id.ll_answer_error, "field 'llAnswerError'", LinearLayout.class);
    target.homeworkMyAnswerOrKeys = Utils.findRequiredViewAsType(source, R.id.homework_my_answerorkeys, "field 'homeworkMyAnswerOrKeys'", ImageTextLayout.class);
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", ImageTextLayout.class);
    target.tvExamPoint = Utils.findRequiredViewAsType(source, R.id.tv_exam_point, "field 'tvExamPoint'", ImageTextLayout.class);
    target.tvAnalysis = Utils.findRequiredViewAsType(source, R.id.tv_analysis, "field 'tvAnalysis'", ImageTextLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws IllegalStateException instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.quesType = null;
    target.llShortAnswerDetail = null;
    target.rlMaterial = null;
    target.imageTextLayout = null;
    target.iv_arrow_up = null;
    target.iv_arrow_down = null;
    target.optionLayout = null;
    target.viewAnswerDetail = null;
    target.llAnswerRight = null;
    target.llAnswerError = null;
    target.homeworkMyAnswerOrKeys = null;
    target.tvAnswer = null;
    target.tvExamPoint = null;
    target.tvAnalysis = null;

    // Dropping target marks the bindings as cleared for the check above.
    this.target = null;
  }
}
