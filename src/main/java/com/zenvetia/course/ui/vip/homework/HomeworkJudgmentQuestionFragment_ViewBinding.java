/*
 * Binds the fragment's @BindView fields to views in the inflated layout and clears them again. The
 * constructor looks up each id in the source view and casts it to the field's type, and the
 * description string names the field, so a missing or wrongly typed view is reported against that
 * field. unbind sets every field and the target to null, and a second call throws
 * IllegalStateException.
 */
package com.zenvetia.course.ui.vip.homework;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.course.R;
import com.zenvetia.course.ui.vip.quesitonlib.exercise.ExerciseImageTextLayout;
import com.zenvetia.course.ui.vip.quesitonlib.exercise.ImageTextLayout;

public class HomeworkJudgmentQuestionFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are set; it becomes null in unbind, which is how a repeated unbind
   * is detected.
   */
  private HomeworkJudgmentQuestionFragment target;

  @UiThread
  public HomeworkJudgmentQuestionFragment_ViewBinding(HomeworkJudgmentQuestionFragment target,
      View source) {
    this.target = target;

    target.quesType = Utils.findRequiredViewAsType(source, R.id.question_judgment_type, "field 'quesType'", ImageTextLayout.class);
    target.llShortAnswerDetail = Utils.findRequiredViewAsType(source, R.id.ll_short_answer_detail, "field 'llShortAnswerDetail'", LinearLayout.class);
    target.rlMaterial = Utils.findRequiredViewAsType(source, R.id.rl_short_answer_material, "field 'rlMaterial'", RelativeLayout.class);
    target.imageTextLayout = Utils.findRequiredViewAsType(source, R.id.short_answer_layout_content, "field 'imageTextLayout'", ExerciseImageTextLayout.class);
    target.iv_arrow_up = Utils.findRequiredViewAsType(source, R.id.iv_short_answer_up_icon, "field 'iv_arrow_up'", ImageView.class);
    target.iv_arrow_down = Utils.findRequiredViewAsType(source, R.id.iv_short_answer_down_icon, "field 'iv_arrow_down'", ImageView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.rg_judgment_selection, "field 'radioGroup'", RadioGroup.class);
    target.rbJudgeA = Utils.findRequiredViewAsType(source, R.id.rb_judgment_A, "field 'rbJudgeA'", RadioButton.class);
    target.rbJudgeB = Utils.findRequiredViewAsType(source, R.id.rb_judgment_B, "field 'rbJudgeB'", RadioButton.class);
    // viewAnswerDetail is declared as a plain View, so no cast type is passed for it.
    target.viewAnswerDetail = Utils.findRequiredView(source, R.id.answer_detail_ll, "field 'viewAnswerDetail'");
    target.llAnswerRight = Utils.findRequiredViewAsType(source, R.id.homework_ll_answer_result_right, "field 'llAnswerRight'", LinearLayout.class);
    target.llAnswerError = Utils.findRequiredViewAsType(source, R.id.homework_ll_answer_result_error, "field 'llAnswerError'", LinearLayout.class);
    target.homeworkMyAnswerOrKeys = Utils.findRequiredViewAsType(source, R.id.homework_my_answer_or_keys, "field 'homeworkMyAnswerOrKeys'", ImageTextLayout.class);
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.homework_answer_or_keys, "field 'tvAnswer'", ImageTextLayout.class);
    target.tvExamPoint = Utils.findRequiredViewAsType(source, R.id.tv_question_examPoint, "field 'tvExamPoint'", ImageTextLayout.class);
    target.tvAnalysis = Utils.findRequiredViewAsType(source, R.id.tv_question_analysis, "field 'tvAnalysis'", ImageTextLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeworkJudgmentQuestionFragment target = this.target;
    // Throws on a second unbind, since target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment must not use these fields until it binds again, since each is null.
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
  }
}
