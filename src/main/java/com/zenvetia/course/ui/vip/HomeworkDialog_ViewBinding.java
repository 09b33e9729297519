/*
 * Binds HomeworkDialog to its layout: the constructor assigns the close button and the homework
 * ListView, and fails if either id is missing or has another type. unbind sets both fields and the
 * target to null, and a second call throws IllegalStateException.
 */
package com.zenvetia.course.ui.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.course.R;

public class HomeworkDialog_ViewBinding<T extends HomeworkDialog> implements Unbinder {
  protected T target;

  public HomeworkDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.viewCourseWorkCanel = Utils.findRequiredViewAsType(source, R.id.view_course_work_canel, "field 'viewCourseWorkCanel'", ImageView.class);
    target.viewCoursewareListview = Utils.findRequiredViewAsType(source, R.id.view_courseware_listview, "field 'viewCoursewareListview'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewCourseWorkCanel = null;
    target.viewCoursewareListview = null;

    this.target = null;
  }
}
