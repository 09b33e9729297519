/*
 * Assigns the fragment's @BindView fields from an inflated view and clears them again;
 * ButterKnife.bind in the fragment's onCreateView is paired with this class through the
 * _ViewBinding name. The constructor fills each of the 14 fields from Utils.a, passing the source
 * view, the same layout id used in the field's @BindView, a description of the field and, for
 * every field except viewAnswerDetail, its class. unbind sets all 14 fields to null and then drops
 * the target, so calling it a second time throws IllegalStateException.
 */
package com.zenvetia.staffapp.ui.course.homework;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.ui.course.exercise.ExerciseImageTextLayout;
import com.zenvetia.staffapp.ui.course.exercise.ImageTextLayout;

public class HomeworkSingleSelectionFragment_ViewBinding<T extends HomeworkSingleSelectionFragment> implements Unbinder {
  protected T target;

  public HomeworkSingleSelectionFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.quesType = Utils.a(source, R.id.quesType, "field 'quesType'", ImageTextLayout.class);
    target.llShortAnswerDetail = Utils.a(source, R.id.ll_shortAnswer_detail, "field 'llShortAnswerDetail'", LinearLayout.class);
    target.rlMaterial = Utils.a(source, R.id.rl_material, "field 'rlMaterial'", RelativeLayout.class);
    target.imageTextLayout = Utils.a(source, R.id.image_text, "field 'imageTextLayout'", ExerciseImageTextLayout.class);
    target.iv_arrow_up = Utils.a(source, R.id.iv_arrow_up, "field 'iv_arrow_up'", ImageView.class);
    target.iv_arrow_down = Utils.a(source, R.id.iv_arrow_down, "field 'iv_arrow_down'", ImageView.class);
    target.optionLayout = Utils.a(source, R.id.option_layout, "field 'optionLayout'", LinearLayout.class);
    // No class is passed here because the field is declared as a plain View.
    target.viewAnswerDetail = Utils.a(source, R.id.view_answerdetail, "field 'viewAnswerDetail'");
    target.llAnswerRight = Utils.a(source, R.id.ll_answer_right, "field 'llAnswerRight'", LinearLayout.class);
    target.llAnswerError = Utils.a(source, R.id.ll_answer_error, "field 'llAnswerError'", LinearLayout.class);
    target.homeworkMyAnswerOrKeys = Utils.a(source, R.id.answer_or_keys_homeworks, "field 'homeworkMyAnswerOrKeys'", ImageTextLayout.class);
    target.tvAnswer = Utils.a(source, R.id.tv_answer, "field 'tvAnswer'", ImageTextLayout.class);
    target.tvExamPoint = Utils.a(source, R.id.analysis_examPoint, "field 'tvExamPoint'", ImageTextLayout.class);
    target.tvAnalysis = Utils.a(source, R.id.analysis_analysis, "field 'tvAnalysis'", ImageTextLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run once.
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

    // Dropping the target is what makes a later unbind fail the check above.
    this.target = null;
  }
}
