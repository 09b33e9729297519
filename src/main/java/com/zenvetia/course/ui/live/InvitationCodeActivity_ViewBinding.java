/*
 * Connects InvitationCodeActivity to its layout: it finds the code field, the error text and the
 * enter-live button, and routes clicks on both enter buttons to onViewClicked. unbind reverses all
 * of it.
 */
package com.zenvetia.course.ui.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.course.R;

public class InvitationCodeActivity_ViewBinding implements Unbinder {
  private InvitationCodeActivity target;

  /**
   * Kept only so that unbind can detach the click listener of enter_live_tv.
   */
  private View view2131493250;

  /**
   * Kept only so that unbind can detach the click listener of enter_point_tv.
   */
  private View view2131493251;

  @UiThread
  public InvitationCodeActivity_ViewBinding(InvitationCodeActivity target) {
    // Without an explicit root, the window's decor view is searched, so the ids may sit anywhere
    // in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvitationCodeActivity_ViewBinding(final InvitationCodeActivity target, View source) {
    this.target = target;

    View view;
    target.invitationEt = Utils.findRequiredViewAsType(source, R.id.invitation_et, "field 'invitationEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.enter_live_tv, "field 'enterLiveTv' and method 'onViewClicked'");
    target.enterLiveTv = Utils.castView(view, R.id.enter_live_tv, "field 'enterLiveTv'", TextView.class);
    view2131493250 = view;
    // Taps go through ButterKnife's debouncing listener, which ignores repeat clicks in quick
    // succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.errorTv = Utils.findRequiredViewAsType(source, R.id.error_tv, "field 'errorTv'", TextView.class);
    // enter_point_tv has no field, so it is looked up only to attach the handler; onViewClicked
    // tells the two buttons apart by id.
    view = Utils.findRequiredView(source, R.id.enter_point_tv, "method 'onViewClicked'");
    view2131493251 = view;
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
    InvitationCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.invitationEt = null;
    target.enterLiveTv = null;
    target.errorTv = null;

    // Removing the listeners drops the reference to the activity that the anonymous handlers hold.
    view2131493250.setOnClickListener(null);
    view2131493250 = null;
    view2131493251.setOnClickListener(null);
    view2131493251 = null;
  }
}
