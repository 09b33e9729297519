/*
 * Connects a SectionChooseAdapter.TitleHolder to its row view. The constructor looks up the title
 * TextView by id and throws if it is absent or of the wrong type. unbind clears the reference and
 * may run only once.
 */
package com.zenvetia.bbs.send;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.bbs.R;

public class SectionChooseAdapter$TitleHolder_ViewBinding implements Unbinder {
  private SectionChooseAdapter.TitleHolder target;

  @UiThread
  public SectionChooseAdapter$TitleHolder_ViewBinding(SectionChooseAdapter.TitleHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.item_section_title_textview, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SectionChooseAdapter.TitleHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
