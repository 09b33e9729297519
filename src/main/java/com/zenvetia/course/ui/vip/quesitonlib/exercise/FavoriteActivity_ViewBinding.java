/*
 * Copies views found in a source hierarchy into fields of a FavoriteActivity target and sends
 * clicks from four of those views to the target's onClick. The constructor does every lookup at
 * once. Butterknife's required-view helpers throw if an id is missing, and the quoted description
 * names the field or method in that error. unbind reverses the work: it nulls the target's fields,
 * detaches the click listeners and drops its own references. It can run only once, because a
 * second call finds target null and throws.
 */
package com.zenvetia.course.ui.vip.quesitonlib.exercise;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.course.R;
import com.zenvetia.course.ui.vip.quesitonlib.exercise.swiperecyclerview.SwipeMenuRecyclerView;

public class FavoriteActivity_ViewBinding<T extends FavoriteActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach this view's listener; the other three private view fields have
   * the same role.
   */
  private View labelView;

  private View searchBtnView;

  private View chooseAllView;

  private View cancelCollectView;

  public FavoriteActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", SwipeMenuRecyclerView.class);
    target.mSearchEdit = Utils.findRequiredViewAsType(source, R.id.et_search_edit, "field 'mSearchEdit'", EditText.class);
    // Fetched untyped first because the same view serves as both a field and a click source;
    // castView then checks its type for the field alone.
    view = Utils.findRequiredView(source, R.id.iv_label, "field 'mLabel' and method 'onClick'");
    target.mLabel = Utils.castView(view, R.id.iv_label, "field 'mLabel'", ImageView.class);
    labelView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, then forwards to the target's single onClick, which tells views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mReLayout = Utils.findRequiredViewAsType(source, R.id.relayout_favorite, "field 'mReLayout'", RelativeLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.bar, "field 'mToolbar'", Toolbar.class);
    target.mBottomBar = Utils.findRequiredView(source, R.id.check_bottom, "field 'mBottomBar'");
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    view = Utils.findRequiredView(source, R.id.text_search, "field 'mSearchBtn' and method 'onClick'");
    target.mSearchBtn = Utils.castView(view, R.id.text_search, "field 'mSearchBtn'", TextView.class);
    searchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mProgressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    // This view gets only a click binding, so no target field is assigned.
    view = Utils.findRequiredView(source, R.id.text_selectAll, "method 'onClick'");
    chooseAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_remove, "method 'onClick'");
    cancelCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after the bindings were cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mList = null;
    target.mSearchEdit = null;
    target.mLabel = null;
    target.mReLayout = null;
    target.mToolbar = null;
    target.mBottomBar = null;
    target.mEmptyView = null;
    target.mSearchBtn = null;
    target.mProgressBar = null;

    // Listeners are removed so the anonymous listeners, which capture target, no longer reach it
    // from the views.
    labelView.setOnClickListener(null);
    labelView = null;
    searchBtnView.setOnClickListener(null);
    searchBtnView = null;
    chooseAllView.setOnClickListener(null);
    chooseAllView = null;
    cancelCollectView.setOnClickListener(null);
    cancelCollectView = null;

    // Cleared last, so any later call hits the guard above.
    this.target = null;
  }
}
