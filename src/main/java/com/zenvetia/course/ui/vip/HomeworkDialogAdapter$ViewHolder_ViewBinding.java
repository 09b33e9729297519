/*
 * Binds HomeworkDialogAdapter.ViewHolder: the constructor looks up the status icon and name views
 * in a list row and assigns them to the holder, and fails if either id is missing or has another
 * type. unbind clears both fields and the target, so calling it a second time throws
 * IllegalStateException.
 */
package com.zenvetia.course.ui.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.course.R;

public class HomeworkDialogAdapter$ViewHolder_ViewBinding<T extends HomeworkDialogAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public HomeworkDialogAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.itemViewCoursewareDownloadbtn = Utils.findRequiredViewAsType(source, R.id.item_viewCoursewareDownloadbtn, "field 'itemViewCoursewareDownloadbtn'", ImageView.class);
    target.itemViewCoursewareName = Utils.findRequiredViewAsType(source, R.id.item_viewCoursewareName, "field 'itemViewCoursewareName'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemViewCoursewareDownloadbtn = null;
    target.itemViewCoursewareName = null;

    this.target = null;
  }
}
