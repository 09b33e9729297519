/*
 * Fills the view holder's mAdWebView from the item view when the binding is constructed and sets
 * it back to null in unbind. The binding keeps its target until then, so a second unbind throws
 * IllegalStateException.
 */
package com.zenvetia.staffapp.ui.material.adpage.recommend;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.ui.material.adpage.widget.ObservableWebView;

public class AdRecAdapter$AdViewHolder_ViewBinding<T extends AdRecAdapter.AdViewHolder> implements Unbinder {
  protected T target;

  public AdRecAdapter$AdViewHolder_ViewBinding(T target, View view) {
    this.target = target;
    target.mAdWebView = Utils.a(view, 2131690002, "field 'mAdWebView'", ObservableWebView.class);
  }

  @Override
  public void unbind() {
    T t = this.target;
    if (t == null)
      throw new IllegalStateException("Bindings already cleared.");
    t.mAdWebView = null;

    this.target = null;
  }
}
