/*
 * Fills the activity's six bound view fields by looking each one up by id in the activity layout,
 * and nulls them on unbind. Most lookups check the view's class through findRequiredViewAsType.
 * schoolBottomBar and toggleView are plain View lookups with no class check.
 */
package com.zenvetia.staffapp.ui.school;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.yinglan.scrolllayout.ScrollLayout;
import com.zenvetia.staffapp.R;

public class SchoolMapActivity_ViewBinding<T extends SchoolMapActivity> implements Unbinder {
  protected T target;

  /**
   * Runs from ButterKnife.bind in onCreate, before the map, list and scroll layout are used.
   */
  public SchoolMapActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);
    target.schoolListView = Utils.findRequiredViewAsType(source, R.id.school_list_view, "field 'schoolListView'", ListView.class);
    target.scrollLayout = Utils.findRequiredViewAsType(source, R.id.school_scroll_layout, "field 'scrollLayout'", ScrollLayout.class);
    target.schoolBottomBar = Utils.findRequiredView(source, R.id.school_bottom_bar, "field 'schoolBottomBar'");
    target.toggleView = Utils.findRequiredView(source, R.id.video_list_toggle_view, "field 'toggleView'");
    target.headerText2 = Utils.findRequiredViewAsType(source, R.id.header_text2, "field 'headerText2'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding works only once: target is nulled at the end, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mapView = null;
    target.schoolListView = null;
    target.scrollLayout = null;
    target.schoolBottomBar = null;
    target.toggleView = null;
    target.headerText2 = null;

    this.target = null;
  }
}
