/*
 * Finds TeacherListActivity's empty-state view and teacher list by id and assigns them to its
 * fields; unbind clears both and then drops the target.
 */
package com.zenvetia.staffapp.ui.message;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class TeacherListActivity_ViewBinding<T extends TeacherListActivity> implements Unbinder {
  protected T target;

  public TeacherListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Bound as a plain View with no type check, unlike the list, which must be a ListView.
    target.mTeacherEmpty = Utils.findRequiredView(source, R.id.rl_nodata, "field 'mTeacherEmpty'");
    target.teacherList = Utils.findRequiredViewAsType(source, R.id.teacher_list_view, "field 'teacherList'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTeacherEmpty = null;
    target.teacherList = null;

    this.target = null;
  }
}
