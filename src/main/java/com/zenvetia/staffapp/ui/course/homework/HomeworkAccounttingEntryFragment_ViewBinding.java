/*
 * Generated ButterKnife binding for the accounting-entry fragment. The constructor looks up each
 * bound id in the inflated layout and writes the view into the matching field of the target.
 * unbind nulls those fields again and can be called only once.
 */
package com.zenvetia.staffapp.ui.course.homework;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.ui.course.exercise.ImageTextLayout;

public class HomeworkAccounttingEntryFragment_ViewBinding<T extends HomeworkAccounttingEntryFragment> implements Unbinder {
    /**
     * Kept so that unbind clears the same instance; null once unbinding is done.
     */
    protected T target;

    public HomeworkAccounttingEntryFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is missing from the
        // layout or the view has another type. The quoted text names the field in that message.
        target.quesType = Utils.findRequiredViewAsType(source, R.id.quesType, "field 'quesType'", ImageTextLayout.class);
        target.etFirst = Utils.findRequiredViewAsType(source, R.id.et_first, "field 'etFirst'", EditText.class);
        // Declared as plain View, so the lookup needs no type check.
        target.viewAnswerDetail = Utils.findRequiredView(source, R.id.view_answer_detail, "field 'viewAnswerDetail'");
        target.llAnswerRight = Utils.findRequiredViewAsType(source, R.id.ll_answer_right, "field 'llAnswerRight'", LinearLayout.class);
        target.llAnswerError = Utils.findRequiredViewAsType(source, R.id.ll_answer_error, "field 'llAnswerError'", LinearLayout.class);
        target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", ImageTextLayout.class);
        target.tvExamPoint = Utils.findRequiredViewAsType(source, R.id.tv_exam_point, "field 'tvExamPoint'", ImageTextLayout.class);
        target.tvAnalysis = Utils.findRequiredViewAsType(source, R.id.tv_analysis, "field 'tvAnalysis'", ImageTextLayout.class);
        target.bottomBar = Utils.findRequiredView(source, R.id.bottom_bar, "field 'bottomBar'");
        target.rl_BottomMiddle = Utils.findRequiredViewAsType(source, R.id.rl_bottom_middle, "field 'rl_BottomMiddle'", RelativeLayout.class);
        target.llAnsCardNormal = Utils.findRequiredViewAsType(source, R.id.ll_ans_card_normal, "field 'llAnsCardNormal'", LinearLayout.class);
        target.llAnsCardSelected = Utils.findRequiredViewAsType(source, R.id.ll_ans_card_selected, "field 'llAnsCardSelected'", LinearLayout.class);
        target.llCorrectMistakNormal = Utils.findRequiredViewAsType(source, R.id.ll_correct_mistak_normal, "field 'llCorrectMistakNormal'", LinearLayout.class);
        target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
        target.lastTopic = Utils.findRequiredViewAsType(source, R.id.lastTopic, "field 'lastTopic'", Button.class);
        target.gridView = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridView'", RecyclerView.class);
        target.noFinishLayout = Utils.findRequiredViewAsType(source, R.id.no_finish_layout, "field 'noFinishLayout'", RelativeLayout.class);
        target.finishLayout = Utils.findRequiredViewAsType(source, R.id.finish_layout, "field 'finishLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the view fields drops the fragment's references to the destroyed view tree.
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

        // The target is cleared last, so any later call reaches the check above.
        this.target = null;
    }
}
