/*
 * Binds the activity's three views by id. findRequiredViewAsType fails when a view is missing or
 * has the wrong type. unbind clears the fields again.
 */
package com.zenvetia.staffapp.ui.bbs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvetia.staffapp.R;

public class HomeRobSofaActivity_ViewBinding<T extends HomeRobSofaActivity> implements Unbinder {
  protected T target;

  public HomeRobSofaActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.fragmentHomepageListView = Utils.findRequiredViewAsType(source, R.id.fragment_homepage_listView, "field 'fragmentHomepageListView'", PullToRefreshListView.class);
    target.activityRobSofaNullData = Utils.findRequiredViewAsType(source, R.id.activity_rob_sofa_null_data, "field 'activityRobSofaNullData'", ImageView.class);
    target.activityRoboSofaNum = Utils.findRequiredViewAsType(source, R.id.activity_roboSofa_num, "field 'activityRoboSofaNum'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fragmentHomepageListView = null;
    target.activityRobSofaNullData = null;
    target.activityRoboSofaNum = null;

    this.target = null;
  }
}
