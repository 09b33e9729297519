/*
 * Wires an AdRecAdapter.AdViewHolder to its item view through ButterKnife: the constructor fills
 * mAdWebView from source, and unbind() clears both that field and the stored holder, so a second
 * unbind throws.
 */
package com.zenvetia.usercenter.material.adpage.recommend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.material.adpage.widget.ObservableWebView;

public class AdRecAdapter$AdViewHolder_ViewBinding implements Unbinder {
  private AdRecAdapter.AdViewHolder target;

  @UiThread
  public AdRecAdapter$AdViewHolder_ViewBinding(AdRecAdapter.AdViewHolder target, View source) {
    this.target = target;

    // Throws if source holds no view with that id, or if that view is not an ObservableWebView.
    target.mAdWebView = Utils.findRequiredViewAsType(source, R.id.m_ad_webView, "field 'mAdWebView'", ObservableWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdRecAdapter.AdViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdWebView = null;
  }
}
