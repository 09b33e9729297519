/*
 * Binds the activity's view fields to views looked up by id in a source view, and clears them
 * again on unbind. The constructor writes thirteen fields of the target. unbind nulls the same
 * thirteen and then the stored target, so each binding can be unbound once. The fields are written
 * directly, which works because this class shares the activity's package.
 */
package com.zenvetia.course.ui.vip.homework;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.course.R;

/**
 * T is the activity or a subclass of it, so one binding class serves both, and target is the
 * single instance whose fields are written.
 */
public class HomeworkDetailActivity_ViewBinding<T extends HomeworkDetailActivity> implements Unbinder {
  protected T target;

  /**
   * source must hold every id below. A missing one stops the constructor midway, leaving the
   * fields before it already set.
   */
  public HomeworkDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given type.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_homework, "field 'mViewPager'", HomeworkQuestionViewPager.class);
    target.homeworkEmptyview = Utils.findRequiredViewAsType(source, R.id.ll_homework_emptyview, "field 'homeworkEmptyview'", LinearLayout.class);
    // The quoted text names the field in the error raised when its view cannot be bound.
    target.tvUseTime = Utils.findRequiredViewAsType(source, R.id.tv_use_time, "field 'tvUseTime'", TextView.class);
    target.rl_BottomMiddle = Utils.findRequiredViewAsType(source, R.id.rl_BottomMiddle, "field 'rl_BottomMiddle'", RelativeLayout.class);
    target.llAnsCardNormal = Utils.findRequiredViewAsType(source, R.id.ll_ans_card_normal, "field 'llAnsCardNormal'", LinearLayout.class);
    target.llAnsCardSelected = Utils.findRequiredViewAsType(source, R.id.ll_ans_card_selected, "field 'llAnsCardSelected'", LinearLayout.class);
    target.llCorrectMistakNormal = Utils.findRequiredViewAsType(source, R.id.ll_correct_mistak_normal, "field 'llCorrectMistakNormal'", LinearLayout.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_homework_submit, "field 'btnSubmit'", Button.class);
    target.lastTopic = Utils.findRequiredViewAsType(source, R.id.tv_pager_top_left, "field 'lastTopic'", Button.class);
    // gridView is declared as a RecyclerView, so this id must refer to a RecyclerView or a
    // subclass of it.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.rcv_ans_sheet, "field 'gridView'", RecyclerView.class);
    target.gridViewLayout = Utils.findRequiredViewAsType(source, R.id.rl_answer_sheet_grid_view_layout, "field 'gridViewLayout'", LinearLayout.class);
    // Both layouts are bound here, and the activity switches which one is visible when it shows
    // the answer sheet.
    target.noFinishLayout = Utils.findRequiredViewAsType(source, R.id.rl_answer_sheet_rl_nofinish, "field 'noFinishLayout'", RelativeLayout.class);
    target.finishLayout = Utils.findRequiredViewAsType(source, R.id.rl_answer_sheet_rl_finish, "field 'finishLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Copies the field into a local, so the check and every assignment below use one reference.
    T target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Drops the view references so the activity no longer holds them after unbinding.
    target.mViewPager = null;
    target.homeworkEmptyview = null;
    target.tvUseTime = null;
    target.rl_BottomMiddle = null;
    target.llAnsCardNormal = null;
    target.llAnsCardSelected = null;
    target.llCorrectMistakNormal = null;
    target.btnSubmit = null;
    target.lastTopic = null;
    target.gridView = null;
    target.gridViewLayout = null;
    target.noFinishLayout = null;
    // Every field the constructor assigns is nulled here, so a field added there must also be
    // added here.
    target.finishLayout = null;

    // Clearing target is what makes a repeated unbind fail.
    this.target = null;
  }
}
