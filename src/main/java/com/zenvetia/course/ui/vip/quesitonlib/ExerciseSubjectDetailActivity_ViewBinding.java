/*
 * Binds the subject-detail Activity's annotated view fields by looking up each resource id in a
 * root view, and clears them again in unbind. It covers only the @BindView fields; the action-bar
 * title and back button are found separately in setupActionBarListener.
 */
package com.zenvetia.course.ui.vip.quesitonlib;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.course.R;

public class ExerciseSubjectDetailActivity_ViewBinding implements Unbinder {
  private ExerciseSubjectDetailActivity target;

  @UiThread
  public ExerciseSubjectDetailActivity_ViewBinding(ExerciseSubjectDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExerciseSubjectDetailActivity_ViewBinding(ExerciseSubjectDetailActivity target, View source) {
    this.target = target;

    // The header view is bound as a plain View and needs no type check.
    target.subject_header_view = Utils.findRequiredView(source, R.id.subject_detail_ll, "field 'subject_header_view'");
    target.tv_subject_title = Utils.findRequiredViewAsType(source, R.id.subject_tv_title, "field 'tv_subject_title'", TextView.class);
    target.tv_complete_progress = Utils.findRequiredViewAsType(source, R.id.subject_tv_Progress, "field 'tv_complete_progress'", TextView.class);
    target.pb_complete = Utils.findRequiredViewAsType(source, R.id.subject_pb_Progress, "field 'pb_complete'", ProgressBar.class);
    target.rl_subject_order_exercise = Utils.findRequiredViewAsType(source, R.id.subject_order_exercise_rl, "field 'rl_subject_order_exercise'", RelativeLayout.class);
    target.rl_subject_chapter_exercise = Utils.findRequiredViewAsType(source, R.id.subject_chapter_exercise_rl, "field 'rl_subject_chapter_exercise'", RelativeLayout.class);
    target.tv_order_exercise = Utils.findRequiredViewAsType(source, R.id.subject_tv_order_exercise_progress, "field 'tv_order_exercise'", TextView.class);
    target.tv_chapter_exercise = Utils.findRequiredViewAsType(source, R.id.subject_tv_chapter_exercise_progress, "field 'tv_chapter_exercise'", TextView.class);
    target.ll_error_exercise = Utils.findRequiredViewAsType(source, R.id.subject_error_exercise_ll, "field 'll_error_exercise'", LinearLayout.class);
    target.ll_favorite_exercise = Utils.findRequiredViewAsType(source, R.id.subject_favorite_exercise_ll, "field 'll_favorite_exercise'", LinearLayout.class);
    target.tv_error_exercise_count = Utils.findRequiredViewAsType(source, R.id.subject_tv_error_exercise_count, "field 'tv_error_exercise_count'", TextView.class);
    target.tv_favorite_exercise_count = Utils.findRequiredViewAsType(source, R.id.subject_tv_favorite_exercise_count, "field 'tv_favorite_exercise_count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseSubjectDetailActivity target = this.target;
    // A second unbind call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subject_header_view = null;
    target.tv_subject_title = null;
    target.tv_complete_progress = null;
    target.pb_complete = null;
    target.rl_subject_order_exercise = null;
    target.rl_subject_chapter_exercise = null;
    target.tv_order_exercise = null;
    target.tv_chapter_exercise = null;
    target.ll_error_exercise = null;
    target.ll_favorite_exercise = null;
    target.tv_error_exercise_count = null;
    target.tv_favorite_exercise_count = null;
  }
}
