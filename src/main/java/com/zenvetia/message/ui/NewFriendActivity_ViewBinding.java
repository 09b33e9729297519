/*
 * Wires the views of NewFriendActivity's layout into its fields and sends login-button clicks and
 * list-row taps to its onClick and onItemClick methods. The constructor does every lookup at once,
 * and unbind undoes them. A binding is single-use: after unbind it holds no target, and a second
 * unbind throws.
 */
package com.zenvetia.message.ui;


import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.message.R;

public class NewFriendActivity_ViewBinding<T extends NewFriendActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener after the target's own field has been set to
   * null.
   */
  private View btnLoginView;

  private View friendListView;

  public NewFriendActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the error ButterKnife raises when the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.rlNodata = Utils.findRequiredViewAsType(source, R.id.message_no_data_rl, "field 'rlNodata'", RelativeLayout.class);
    target.mNodataTv = Utils.findRequiredViewAsType(source, R.id.message_no_data, "field 'mNodataTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.message_newfriend_lv, "field 'mFriendListView' and method 'onItemClick'");
    target.mFriendListView = Utils.castView(view, R.id.message_newfriend_lv, "field 'mFriendListView'", ListView.class);
    friendListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the row position is passed on; the parent view, the row view and the row id are
        // dropped.
        target.onItemClick(p2);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so this check makes a second call fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnLogin = null;
    target.rlNodata = null;
    target.mNodataTv = null;
    target.mFriendListView = null;

    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    ((AdapterView<?>) friendListView).setOnItemClickListener(null);
    friendListView = null;

    this.target = null;
  }
}
