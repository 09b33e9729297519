/*
 * Connects the content row's holder to its inflated layout. The constructor runs when
 * ContentViewHolder calls ButterKnife.bind, and it writes the title TextView and the WeiboTextView
 * into the holder. unbind later nulls them so the holder stops referencing those views, and it can
 * run only once.
 */
package com.zenvetia.bbs.section;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.bbs.R;
import com.zenvetia.core.ui.customView.weiboview.WeiboTextView;

/**
 * Fills ContentViewHolder's fields from source. Each lookup is required, so a missing id or a
 * mismatched view type fails when the holder is built.
 */
public class SectionInfoPostAdapter$ContentViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
   */
  private SectionInfoPostAdapter.ContentViewHolder target;

  @UiThread
  public SectionInfoPostAdapter$ContentViewHolder_ViewBinding(SectionInfoPostAdapter.ContentViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.item_section_info_post_content_tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.item_section_info_post_content_tv_content, "field 'tvContent'", WeiboTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SectionInfoPostAdapter.ContentViewHolder target = this.target;
    // A second unbind throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
  }
}
