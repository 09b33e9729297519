/*
 * Finds the activity's three required views under a root view, which is the window's decor view by
 * default, and assigns them to its fields; unbind clears them again. Both run on the UI thread.
 */
package com.zenvetia.staffapp.main.recordings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.core.ui.ZenvetiaStatusView;
import com.zenvetia.staffapp.main.R;

public class RecordingsSearchActivity_ViewBinding implements Unbinder {
  private RecordingsSearchActivity target;

  @UiThread
  public RecordingsSearchActivity_ViewBinding(RecordingsSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordingsSearchActivity_ViewBinding(RecordingsSearchActivity target, View source) {
    this.target = target;

    target.statusView = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'statusView'", ZenvetiaStatusView.class);
    target.tvSearchResult = Utils.findRequiredViewAsType(source, R.id.tv_search_result_size, "field 'tvSearchResult'", TextView.class);
    target.rcyView = Utils.findRequiredViewAsType(source, R.id.rcy_search, "field 'rcyView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordingsSearchActivity target = this.target;
    // Because target is cleared first, a second unbind throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusView = null;
    target.tvSearchResult = null;
    target.rcyView = null;
  }
}
