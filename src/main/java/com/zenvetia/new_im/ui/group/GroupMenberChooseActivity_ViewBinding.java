/*
 * Wires GroupMenberChooseActivity's views and click handlers. The constructor looks up four
 * clickable views and the list under the given root. It assigns three TextView fields and the
 * RecyclerView to the activity and installs debouncing listeners that call onSearch,
 * onSelectCountClick, onOkClick and onClick. unbind reverses this once by clearing the activity's
 * fields and every listener; a second call throws.
 */
package com.zenvetia.new_im.ui.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.message.R;

public class GroupMenberChooseActivity_ViewBinding implements Unbinder {
  private GroupMenberChooseActivity target;

  /**
   * Each of these four view fields is kept only so unbind can remove that view's click listener.
   */
  private View view2131689718;

  private View view2131690127;

  private View view2131689959;

  private View view2131689719;

  @UiThread
  public GroupMenberChooseActivity_ViewBinding(GroupMenberChooseActivity target) {
    // The window's decor view is the lookup root, so every id in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupMenberChooseActivity_ViewBinding(final GroupMenberChooseActivity target, View source
      ) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'mTvSearch' and method 'onSearch'"
        );
    target.mTvSearch = Utils.castView(view, R.id.tv_search, "field 'mTvSearch'", TextView.class);
    view2131689718 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearch();
      }
    });
    target.mRvRecentContacts = Utils.findRequiredViewAsType(source, R.id.rv_recent_contacts, "field 'mRvRecentContacts'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_select_count, "field 'mTvSelectCount' and method 'onSelectCountClick'"
        );
    target.mTvSelectCount = Utils.castView(view, R.id.tv_select_count, "field 'mTvSelectCount'", TextView.class);
    view2131690127 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectCountClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'onOkClick'");
    target.mBtnOk = Utils.castView(view, R.id.btn_ok, "field 'mBtnOk'", TextView.class);
    view2131689959 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClick();
      }
    });
    // This view gets a listener but is stored in no activity field; onClick receives the clicked
    // view so its switch can match the id.
    view = Utils.findRequiredView(source, R.id.ll_choose_in_framework, "method 'onClick'");
    view2131689719 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupMenberChooseActivity target = this.target;
    // The target is nulled right after this check, so only the first unbind call proceeds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSearch = null;
    target.mRvRecentContacts = null;
    target.mTvSelectCount = null;
    target.mBtnOk = null;

    view2131689718.setOnClickListener(null);
    view2131689718 = null;
    view2131690127.setOnClickListener(null);
    view2131690127 = null;
    view2131689959.setOnClickListener(null);
    view2131689959 = null;
    view2131689719.setOnClickListener(null);
    view2131689719 = null;
  }
}
