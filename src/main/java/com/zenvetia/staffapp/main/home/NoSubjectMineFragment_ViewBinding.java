/*
 * Binds the views of a NoSubjectMineFragment layout to the fragment's fields, sends clicks on
 * three views to the fragment's onViewClicked, and undoes all of it in unbind. The constructor
 * looks up five views by id and casts each to its field type, and ButterKnife's Utils throws if a
 * view is absent. It then sets debounced click listeners on the three clickable views and keeps
 * each view in a field so unbind can detach its listener. Each binding can be unbound only once.
 */
package com.zenvetia.staffapp.main.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.main.R;

public class NoSubjectMineFragment_ViewBinding implements Unbinder {
  private NoSubjectMineFragment target;

  /**
   * Kept only so unbind can remove the listener set in the constructor; the two fields below serve
   * the same role for the other clickable views.
   */
  private View view7f0901d0;

  private View view7f090391;

  private View view7f090208;

  @UiThread
  public NoSubjectMineFragment_ViewBinding(final NoSubjectMineFragment target, View source) {
    this.target = target;

    View view;
    target.userInfoLayout = Utils.findRequiredViewAsType(source, R.id.rl_user_info, "field 'userInfoLayout'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.fragment_home_mine_tv_name, "field 'tvName'", TextView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.fragment_home_mine_iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.fragment_mine_title_tv, "field 'titleTv'", TextView.class);
    target.mTvNewMsgCount = Utils.findRequiredViewAsType(source, R.id.tv_new_msg_count, "field 'mTvNewMsgCount'", TextView.class);
    // All three clickable views share onViewClicked, which receives the clicked view so it can
    // tell them apart.
    view = Utils.findRequiredView(source, R.id.fragment_mine_content_tv, "method 'onViewClicked'");
    view7f0901d0 = view;
    // ButterKnife's debouncing listener drops a repeat click that arrives before the previous one
    // has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_home_mine_next_page, "method 'onViewClicked'");
    view7f090391 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_homepage_iv_msg, "method 'onViewClicked'");
    view7f090208 = view;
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
    // Clearing target before anything else means a second unbind finds it null and throws instead
    // of clearing twice.
    NoSubjectMineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userInfoLayout = null;
    target.tvName = null;
    target.iv_avatar = null;
    target.titleTv = null;
    target.mTvNewMsgCount = null;

    // Removing the listeners stops these views from calling back into a fragment whose bound
    // fields are now null.
    view7f0901d0.setOnClickListener(null);
    view7f0901d0 = null;
    view7f090391.setOnClickListener(null);
    view7f090391 = null;
    view7f090208.setOnClickListener(null);
    view7f090208 = null;
  }
}
