/*
 * Binds three required views from source into fields of the target in the constructor, then unbind
 * sets those fields and target to null.
 */
package com.zenvetia.staffapp.ui.bbs;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class SectionInfoFragment_ViewBinding<T extends SectionInfoFragment> implements Unbinder {
  protected T target;

  public SectionInfoFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_posts, "field 'listView'", PostListView.class);
    target.btn2Top = Utils.findRequiredViewAsType(source, R.id.btn_2_top, "field 'btn2Top'", Button.class);
    target.layoutOutter = Utils.findRequiredViewAsType(source, R.id.layout_outter, "field 'layoutOutter'", LinearLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.btn2Top = null;
    target.layoutOutter = null;

    this.target = null;
  }
}
