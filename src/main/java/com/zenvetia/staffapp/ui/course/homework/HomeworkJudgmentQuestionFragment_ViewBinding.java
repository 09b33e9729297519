/*
 * Connects the fragment's annotated view fields to the inflated layout and lets them be released
 * again. The constructor assigns each field from the source view, using that field's layout id,
 * name and class, and unbind sets every one of them back to null. The binding keeps the fragment
 * only between these two calls.
 */
package com.zenvetia.staffapp.ui.course.homework;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.ui.course.exercise.ExerciseImageTextLayout;
import com.zenvetia.staffapp.ui.course.exercise.ImageTextLayout;

public class HomeworkJudgmentQuestionFragment_ViewBinding<T extends HomeworkJudgmentQuestionFragment> implements Unbinder {
  /**
   * Kept only until unbind, which uses null here to detect a repeat call.
   */
  protected T target;

  /**
   * source must be the inflated view that holds all sixteen ids listed below.
   */
  public HomeworkJudgmentQuestionFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.quesType = Utils.a(source, R.id.quesType,"field 'quesType'",ImageTextLayout.class);
    target.llShortAnswerDetail = Utils.a(source, R.id.ll_shortAnswerDetail,"field 'llShortAnswerDetail'",LinearLayout.class);
    target.rlMaterial = Utils.a(source, R.id.rl_material,"field 'rlMaterial'",RelativeLayout.class);
    target.imageTextLayout = Utils.a(source, R.id.imageTextLayout,"field 'imageTextLayout'",ExerciseImageTextLayout.class);
    target.iv_arrow_up = Utils.a(source, R.id.iv_arrow_up,"field 'iv_arrow_up'",ImageView.class);
    target.iv_arrow_down = Utils.a(source, R.id.iv_arrow_down,"field 'iv_arrow_down'",ImageView.class);
    target.radioGroup = Utils.a(source, R.id.radioGroup,"field 'radioGroup'",RadioGroup.class);
    target.rbJudgeA = Utils.a(source, R.id.rb_judge_a,"field 'rbJudgeA'",RadioButton.class);
    target.rbJudgeB = Utils.a(source, R.id.rb_judge_b,"field 'rbJudgeB'",RadioButton.class);
    // viewAnswerDetail is declared as a plain View, so it is looked up without a class to cast to.
    target.viewAnswerDetail = Utils.findRequiredView(source, R.id.view_answer_detail,"field 'viewAnswerDetail'");
    target.llAnswerRight = Utils.a(source, R.id.ll_answer_right,"field 'llAnswerRight'",LinearLayout.class);
    target.llAnswerError = Utils.a(source, R.id.ll_answer_error,"field 'llAnswerError'",LinearLayout.class);
    target.homeworkMyAnswerOrKeys = Utils.a(source, R.id.homework_my_answer_or_keys,"field 'homeworkMyAnswerOrKeys'",ImageTextLayout.class);
    target.tvAnswer = Utils.a(source, R.id.tv_answer,"field 'tvAnswer'",ImageTextLayout.class);
    target.tvExamPoint = Utils.a(source, R.id.tv_examPoint,"field 'tvExamPoint'",ImageTextLayout.class);
    target.tvAnalysis = Utils.a(source, R.id.tv_analysis,"field 'tvAnalysis'",ImageTextLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws IllegalStateException instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every field drops the fragment's references to the old view tree, so a later
    // onCreateView must bind again before the fields are used.
    target.quesType = null;
    target.llShortAnswerDetail = null;
    target.rlMaterial = null;
    target.imageTextLayout = null;
    target.iv_arrow_up = null;
    target.iv_arrow_down = null;
    target.radioGroup = null;
    target.rbJudgeA = null;
    target.rbJudgeB = null;
    target.viewAnswerDetail = null;
    target.llAnswerRight = null;
    target.llAnswerError = null;
    target.homeworkMyAnswerOrKeys = null;
    target.tvAnswer = null;
    target.tvExamPoint = null;
    target.tvAnalysis = null;

    // Dropping the reference releases the fragment and makes any repeat unbind fail the check
    // above.
    this.target = null;
  }
}
