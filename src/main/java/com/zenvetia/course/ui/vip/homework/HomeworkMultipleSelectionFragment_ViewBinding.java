/*
 * Links the question fragment's view fields to the views of an inflated layout and later clears
 * them. The constructor looks up each id under the given root view and assigns it to the matching
 * field; unbind sets every one of those fields back to null. It fails if a required view is
 * missing or has the wrong type.
 */
package com.zenvetia.course.ui.vip.homework;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.course.R;
import com.zenvetia.course.ui.vip.quesitonlib.exercise.ExerciseImageTextLayout;
import com.zenvetia.course.ui.vip.quesitonlib.exercise.ImageTextLayout;

public class HomeworkMultipleSelectionFragment_ViewBinding implements Unbinder {
  private HomeworkMultipleSelectionFragment target;

  @UiThread
  public HomeworkMultipleSelectionFragment_ViewBinding(HomeworkMultipleSelectionFragment target,
      View source) {
    // The target is kept so that unbind can clear the same fields later.
    this.target = target;

    // Each lookup throws with the quoted field name if the id is absent or the view is not of the
    // given class.
    target.quesType = Utils.findRequiredViewAsType(source, R.id.question_multiple_type, "field 'quesType'", ImageTextLayout.class);
    target.llShortAnswerDetail = Utils.findRequiredViewAsType(source, R.id.ll_short_answer_detail, "field 'llShortAnswerDetail'", LinearLayout.class);
    target.rlMaterial = Utils.findRequiredViewAsType(source, R.id.rl_short_answer_material, "field 'rlMaterial'", RelativeLayout.class);
    target.imageTextLayout = Utils.findRequiredViewAsType(source, R.id.short_answer_layout_content, "field 'imageTextLayout'", ExerciseImageTextLayout.class);
    target.iv_arrow_up = Utils.findRequiredViewAsType(source, R.id.iv_short_answer_up_icon, "field 'iv_arrow_up'", ImageView.class);
    target.iv_arrow_down = Utils.findRequiredViewAsType(source, R.id.iv_short_answer_down_icon, "field 'iv_arrow_down'", ImageView.class);
    target.optionLayout = Utils.findRequiredViewAsType(source, R.id.ll_multiple_selection, "field 'optionLayout'", LinearLayout.class);
    // This field is looked up as a plain View, so no type check applies.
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
    HomeworkMultipleSelectionFragment target = this.target;
    // A second unbind throws, because the first one sets the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
  }
}
