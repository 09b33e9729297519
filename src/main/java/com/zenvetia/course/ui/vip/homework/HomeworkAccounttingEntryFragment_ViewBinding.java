/*
 * Connects the views of the accounting-entry layout to the fields of
 * HomeworkAccounttingEntryFragment for ButterKnife. The constructor, reached through
 * ButterKnife.bind on the inflated view, looks up each id in the source view and writes it into
 * the fragment's package-private fields. unbind sets the same fields back to null. The two lists
 * must match the fragment's BindView fields one for one, so adding, renaming or retyping a bound
 * field means changing both this class and the fragment.
 */
package com.zenvetia.course.ui.vip.homework;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.course.R;
import com.zenvetia.course.ui.vip.quesitonlib.exercise.ImageTextLayout;

public class HomeworkAccounttingEntryFragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind. A null value marks the bindings as already cleared.
   */
  private HomeworkAccounttingEntryFragment target;

  @UiThread
  public HomeworkAccounttingEntryFragment_ViewBinding(HomeworkAccounttingEntryFragment target, View
          source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent
    // or the view has another type. A layout missing one of these ids therefore fails at bind
    // time, not at first use.
    target.quesType = Utils.findRequiredViewAsType(source, R.id.accountting_entry_question_type,
            "field 'quesType'", ImageTextLayout.class);
    target.etFirst = Utils.findRequiredViewAsType(source, R.id.et_accountting_entry_first,
            "field 'etFirst'", EditText.class);
    // viewAnswerDetail and bottomBar are plain View fields, so no type check is made for them.
    target.viewAnswerDetail = Utils.findRequiredView(source, R.id.answer_detail_ll,
            "field 'viewAnswerDetail'");
    target.llAnswerRight = Utils.findRequiredViewAsType(source, R.id.ll_answer_result_right,
            "field 'llAnswerRight'", LinearLayout.class);
    target.llAnswerError = Utils.findRequiredViewAsType(source, R.id.ll_answer_result_error,
            "field 'llAnswerError'", LinearLayout.class);
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_question_text_answer_or_keys,
            "field 'tvAnswer'", ImageTextLayout.class);
    target.tvExamPoint = Utils.findRequiredViewAsType(source, R.id.tv_question_examPoint,
            "field 'tvExamPoint'", ImageTextLayout.class);
    target.tvAnalysis = Utils.findRequiredViewAsType(source, R.id.tv_question_analysis, "field " +
            "'tvAnalysis'", ImageTextLayout.class);
    target.bottomBar = Utils.findRequiredView(source, R.id.question_bottom_bar, "field " +
            "'bottomBar'");
    target.rl_BottomMiddle = Utils.findRequiredViewAsType(source, R.id.rl_bottom_middle,
            "field 'rl_BottomMiddle'", RelativeLayout.class);
    target.llAnsCardNormal = Utils.findRequiredViewAsType(source, R.id.ll_answer_card_normal,
            "field 'llAnsCardNormal'", LinearLayout.class);
    target.llAnsCardSelected = Utils.findRequiredViewAsType(source, R.id.ll_answer_card_selected,
            "field 'llAnsCardSelected'", LinearLayout.class);
    target.llCorrectMistakNormal = Utils.findRequiredViewAsType(source, R.id
                    .ll_correct_mistak_normal, "field 'llCorrectMistakNormal'",
            LinearLayout.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_next_step, "field " +
            "'btnSubmit'", Button.class);
    target.lastTopic = Utils.findRequiredViewAsType(source, R.id.btn_previous_step, "field " +
            "'lastTopic'", Button.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView_answer_card, "field " +
            "'gridView'", RecyclerView.class);
    target.noFinishLayout = Utils.findRequiredViewAsType(source, R.id
            .homework_card_no_finish_layout, "field 'noFinishLayout'", RelativeLayout.class);
    target.finishLayout = Utils.findRequiredViewAsType(source, R.id.homework_card_finish_layout,
            "field 'finishLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets target be cleared before the fields are reset. A second unbind finds
    // null and throws.
    HomeworkAccounttingEntryFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // From here on the fragment's view fields are null, so any fragment code that uses them must
    // not run after unbind.
    target.quesType = null;
    target.etFirst = null;
    target.viewAnswerDetail = null;
    target.llAnswerRight = null;
    target.llAnswerError = null;
    target.tvAnswer = null;
    target.tvExamPoint = null;
    target.tvAnalysis = null;
    target.bottomBar = null;
    target.rl_BottomMiddle = null;
    target.llAnsCardNormal = null;
    target.llAnsCardSelected = null;
    target.llCorrectMistakNormal = null;
    target.btnSubmit = null;
    target.lastTopic = null;
    target.gridView = null;
    target.noFinishLayout = null;
    target.finishLayout = null;
  }
}
