/*
 * Connects a SectionChooseAdapter.ViewHolder to its row view. The constructor looks up the name
 * TextView and the check ImageView by id, and each lookup throws if the view is missing or of the
 * wrong type. unbind nulls both fields and throws when called a second time.
 */
package com.zenvetia.bbs.send;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.bbs.R;

public class SectionChooseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SectionChooseAdapter.ViewHolder target;

  @UiThread
  public SectionChooseAdapter$ViewHolder_ViewBinding(SectionChooseAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.item_section_select_tv_name, "field 'tvName'", TextView.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.item_section_select_btn, "field 'button'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SectionChooseAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are, so a repeat call hits the check above.
    this.target = null;

    target.tvName = null;
    target.button = null;
  }
}
