/*
 * Assigns each bound view field of ExerciseAccounttingEntryFragment from the source view by its
 * id, passing the field's name and, for most fields, its expected class. unbind later sets the
 * same fields to null and drops the target. That release may run only once: a second call throws
 * IllegalStateException, which is why the fragment drops its Unbinder right after calling it.
 */
package com.zenvetia.staffapp.ui.course.exercise;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class ExerciseAccounttingEntryFragment_ViewBinding<T extends ExerciseAccounttingEntryFragment> implements Unbinder {
    /**
     * Non-null only between construction and unbind; null marks the bindings as cleared.
     */
    protected T target;

    public ExerciseAccounttingEntryFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.quesType = Utils.a(source, R.id.quesType, "field 'quesType'", ImageTextLayout.class);
        target.etFirst = Utils.a(source, R.id.etFirst, "field 'etFirst'", EditText.class);
        // Passed without a class because the field is a plain View, as bottomBar is below.
        target.viewAnswerDetail = Utils.a(source, R.id.viewAnswerDetail, "field 'viewAnswerDetail'");
        target.llAnswerRight = Utils.a(source, R.id.llAnswerRight, "field 'llAnswerRight'", LinearLayout.class);
        target.llAnswerError = Utils.a(source, R.id.llAnswerError, "field 'llAnswerError'", LinearLayout.class);
        target.tvAnswer = Utils.a(source, R.id.tvAnswer, "field 'tvAnswer'", ImageTextLayout.class);
        target.tvExamPoint = Utils.a(source, R.id.tvExamPoint, "field 'tvExamPoint'", ImageTextLayout.class);
        target.tvAnalysis = Utils.a(source, R.id.tvAnalysis, "field 'tvAnalysis'", ImageTextLayout.class);

        target.bottomBar = Utils.a(source, R.id.bottomBar, "field 'bottomBar'");
        target.llNoFavor = Utils.a(source, R.id.llNoFavor, "field 'llNoFavor'", LinearLayout.class);
        target.llFavorited = Utils.a(source, R.id.llFavorited, "field 'llFavorited'", LinearLayout.class);
        target.llRemoveClose = Utils.a(source, R.id.llRemoveClose, "field 'llRemoveClose'", LinearLayout.class);
        target.llRemoveOpen = Utils.a(source, R.id.llRemoveOpen, "field 'llRemoveOpen'", LinearLayout.class);
        target.rl_BottomMiddle = Utils.a(source, R.id.rl_BottomMiddle, "field 'rl_BottomMiddle'", RelativeLayout.class);
        target.llAnsCardNormal = Utils.a(source, R.id.llAnsCardNormal, "field 'llAnsCardNormal'", LinearLayout.class);
        target.llAnsCardSelected = Utils.a(source, R.id.llAnsCardSelected, "field 'llAnsCardSelected'", LinearLayout.class);

        target.btnSubmit = Utils.a(source, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
        target.gridView = Utils.a(source, R.id.gridView, "field 'gridView'", GridView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails here instead of touching fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling each field lets the fragment's view tree be collected after onDestroyView.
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
        // Dropped last, so any later unbind call hits the guard above.
        this.target = null;
    }
}
