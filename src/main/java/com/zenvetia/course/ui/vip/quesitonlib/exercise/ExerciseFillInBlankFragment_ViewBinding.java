/*
 * Binds the fill-in-blank exercise fragment's view fields to the views of an inflated layout, and
 * later releases them. The constructor runs once per view hierarchy and writes each found view
 * straight into a field of the fragment. unbind may then be called once; it sets the same fields
 * back to null so the fragment no longer holds the views. The layout must declare the exact
 * classes requested at each id, including the custom ImageTextLayout and ExerciseImageTextLayout
 * views.
 */
package com.zenvetia.course.ui.vip.quesitonlib.exercise;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.course.R;

/**
 * 填空题
 */

public class ExerciseFillInBlankFragment_ViewBinding implements Unbinder {
    /**
     * The bound fragment; it becomes null after unbind, which is how a repeated unbind is
     * detected.
     */
    private ExerciseFillInBlankFragment target;

    @UiThread
    public ExerciseFillInBlankFragment_ViewBinding(ExerciseFillInBlankFragment target, View source) {
        this.target = target;

        // Each lookup searches source by id and, per Butterknife's Utils, throws if the view is
        // absent or not of the requested class; the quoted field name is used only in that error
        // message. A failing lookup leaves the fields assigned before it already set.
        target.quesType = Utils.findRequiredViewAsType(source, R.id.fill_in_blank_question_type, "field 'quesType'", ImageTextLayout.class);
        target.llShortAnswerDetail = Utils.findRequiredViewAsType(source, R.id.ll_short_answer_detail, "field 'llShortAnswerDetail'", LinearLayout.class);
        target.rlMaterial = Utils.findRequiredViewAsType(source, R.id.rl_short_answer_material, "field 'rlMaterial'", RelativeLayout.class);
        target.imageTextLayout = Utils.findRequiredViewAsType(source, R.id.short_answer_layout_content, "field 'imageTextLayout'", ExerciseImageTextLayout.class);
        target.iv_arrow_up = Utils.findRequiredViewAsType(source, R.id.iv_short_answer_up_icon, "field 'iv_arrow_up'", ImageView.class);
        target.iv_arrow_down = Utils.findRequiredViewAsType(source, R.id.iv_short_answer_down_icon, "field 'iv_arrow_down'", ImageView.class);
        target.llFillInBlank = Utils.findRequiredViewAsType(source, R.id.ll_fill_in_blank, "field 'llFillInBlank'", LinearLayout.class);
        target.etFirst = Utils.findRequiredViewAsType(source, R.id.et_fill_in_blank_first, "field 'etFirst'", EditText.class);
        // Bound without a class argument, so the field is a plain View and any view type at this
        // id is accepted; the same holds for bottomBar.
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
        target.llCorrectMistakNormal = Utils.findRequiredViewAsType(source, R.id.ll_correct_mistak_normal, "field 'llCorrectMistakNormal'", LinearLayout.class);
        target.llCorrectMistakSelected = Utils.findRequiredViewAsType(source, R.id.ll_correct_mistak_selected, "field 'llCorrectMistakSelected'", LinearLayout.class);
        target.rl_BottomMiddle = Utils.findRequiredViewAsType(source, R.id.rl_bottom_middle, "field 'rl_BottomMiddle'", RelativeLayout.class);
        target.llAnsCardNormal = Utils.findRequiredViewAsType(source, R.id.ll_answer_card_normal, "field 'llAnsCardNormal'", LinearLayout.class);
        target.llAnsCardSelected = Utils.findRequiredViewAsType(source, R.id.ll_answer_card_selected, "field 'llAnsCardSelected'", LinearLayout.class);
        target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit_answer, "field 'btnSubmit'", Button.class);
        target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView_answer_card, "field 'gridView'", GridView.class);
    }

    /**
     * Marked CallSuper because a subclass binding that overrides unbind must still run this
     * method, or these fields stay set.
     */
    @Override
    @CallSuper
    public void unbind() {
        ExerciseFillInBlankFragment target = this.target;
        // A second call fails loudly with IllegalStateException rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so any later call hits the check above even though the fields are still
        // being reset below.
        this.target = null;

        // The cleared fields mirror the bound ones one for one; a field bound above but missing
        // here would keep a view from the destroyed hierarchy reachable from the fragment.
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
        target.bottomBar = null;
        target.llNoFavor = null;
        target.llFavorited = null;
        target.llRemoveClose = null;
        target.llRemoveOpen = null;
        target.llCorrectMistakNormal = null;
        target.llCorrectMistakSelected = null;
        target.rl_BottomMiddle = null;
        target.llAnsCardNormal = null;
        target.llAnsCardSelected = null;
        target.btnSubmit = null;
        target.gridView = null;
    }
}
