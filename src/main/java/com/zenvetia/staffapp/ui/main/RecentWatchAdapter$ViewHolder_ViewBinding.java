/*
 * Binds the three view fields of a recent-watch row holder by id when constructed. ButterKnife
 * throws if a view is missing or of another type. unbind clears the fields again.
 */
package com.zenvetia.staffapp.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class RecentWatchAdapter$ViewHolder_ViewBinding<T extends RecentWatchAdapter.ViewHolder>
    implements Unbinder {
  protected T target;

  public RecentWatchAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_recentwatch_background, "field 'ivBackground'", ImageView.class);
    target.tvWatchPro = Utils.findRequiredViewAsType(source, R.id.tv_recentwatch_process, "field 'tvWatchPro'", TextView.class);
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.content_course_name, "field 'tvCourseName'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.ivBackground = null;
    target.tvWatchPro = null;
    target.tvCourseName = null;

    this.target = null;
  }
}
