package com.zenvetia.staffapp.ui.bbs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.ui.customview.WeiboTextView;

/**
 * Fills tvTitle and tvContent of a ContentViewHolder from source by their ids. The message strings
 * name the matching holder fields.
 */
public class SectionInfoPostAdapter$ContentViewHolder_ViewBinding<T extends SectionInfoPostAdapter.ContentViewHolder> implements Unbinder {
  protected T target;

  public SectionInfoPostAdapter$ContentViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = Utils.a(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.a(source, R.id.tv_content, "field 'tvContent'", WeiboTextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvContent = null;

    this.target = null;
  }
}
