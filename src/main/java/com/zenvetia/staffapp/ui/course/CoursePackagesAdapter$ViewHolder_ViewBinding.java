/*
 * Fills the seven view fields of a CoursePackagesAdapter card holder from its inflated layout, and
 * clears them again on unbind. Each lookup is required, so a card layout that lacks one of these
 * ids or holds the wrong view type fails at holder creation, with the quoted field name in the
 * message. background is bound as a plain View because the adapter only sets its background
 * resource. unbind can run once; after that the target reference is null and a repeat call throws
 * IllegalStateException.
 */
package com.zenvetia.staffapp.ui.course;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class CoursePackagesAdapter$ViewHolder_ViewBinding<T extends CoursePackagesAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public CoursePackagesAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.background = Utils.findRequiredView(source, R.id.background, "field 'background'");
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_studentProgress = Utils.findRequiredViewAsType(source, R.id.tv_studentProgress, "field 'tv_studentProgress'", TextView.class);
    target.tv_teacherProgress = Utils.findRequiredViewAsType(source, R.id.tv_teacherProgress, "field 'tv_teacherProgress'", TextView.class);
    target.pb_student = Utils.findRequiredViewAsType(source, R.id.pb_student, "field 'pb_student'", ProgressBar.class);
    target.pb_teacher = Utils.findRequiredViewAsType(source, R.id.pb_teacher, "field 'pb_teacher'", ProgressBar.class);
    target.tv_present = Utils.findRequiredViewAsType(source, R.id.tv_present, "field 'tv_present'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.background = null;
    target.tv_title = null;
    target.tv_studentProgress = null;
    target.tv_teacherProgress = null;
    target.pb_student = null;
    target.pb_teacher = null;
    target.tv_present = null;

    this.target = null;
  }
}
