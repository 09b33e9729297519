/*
 * Connects the fields of an ExerciseSingleSelectionFragment to the views of its inflated layout,
 * and later clears them. The constructor takes the target fragment and a source view, looks up
 * each view by its resource id under that source, and writes it into the matching field of the
 * fragment. Most lookups also cast to the field's type, including the custom ImageTextLayout and
 * ExerciseImageTextLayout classes. unbind() reverses the constructor field by field and then drops
 * the stored target, so the binding can be unbound only once.
 */
package com.zenvetia.staffapp.ui.course.exercise;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * The type parameter lets the same binding serve any subclass of the fragment, since it only
 * writes fields declared on ExerciseSingleSelectionFragment.
 */
public class ExerciseSingleSelectionFragment_ViewBinding<T extends ExerciseSingleSelectionFragment> implements Unbinder {
  protected T target;

  /**
   * Every lookup here is a required one: if a view with the given id is missing from source, or
   * has a type other than the requested class, the Utils helper throws, and the quoted field name
   * goes into the error text. Only viewAnswerDetail and bottomBar are fetched without a cast and
   * stay plain View instances.
   */
  public ExerciseSingleSelectionFragment_ViewBinding(T target, View source) {
    this.target = target;
    target.quesType = Utils.findRequiredViewAsType(source, 2131691127, "field 'quesType'", ImageTextLayout.class);
    target.llShortAnswerDetail = Utils.findRequiredViewAsType(source, 2131690719, "field 'llShortAnswerDetail'", LinearLayout.class);
    target.rlMaterial = Utils.findRequiredViewAsType(source, 2131690720, "field 'rlMaterial'", RelativeLayout.class);
    target.imageTextLayout = Utils.findRequiredViewAsType(source, 2131690721, "field 'imageTextLayout'", ExerciseImageTextLayout.class);
    target.iv_arrow_up = Utils.findRequiredViewAsType(source, 2131690722, "field 'iv_arrow_up'", ImageView.class);
    target.iv_arrow_down = Utils.findRequiredViewAsType(source, 2131690723, "field 'iv_arrow_down'", ImageView.class);
    target.optionLayout = Utils.findRequiredViewAsType(source, 2131691128, "field 'optionLayout'", LinearLayout.class);
    target.viewAnswerDetail = Utils.findRequiredView(source, 2131689656, "field 'viewAnswerDetail'");
    target.llAnswerRight = Utils.findRequiredViewAsType(source, 2131690429, "field 'llAnswerRight'", LinearLayout.class);
    target.llAnswerError = Utils.findRequiredViewAsType(source, 2131690430, "field 'llAnswerError'", LinearLayout.class);
    target.tvAnswer = Utils.findRequiredViewAsType(source, 2131690431, "field 'tvAnswer'", ImageTextLayout.class);
    target.tvExamPoint = Utils.findRequiredViewAsType(source, 2131690432, "field 'tvExamPoint'", ImageTextLayout.class);
    target.tvAnalysis = Utils.findRequiredViewAsType(source, 2131690433, "field 'tvAnalysis'", ImageTextLayout.class);
    target.bottomBar = Utils.findRequiredView(source, 2131689657, "field 'bottomBar'");
    target.llNoFavor = Utils.findRequiredViewAsType(source, 2131691651, "field 'llNoFavor'", LinearLayout.class);
    target.llFavorited = Utils.findRequiredViewAsType(source, 2131691652, "field 'llFavorited'", LinearLayout.class);
    target.llRemoveClose = Utils.findRequiredViewAsType(source, 2131691653, "field 'llRemoveClose'", LinearLayout.class);
    target.llRemoveOpen = Utils.findRequiredViewAsType(source, 2131691654, "field 'llRemoveOpen'", LinearLayout.class);
    target.llCorrectMistakNormal = Utils.findRequiredViewAsType(source, 2131691118, "field 'llCorrectMistakNormal'", LinearLayout.class);
    target.llCorrectMistakSelected = Utils.findRequiredViewAsType(source, 2131691119, "field 'llCorrectMistakSelected'", LinearLayout.class);
    target.rl_BottomMiddle = Utils.findRequiredViewAsType(source, 2131691120, "field 'rl_BottomMiddle'", RelativeLayout.class);
    target.llAnsCardNormal = Utils.findRequiredViewAsType(source, 2131691121, "field 'llAnsCardNormal'", LinearLayout.class);
    target.llAnsCardSelected = Utils.findRequiredViewAsType(source, 2131691122, "field 'llAnsCardSelected'", LinearLayout.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, 2131691655, "field 'btnSubmit'", Button.class);
    target.gridView = Utils.findRequiredViewAsType(source, 2131689942, "field 'gridView'", GridView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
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
    this.target = null;
  }
}
