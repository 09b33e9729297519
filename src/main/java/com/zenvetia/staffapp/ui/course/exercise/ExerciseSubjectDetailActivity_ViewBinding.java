package com.zenvetia.staffapp.ui.course.exercise;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ExerciseSubjectDetailActivity_ViewBinding<T extends ExerciseSubjectDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required: a missing view or a view of a different class makes the Utils helper
   * throw, with the quoted field name in the message. subject_header_view is the only one kept as
   * a plain View.
   */
  public ExerciseSubjectDetailActivity_ViewBinding(T target, View source) {
    this.target = target;
    target.subject_header_view = Utils.findRequiredView(source, 2131689825, "field 'subject_header_view'");
    target.tv_subject_title = Utils.findRequiredViewAsType(source, 2131690708, "field 'tv_subject_title'", TextView.class);
    target.tv_complete_progress = Utils.findRequiredViewAsType(source, 2131690710, "field 'tv_complete_progress'", TextView.class);
    target.pb_complete = Utils.findRequiredViewAsType(source, 2131690711, "field 'pb_complete'", ProgressBar.class);
    target.rl_subject_order_exercise = Utils.findRequiredViewAsType(source, 2131689826, "field 'rl_subject_order_exercise'", RelativeLayout.class);
    target.rl_subject_chapter_exercise = Utils.findRequiredViewAsType(source, 2131689830, "field 'rl_subject_chapter_exercise'", RelativeLayout.class);
    target.tv_order_exercise = Utils.findRequiredViewAsType(source, 2131689829, "field 'tv_order_exercise'", TextView.class);
    target.tv_chapter_exercise = Utils.findRequiredViewAsType(source, 2131689833, "field 'tv_chapter_exercise'", TextView.class);
    target.ll_error_exercise = Utils.findRequiredViewAsType(source, 2131689834, "field 'll_error_exercise'", LinearLayout.class);
    target.ll_favorite_exercise = Utils.findRequiredViewAsType(source, 2131689836, "field 'll_favorite_exercise'", LinearLayout.class);
    target.tv_error_exercise_count = Utils.findRequiredViewAsType(source, 2131689835, "field 'tv_error_exercise_count'", TextView.class);
    target.tv_favorite_exercise_cout = Utils.findRequiredViewAsType(source, 2131689837, "field 'tv_favorite_exercise_cout'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
    target.tv_favorite_exercise_cout = null;
    this.target = null;
  }
}
