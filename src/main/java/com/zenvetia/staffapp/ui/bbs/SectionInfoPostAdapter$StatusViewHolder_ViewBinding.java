package com.zenvetia.staffapp.ui.bbs;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class SectionInfoPostAdapter$StatusViewHolder_ViewBinding<T extends SectionInfoPostAdapter.StatusViewHolder> implements Unbinder {
  protected T target;

  public SectionInfoPostAdapter$StatusViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvModifyTime = Utils.a(source, R.id.tv_modify_time, "field 'tvModifyTime'", TextView.class);
    target.ivMsg = Utils.a(source, R.id.iv_msg, "field 'ivMsg'", ImageView.class);
    target.tvMsgCount = Utils.a(source, R.id.tv_msg, "field 'tvMsgCount'", TextView.class);
    target.ivShare = Utils.a(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
    target.tvShare = Utils.a(source, R.id.tv_share, "field 'tvShare'", TextView.class);
    target.tvlayout = Utils.a(source, R.id.layout, "field 'tvlayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind nulls every field so the holder no longer references the views. Calling it twice
    // throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvModifyTime = null;
    target.ivMsg = null;
    target.tvMsgCount = null;
    target.ivShare = null;
    target.tvShare = null;
    target.tvlayout = null;

    this.target = null;
  }
}
