/*
 * Assigns the footer holder's progress bar and text view from the inflated footer layout, and
 * unbind sets both back to null; calling unbind twice throws because target is cleared on the
 * first call.
 */
package com.zenvetia.usercenter.material.adpage.collect;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.usercenter.R;

public class AdCollectAdapter$FooterViewHolder_ViewBinding<T extends AdCollectAdapter.FooterViewHolder> implements Unbinder {
  protected T target;

  public AdCollectAdapter$FooterViewHolder_ViewBinding(T target, View source) {

this.target = target;

    // Both views must exist in source, or the lookup throws.
    target.mLoadingPb = Utils.findRequiredViewAsType(source, R.id.loading_pb, "field 'mLoadingPb'", ProgressBar.class);
    target.mLoadingTv = Utils.findRequiredViewAsType(source, R.id.loading_tv, "field 'mLoadingTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLoadingPb = null;
    target.mLoadingTv = null;

    this.target = null;
  }
}
