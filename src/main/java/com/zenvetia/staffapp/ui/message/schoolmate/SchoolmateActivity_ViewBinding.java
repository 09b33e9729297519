package com.zenvetia.staffapp.ui.message.schoolmate;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvetia.staffapp.R;
import com.zenvetia.core.ui.customView.NonScrollableGridView;

/**
 * Binds the activity's views by id and routes Cancel and Ensure clicks to onViewClick. unbind
 * undoes all of it.
 */
public class SchoolmateActivity_ViewBinding<T extends SchoolmateActivity> implements Unbinder {
  protected T target;

  private View cancelView;

  private View ensureView;

  public SchoolmateActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mSchoolmateListView = Utils.findRequiredViewAsType(source, R.id.schoolmate_listView, "field 'mSchoolmateListView'", PullToRefreshListView.class);
    target.contentLl = Utils.findRequiredViewAsType(source, R.id.content_ll, "field 'contentLl'", LinearLayout.class);
    target.mLearnTv = Utils.findRequiredViewAsType(source, R.id.mLearntime_text_view, "field 'mLearnTv'", TextView.class);
    target.mLearnGv = Utils.findRequiredViewAsType(source, R.id.mLearntime_GridView, "field 'mLearnGv'", NonScrollableGridView.class);
    target.mLocTv = Utils.findRequiredViewAsType(source, R.id.mLocation_text_view, "field 'mLocTv'", TextView.class);
    target.mLocGv = Utils.findRequiredViewAsType(source, R.id.mLocation_GridView, "field 'mLocGv'", NonScrollableGridView.class);
    target.rightLayout = Utils.findRequiredViewAsType(source, R.id.right_layout, "field 'rightLayout'", LinearLayout.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.d_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    // Both buttons go to the same onViewClick, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.mRightLayout_Cancel, "field 'cancelBtn' and method 'onViewClick'");
    target.cancelBtn = Utils.castView(view, R.id.mRightLayout_Cancel, "field 'cancelBtn'", Button.class);
    // Kept so unbind can detach the listener.
    cancelView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a double tap on
    // Ensure sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mRightLayout_Ensure, "field 'ensureBtn' and method 'onViewClick'");
    target.ensureBtn = Utils.castView(view, R.id.mRightLayout_Ensure, "field 'ensureBtn'", Button.class);
    ensureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.emptyRl = Utils.findRequiredViewAsType(source, R.id.empty_rl, "field 'emptyRl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSchoolmateListView = null;
    target.contentLl = null;
    target.mLearnTv = null;
    target.mLearnGv = null;
    target.mLocTv = null;
    target.mLocGv = null;
    target.rightLayout = null;
    target.mDrawerLayout = null;
    target.cancelBtn = null;
    target.ensureBtn = null;
    target.emptyRl = null;

    // Listeners are detached so the buttons no longer call into the activity.
    cancelView.setOnClickListener(null);
    cancelView = null;
    ensureView.setOnClickListener(null);
    ensureView = null;

    this.target = null;
  }
}
