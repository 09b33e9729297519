/*
 * Fills TeacherMessageActivity's three view fields from the given root view by id, and nulls them
 * again on unbind.
 */
package com.zenvetia.message.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.message.R;

public class TeacherMessageActivity_ViewBinding<T extends TeacherMessageActivity> implements Unbinder {
  protected T target;

  public TeacherMessageActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted field name appears in that message.
    target.teacherListView = Utils.findRequiredViewAsType(source, R.id.teacher_list_view, "field 'teacherListView'", ListView.class);
    target.rlNodata = Utils.findRequiredViewAsType(source, R.id.rl_nodata, "field 'rlNodata'", RelativeLayout.class);
    target.mBtnMore = Utils.findRequiredViewAsType(source, R.id.btn_more, "field 'mBtnMore'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently clearing nothing, since target is nulled after
    // the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.teacherListView = null;
    target.rlNodata = null;
    target.mBtnMore = null;

    this.target = null;
  }
}
