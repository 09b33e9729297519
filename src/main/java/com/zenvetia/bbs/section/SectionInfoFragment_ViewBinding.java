/*
 * Looks up the list view and outer LinearLayout of a SectionInfoFragment by id inside a given root
 * and stores them in the fragment's fields, then sets both back to null on unbind.
 */
package com.zenvetia.bbs.section;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.bbs.R;
import com.zenvetia.bbs.ui.PostListView;

public class SectionInfoFragment_ViewBinding implements Unbinder {
  private SectionInfoFragment target;

  @UiThread
  public SectionInfoFragment_ViewBinding(SectionInfoFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the field, if the id is absent or the view
    // has another type.
    target.listView = Utils.findRequiredViewAsType(source, R.id.fragment_section_info_listview, "field 'listView'", PostListView.class);
    target.layoutOutter = Utils.findRequiredViewAsType(source, R.id.fragment_section_info_layout_outter, "field 'layoutOutter'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SectionInfoFragment target = this.target;
    // Because target is cleared first, a repeated unbind throws here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.layoutOutter = null;
  }
}
