/*
 * Wires MonthClockRecordActivity's annotated fields and click handlers to views found in its
 * window, and undoes this in unbind. The refresh view is stored in a field and also given a
 * debounced listener that calls onErrorRefresh. The back view only gets a listener that calls
 * onClickBackBtn. Both views are also kept here so that unbind can remove their listeners.
 */
package com.zenvetia.ehr.attendance.monthclock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvetia.ehr.R;

public class MonthClockRecordActivity_ViewBinding implements Unbinder {
  private MonthClockRecordActivity target;

  private View refreshButton;

  private View backButton;

  @UiThread
  public MonthClockRecordActivity_ViewBinding(MonthClockRecordActivity target) {
    // The window's decor view is the search root, so setContentView must already have run when
    // binding. onCreate calls ButterKnife.bind after setting the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MonthClockRecordActivity_ViewBinding(final MonthClockRecordActivity target, View view) {
    this.target = target;

    // Each required lookup throws when its id is absent from the layout, and names the field in
    // the message.
    target.mRecordList = Utils.findRequiredViewAsType(view, R.id.m_record_list, "field 'mRecordList'", PullToRefreshListView.class);
    target.mTitleView = Utils.findRequiredView(view, R.id.toolbar, "field 'mTitleView'");
    target.mErrorView = Utils.findRequiredView(view, R.id.m_error_layout, "field 'mErrorView'");
    View refreshView = Utils.findRequiredView(view, R.id.m_refresh_net_btn, "field 'mRefreshView' and method 'onErrorRefresh'");
    target.mRefreshView = refreshView;
    refreshButton = refreshView;
    refreshView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onErrorRefresh();
      }
    });
    target.mErrorTxt = Utils.findRequiredViewAsType(view, R.id.m_clock_error_tip_tv, "field 'mErrorTxt'", TextView.class);
    target.mTitleTxt = Utils.findRequiredViewAsType(view, R.id.m_clock_in_tv, "field 'mTitleTxt'", TextView.class);
    backButton = Utils.findRequiredView(view, R.id.clock_net_back_ib, "method 'onClickBackBtn'");
    backButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBackBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MonthClockRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecordList = null;
    target.mTitleView = null;
    target.mErrorView = null;
    target.mRefreshView = null;
    target.mErrorTxt = null;
    target.mTitleTxt = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the finished activity.
    refreshButton.setOnClickListener(null);
    refreshButton = null;
    backButton.setOnClickListener(null);
    backButton = null;
  }
}
