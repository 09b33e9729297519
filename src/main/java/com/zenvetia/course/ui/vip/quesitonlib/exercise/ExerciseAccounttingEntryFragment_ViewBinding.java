/*
 * Binds each @BindView field of ExerciseAccounttingEntryFragment to its view in an inflated
 * layout, and clears those fields again. The constructor looks up every id under the source view.
 * The findRequiredView and findRequiredViewAsType calls throw when an id is missing or has the
 * wrong type, and their error message names the field. unbind first nulls its own target, so a
 * second call throws IllegalStateException, and then sets each view field back to null. After that
 * the fragment holds no reference to the torn-down views.
 */
package com.zenvetia.course.ui.vip.quesitonlib.exercise;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.course.R;

public class ExerciseAccounttingEntryFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; null marks the bindings as cleared.
   */
  private ExerciseAccounttingEntryFragment target;

  /**
   * Must run on the UI thread, since it reads the view hierarchy and writes the fragment's fields.
   */
  @UiThread
  public ExerciseAccounttingEntryFragment_ViewBinding(ExerciseAccounttingEntryFragment target,
      View source) {
    this.target = target;

    // The quoted field name appears in the exception if the view is absent or cannot be cast.
    target.quesType = Utils.findRequiredViewAsType(source, R.id.accountting_entry_question_type, "field 'quesType'", ImageTextLayout.class);
    target.etFirst = Utils.findRequiredViewAsType(source, R.id.et_accountting_entry_first, "field 'etFirst'", EditText.class);
    // Bound as a plain View with no cast, matching the field's declared View type; bottomBar below
    // is bound the same way.
    target.viewAnswerDetail = Utils.findRequiredView(source, R.id.answer_detail_ll, "field 'viewAnswerDetail'");
    target.llAnswerRight = Utils.findRequiredViewAsType(source, R.id.ll_answer_result_right, "field 'llAnswerRight'", LinearLayout.class);
    target.llAnswerError = Utils.findRequiredViewAsType(source, R.id.ll_answer_result_error, "field 'llAnswerError'", LinearLayout.class);
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_question_text_answer_or_keys, "field 'tvAnswer'", ImageTextLayout.class);
    target.tvExamPoint = Utils.findRequiredViewAsType(source, R.id.tv_question_examPoint, "field 'tvExamPoint'", ImageTextLayout.class);
    target.tvAnalysis = Utils.findRequiredViewAsType(source, R.id.tv_question_analysis, "field 'tvAnalysis'", ImageTextLayout.class);
    target.bottomBar = Utils.findRequiredView(source, R.id.question_bottom_bar, "field 'bottomBar'");
    target.llNoFavor = Utils.findRequiredViewAsType(source, R.id.ll_no_favorited, "field 'llNoFavor'", LinearLayout.class);
    target.llFavorited = Utils.findRequiredViewAsType(source, R.id.ll_favorited, "field 'llFavorited'", LinearLayout.class);
    target.llRemoveClose = Utils.findRequiredViewAsType(source, R.id.ll_remove_close, "field 'llRemoveClose'", LinearLayout.class);
    target.llRemoveOpen = Utils.findRequiredViewAsType(source, R.id.ll_remove_open, "field 'llRemoveOpen'", LinearLayout.class);
    target.rl_BottomMiddle = Utils.findRequiredViewAsType(source, R.id.rl_bottom_middle, "field 'rl_BottomMiddle'", RelativeLayout.class);
    target.llAnsCardNormal = Utils.findRequiredViewAsType(source, R.id.ll_answer_card_normal, "field 'llAnsCardNormal'", LinearLayout.class);
    target.llAnsCardSelected = Utils.findRequiredViewAsType(source, R.id.ll_answer_card_selected, "field 'llAnsCardSelected'", LinearLayout.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit_answer, "field 'btnSubmit'", Button.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView_answer_card, "field 'gridView'", GridView.class);
  }

  /**
   * Subclasses that override unbind must call this implementation so every field is cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    ExerciseAccounttingEntryFragment target = this.target;
    // Guards against a double unbind, which would otherwise silently clear an already cleared
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here; a field added to one list needs the same
    // entry in the other.
    target.quesType = null;
    target.etFirst = null;
    target.viewAnswerDetail = null;
    target.llAnswerRight = null;
    target.llAnswerError = null;
    target.tvAnswer = null;
    target.tvExamPoint = null;
    target.tvAnalysis = null;
    target.bottomBar = null;
    target.llNoFavor = null;
    target.llFavorited = null;
    target.llRemoveClose = null;
    target.llRemoveOpen = null;
    target.rl_BottomMiddle = null;
    target.llAnsCardNormal = null;
    target.llAnsCardSelected = null;
    target.btnSubmit = null;
    target.gridView = null;
  }
}
