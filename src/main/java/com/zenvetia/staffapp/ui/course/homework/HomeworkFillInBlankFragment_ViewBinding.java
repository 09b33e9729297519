/*
 * Sets each annotated view field of the fragment in the constructor, using a call keyed by the
 * field's layout id and its field description. unbind later nulls every one of those fields and
 * drops the target. After one unbind, a second call throws.
 */
package com.zenvetia.staffapp.ui.course.homework;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.ui.course.exercise.ExerciseImageTextLayout;
import com.zenvetia.staffapp.ui.course.exercise.ImageTextLayout;

public class HomeworkFillInBlankFragment_ViewBinding<T extends HomeworkFillInBlankFragment> implements Unbinder
{
    /**
     * Becomes null after unbind; unbind checks it to detect a repeat call.
     */
    protected T target;

    public HomeworkFillInBlankFragment_ViewBinding(T target, View source)
    {
        this.target = target;

        target.quesType = Utils.a(source, R.id.quesType, "field 'quesType'", ImageTextLayout.class);
        target.llShortAnswerDetail = Utils.a(source, R.id.ll_short_answer_detail, "field 'llShortAnswerDetail'", LinearLayout.class);
        target.rlMaterial = Utils.a(source, R.id.rl_shortAnswer_material, "field 'rlMaterial'", RelativeLayout.class);
        target.imageTextLayout = Utils.a(source, R.id.iv_shortAnswerMaterial, "field 'imageTextLayout'", ExerciseImageTextLayout.class);
        target.iv_arrow_up = Utils.a(source, R.id.iv_arrow_up, "field 'iv_arrow_up'", ImageView.class);
        target.iv_arrow_down = Utils.a(source, R.id.iv_arrow_down, "field 'iv_arrow_down'", ImageView.class);
        target.llFillInBlank = Utils.a(source, R.id.ll_fillinBlank, "field 'llFillInBlank'", LinearLayout.class);
        target.etFirst = Utils.a(source, R.id.et_first, "field 'etFirst'", EditText.class);
        // The only call without a class argument, matching this field's plain View type.
        target.viewAnswerDetail = Utils.a(source, R.id.view_answer_detail, "field 'viewAnswerDetail'");
        target.llAnswerRight = Utils.a(source, R.id.ll_answer_right, "field 'llAnswerRight'", LinearLayout.class);
        target.llAnswerError = Utils.a(source, R.id.ll_answer_error, "field 'llAnswerError'", LinearLayout.class);
        target.tvAnswer = Utils.a(source, R.id.tv_answer, "field 'tvAnswer'", ImageTextLayout.class);
        target.tvExamPoint = Utils.a(source, R.id.tv_exam_point, "field 'tvExamPoint'", ImageTextLayout.class);
        target.tvAnalysis = Utils.a(source, R.id.tv_analysis, "field 'tvAnalysis'", ImageTextLayout.class);

    }

    @Override
    public void unbind()
    {
        T target = this.target;
        // Fails fast on a second unbind, because target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // After this, the fragment no longer references any of the bound views.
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
        this.target = null;

    }
}
