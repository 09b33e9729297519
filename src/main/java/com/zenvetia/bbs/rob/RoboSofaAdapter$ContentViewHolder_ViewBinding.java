/*
 * Wires the title and content views of a content row holder to the views found by id in the
 * inflated row, and clears them again on unbind. Unbind may run only once: it drops the target
 * first, so a second call finds none and throws IllegalStateException.
 */
package com.zenvetia.bbs.rob;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.bbs.R;
import com.zenvetia.core.ui.customView.weiboview.WeiboTextView;

public class RoboSofaAdapter$ContentViewHolder_ViewBinding implements Unbinder {
  private RoboSofaAdapter.ContentViewHolder target;

  @UiThread
  public RoboSofaAdapter$ContentViewHolder_ViewBinding(RoboSofaAdapter.ContentViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.item_section_info_post_content_tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.item_section_info_post_content_tv_content, "field 'tvContent'", WeiboTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoboSofaAdapter.ContentViewHolder target = this.target;
    // Guards against a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
  }
}
