/*
 * Fills the ViewHolder's six view fields from a row view when it is constructed and nulls them
 * again in unbind, which throws IllegalStateException if called a second time.
 */
package com.zenvetia.staffapp.ui.course;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CourseQuestionsAdapter$ViewHolder_ViewBinding<T extends CourseQuestionsAdapter.ViewHolder>
    implements Unbinder
{
  protected T target;

  public CourseQuestionsAdapter$ViewHolder_ViewBinding(T target, View source)
  {
    this.target = target;
    // background is looked up as a plain View with no cast, since it only receives a background
    // resource.
    target.background = Utils.findRequiredView(source, 2131690560, "field 'background'");
    target.tv_title = Utils.a(source, 2131690562, "field 'tv_title'", TextView.class);
    target.tv_studentProgress = Utils.a(source, 2131690565, "field 'tv_studentProgress'", TextView.class);
    target.tv_teacherProgress = Utils.a(source, 2131690568, "field 'tv_teacherProgress'", TextView.class);
    target.pb_student = Utils.a(source, 2131690566, "field 'pb_student'", ProgressBar.class);
    target.pb_teacher = Utils.a(source, 2131690569, "field 'pb_teacher'", ProgressBar.class);
  }

  @Override
  public void unbind()
  {
    T target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    target.background = null;
    target.tv_title = null;
    target.tv_studentProgress = null;
    target.tv_teacherProgress = null;
    target.pb_student = null;
    target.pb_teacher = null;
    // Clearing target makes any later unbind call fail the check above.
    this.target = null;
  }
}
