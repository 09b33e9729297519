/*
 * Connects each @BindView field of HomeworkFillInBlankFragment to its view in the inflated layout;
 * ButterKnife looks this class up when the fragment calls ButterKnife.bind. The constructor
 * resolves every id against the source view and throws if a view is absent or of the wrong type,
 * so the layout must contain all fourteen ids. unbind releases the references by setting each
 * field to null, and it may be called only once.
 */
package com.zenvetia.course.ui.vip.homework;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.course.R;
import com.zenvetia.course.ui.vip.quesitonlib.exercise.ExerciseImageTextLayout;
import com.zenvetia.course.ui.vip.quesitonlib.exercise.ImageTextLayout;

public class HomeworkFillInBlankFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings were already released.
   */
  private HomeworkFillInBlankFragment target;

  @UiThread
  public HomeworkFillInBlankFragment_ViewBinding(HomeworkFillInBlankFragment target, View source) {
    this.target = target;

    target.quesType = Utils.findRequiredViewAsType(source, R.id.fill_in_blank_question_type, "field 'quesType'", ImageTextLayout.class);
    target.llShortAnswerDetail = Utils.findRequiredViewAsType(source, R.id.ll_short_answer_detail, "field 'llShortAnswerDetail'", LinearLayout.class);
    target.rlMaterial = Utils.findRequiredViewAsType(source, R.id.rl_short_answer_material, "field 'rlMaterial'", RelativeLayout.class);
    target.imageTextLayout = Utils.findRequiredViewAsType(source, R.id.short_answer_layout_content, "field 'imageTextLayout'", ExerciseImageTextLayout.class);
    target.iv_arrow_up = Utils.findRequiredViewAsType(source, R.id.iv_short_answer_up_icon, "field 'iv_arrow_up'", ImageView.class);
    target.iv_arrow_down = Utils.findRequiredViewAsType(source, R.id.iv_short_answer_down_icon, "field 'iv_arrow_down'", ImageView.class);
    target.llFillInBlank = Utils.findRequiredViewAsType(source, R.id.ll_fill_in_blank, "field 'llFillInBlank'", LinearLayout.class);
    target.etFirst = Utils.findRequiredViewAsType(source, R.id.et_fill_in_blank_first, "field 'etFirst'", EditText.class);
    // viewAnswerDetail is declared as a plain View, so it is looked up without a type check.
    target.viewAnswerDetail = Utils.findRequiredView(source, R.id.answer_detail_ll, "field 'viewAnswerDetail'");
    target.llAnswerRight = Utils.findRequiredViewAsType(source, R.id.ll_answer_result_right, "field 'llAnswerRight'", LinearLayout.class);
    target.llAnswerError = Utils.findRequiredViewAsType(source, R.id.ll_answer_result_error, "field 'llAnswerError'", LinearLayout.class);
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_question_text_answer_or_keys, "field 'tvAnswer'", ImageTextLayout.class);
    target.tvExamPoint = Utils.findRequiredViewAsType(source, R.id.tv_question_examPoint, "field 'tvExamPoint'", ImageTextLayout.class);
    target.tvAnalysis = Utils.findRequiredViewAsType(source, R.id.tv_question_analysis, "field 'tvAnalysis'", ImageTextLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeworkFillInBlankFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops this fragment's references to the old view tree.
    target.quesType = null;
    target.llShortAnswerDetail = null;
    target.rlMaterial = null;
    target.imageTextLayout = null;
    target.iv_arrow_up = null;
    target.iv_arrow_down = null;
    target.llFillInBlank = null;
    target.etFirst = null;
    target.viewAnswerDetail = null;
    target.llAnswerRight = null;
    target.llAnswerError = null;
    target.tvAnswer = null;
    target.tvExamPoint = null;
    target.tvAnalysis = null;
  }
}
