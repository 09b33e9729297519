/*
 * Fills the annotated fields of a CourseQuestionsAdapter row holder with the views found in that
 * row's layout, checking each view's type. The holder's constructor runs this binding once per
 * created row, and unbind clears the same six fields.
 */
package com.zenvetia.course.ui.vip.quesitonlib;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.course.R;

public class CourseQuestionsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CourseQuestionsAdapter.ViewHolder target;

  @UiThread
  public CourseQuestionsAdapter$ViewHolder_ViewBinding(CourseQuestionsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The background is bound as a plain View because only its background resource is changed.
    target.background = Utils.findRequiredView(source, R.id.course_packagelist_item_bg, "field 'background'");
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.course_packagelist_item_tv_title, "field 'tv_title'", TextView.class);
    target.tv_studentProgress = Utils.findRequiredViewAsType(source, R.id.course_packagelist_item_tv_studentProgress, "field 'tv_studentProgress'", TextView.class);
    target.tv_teacherProgress = Utils.findRequiredViewAsType(source, R.id.course_packagelist_item_tv_teacherProgress, "field 'tv_teacherProgress'", TextView.class);
    target.pb_student = Utils.findRequiredViewAsType(source, R.id.course_packagelist_item_pb_studentProgress, "field 'pb_student'", ProgressBar.class);
    target.pb_teacher = Utils.findRequiredViewAsType(source, R.id.course_packagelist_item_pb_teacherProgress, "field 'pb_teacher'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseQuestionsAdapter.ViewHolder target = this.target;
    // Clearing target first makes a second unbind call fail instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.background = null;
    target.tv_title = null;
    target.tv_studentProgress = null;
    target.tv_teacherProgress = null;
    target.pb_student = null;
    target.pb_teacher = null;
  }
}
