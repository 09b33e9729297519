/*
 * Connects a SectionChooseDialog to its views. The constructor looks up the cancel and done
 * TextViews and the ListView by id, and each lookup throws if the view is missing or of the wrong
 * type. unbind nulls all three fields and throws on a second call.
 */
package com.zenvetia.bbs.send;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.bbs.R;

public class SectionChooseDialog_ViewBinding implements Unbinder {
  private SectionChooseDialog target;

  @UiThread
  public SectionChooseDialog_ViewBinding(SectionChooseDialog target) {
    // The one-argument form searches the dialog window's decor view, so the content view must
    // already be set for the lookups to succeed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SectionChooseDialog_ViewBinding(SectionChooseDialog target, View source) {
    this.target = target;

    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.dialog_section_select_btn_cancel, "field 'tvCancel'", TextView.class);
    target.tvDone = Utils.findRequiredViewAsType(source, R.id.dialog_section_select_btn_done, "field 'tvDone'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.dialog_section_select_listview, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SectionChooseDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the check above.
    this.target = null;

    target.tvCancel = null;
    target.tvDone = null;
    target.listView = null;
  }
}
