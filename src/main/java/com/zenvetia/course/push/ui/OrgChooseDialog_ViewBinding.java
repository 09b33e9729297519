/*
 * ButterKnife binding for OrgChooseDialog. It finds recyclerView in the dialog's decor view and
 * wires the close and done views to onViewClicked through DebouncingOnClickListener, which ignores
 * rapid repeat taps. unbind clears the field and both listeners, and it may run only once.
 */
package com.zenvetia.course.push.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.course.R;

public class OrgChooseDialog_ViewBinding implements Unbinder {
  private OrgChooseDialog target;

  /**
   * Kept so unbind can detach the close listener.
   */
  private View view2131493525;

  /**
   * Kept so unbind can detach the done listener.
   */
  private View view2131493941;

  @UiThread
  public OrgChooseDialog_ViewBinding(OrgChooseDialog target) {
    // Binds against the window's decor view, so the content layout must already be set, as
    // onCreate does before calling ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrgChooseDialog_ViewBinding(final OrgChooseDialog target, View source) {
    this.target = target;

    View view;
    // findRequired lookups throw if the layout lacks the view, naming the field or method in the
    // message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    view2131493525 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_done, "method 'onViewClicked'");
    view2131493941 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrgChooseDialog target = this.target;
    // A second unbind is rejected with an exception rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    view2131493525.setOnClickListener(null);
    view2131493525 = null;
    view2131493941.setOnClickListener(null);
    view2131493941 = null;
  }
}
