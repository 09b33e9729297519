/*
 * Fills the title and content view fields of a RoboSofaAdapter.ContentViewHolder when constructed,
 * each from a call taking the root view and that field's resource id. unbind nulls both fields and
 * drops the target, so a second unbind finds target null and throws IllegalStateException.
 */
package com.zenvetia.staffapp.ui.bbs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.ui.customview.WeiboTextView;

public class RoboSofaAdapter$ContentViewHolder_ViewBinding<T extends RoboSofaAdapter.ContentViewHolder> implements Unbinder
{
  protected T target;

  public RoboSofaAdapter$ContentViewHolder_ViewBinding(T target, View root)
  {
    this.target = target;

    target.tvTitle = Utils.a(root, R.id.tv_info_section_cascade_post_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.a(root, R.id.tv_info_section_cascade_post_content, "field 'tvContent'", WeiboTextView.class);
  }

  @Override
  public void unbind()
  {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvContent = null;

    this.target = null;
  }
}
