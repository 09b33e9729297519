/*
 * Attaches the holder's label and check-icon fields to child views of an inflated row when
 * constructed, and nulls them on unbind so the holder drops its view references.
 */
package com.zenvetia.usercenter.material.adpage.selmenu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.stetho.R;

public class DownMenuListAdapter$ViewHolder_ViewBinding<T extends DownMenuListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public DownMenuListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws when no view has this id or the view is the wrong type, using the quoted field name
    // in the message.
    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
    target.mCheckIv = Utils.findRequiredViewAsType(source, R.id.check_iv, "field 'mCheckIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mText = null;
    target.mCheckIv = null;

    this.target = null;
  }
}
