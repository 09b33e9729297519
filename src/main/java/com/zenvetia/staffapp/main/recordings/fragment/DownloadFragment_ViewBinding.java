/*
 * Assigns DownloadFragment's status view and recycler view from the inflated layout, throwing if
 * either view is missing or has another type. unbind nulls both fields and the target, so calling
 * it a second time throws IllegalStateException.
 */
package com.zenvetia.staffapp.main.recordings.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.core.ui.ZenvetiaStatusView;
import com.zenvetia.staffapp.main.R;

public class DownloadFragment_ViewBinding implements Unbinder {
  private DownloadFragment target;

  @UiThread
  public DownloadFragment_ViewBinding(DownloadFragment target, View source) {
    this.target = target;

    target.statusView = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'statusView'", ZenvetiaStatusView.class);
    target.rcyView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'rcyView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusView = null;
    target.rcyView = null;
  }
}
