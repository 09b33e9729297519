/*
 * Connects the member-choosing screen's views to its fields and click handlers. The constructor
 * finds the search label, recent-contacts list, selection count label, OK button and
 * choose-in-framework layout under a root view, and stores four of them on the activity. The four
 * clickable views get debounced listeners that call onSearch, onSelectCountClick, onOkClick and
 * onClick. The view fields keep those views so unbind can remove their listeners.
 */
package com.zenvetia.imkitsdk.base.chat.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.imkitsdk.R;

public class GroupMenberChooseActivity_ViewBinding implements Unbinder {
  public GroupMenberChooseActivity target;

  public View searchView;

  public View selectCountView;

  public View okView;

  public View chooseInFrameworkView;

  @UiThread
  public GroupMenberChooseActivity_ViewBinding(GroupMenberChooseActivity target) {
    // The window's decor view is used as the root, so the content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupMenberChooseActivity_ViewBinding(final GroupMenberChooseActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'mTvSearch' and method 'onSearch'");
    // The description strings name the field and method in the error raised when a view is missing
    // or is not a TextView.
    target.mTvSearch = Utils.castView(view, R.id.tv_search, "field 'mTvSearch'", TextView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearch();
      }
    });
    target.mRvRecentContacts = Utils.findRequiredViewAsType(source, R.id.rv_recent_contacts, "field 'mRvRecentContacts'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_select_count, "field 'mTvSelectCount' and method 'onSelectCountClick'");
    target.mTvSelectCount = Utils.castView(view, R.id.tv_select_count, "field 'mTvSelectCount'", TextView.class);
    selectCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectCountClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'onOkClick'");
    target.mBtnOk = Utils.castView(view, R.id.btn_ok, "field 'mBtnOk'", TextView.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClick();
      }
    });
    // This layout has a click handler but no field on the activity, so this binding is the only
    // place that holds it for unbind.
    view = Utils.findRequiredView(source, R.id.ll_choose_in_framework, "method 'onClick'");
    chooseInFrameworkView = view;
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
    // Works once only: target is cleared first, so a second call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSearch = null;
    target.mRvRecentContacts = null;
    target.mTvSelectCount = null;
    target.mBtnOk = null;

    searchView.setOnClickListener(null);
    searchView = null;
    selectCountView.setOnClickListener(null);
    selectCountView = null;
    okView.setOnClickListener(null);
    okView = null;
    chooseInFrameworkView.setOnClickListener(null);
    chooseInFrameworkView = null;
  }
}
