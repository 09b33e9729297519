/*
 * Fills a SystemMessageAdapter.ViewHolder with the five views of one message row, looked up under
 * the row's root view. unbind clears them again, and a second unbind throws IllegalStateException.
 */
package com.zenvetia.message.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.message.R;

public class SystemMessageAdapter$ViewHolder_ViewBinding<T extends SystemMessageAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public SystemMessageAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.sysTitle = Utils.findRequiredViewAsType(source, R.id.tv_sys_title, "field 'sysTitle'", TextView.class);
    target.sysContent = Utils.findRequiredViewAsType(source, R.id.tv_sys_content, "field 'sysContent'", TextView.class);
    target.sysMore = Utils.findRequiredViewAsType(source, R.id.tv_sys_more, "field 'sysMore'", TextView.class);
    // The divider is bound as a plain View, so it is looked up without the type check used for the
    // four text views.
    target.sysMoreLine = Utils.findRequiredView(source, R.id.v_sys_more_line, "field 'sysMoreLine'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so this guard turns a repeated call into an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTime = null;
    target.sysTitle = null;
    target.sysContent = null;
    target.sysMore = null;
    target.sysMoreLine = null;

    this.target = null;
  }
}
