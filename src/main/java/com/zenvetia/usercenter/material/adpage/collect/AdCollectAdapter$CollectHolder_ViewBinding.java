/*
 * Fills the five view fields of an AdCollectAdapter.CollectHolder from its item view when
 * constructed, and unbind clears them again so the holder no longer references those views.
 */
package com.zenvetia.usercenter.material.adpage.collect;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.material.adpage.widget.RecWebFrameLayout;

public class AdCollectAdapter$CollectHolder_ViewBinding<T extends AdCollectAdapter.CollectHolder> implements Unbinder {
  protected T target;

  public AdCollectAdapter$CollectHolder_ViewBinding(T target, View source) {

this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class; the quoted
    // field name only labels the exception thrown when the view is missing or of another type.
    target.mWebRL = Utils.findRequiredViewAsType(source, R.id.web_rl, "field 'mWebRL'", RecWebFrameLayout.class);
    target.mCollectWv = Utils.findRequiredViewAsType(source, R.id.collect_wv, "field 'mCollectWv'", WebView.class);
    target.mCollectTitleTv = Utils.findRequiredViewAsType(source, R.id.collect_title_tv, "field 'mCollectTitleTv'", TextView.class);
    target.mCollectContentTv = Utils.findRequiredViewAsType(source, R.id.collect_content_tv, "field 'mCollectContentTv'", TextView.class);
    target.mDisCollectTv = Utils.findRequiredViewAsType(source, R.id.dis_collect_tv, "field 'mDisCollectTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebRL = null;
    target.mCollectWv = null;
    target.mCollectTitleTv = null;
    target.mCollectContentTv = null;
    target.mDisCollectTv = null;

    this.target = null;
  }
}
