/*
 * Sets each view field of a SectionSendPostFragment from Utils.a, using the view's resource id, a
 * description of the field and the expected class. unbind sets the same ten fields back to null
 * and drops the target.
 */
package com.zenvetia.staffapp.ui.bbs;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.ui.customview.EditLayout;
import com.zenvetia.staffapp.ui.customview.KeyBoardEdittext;

public class SectionSendPostFragment_ViewBinding<T extends SectionSendPostFragment> implements Unbinder {
  protected T target;

  /**
   * Keeps the target so that unbind can clear it. layoutSection is looked up without a class
   * argument, unlike the other fields.
   */
  public SectionSendPostFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.etTitle = Utils.a(source, R.id.et_title, "field 'etTitle'", KeyBoardEdittext.class);
    target.etContent = Utils.a(source, R.id.et_content, "field 'etContent'", KeyBoardEdittext.class);
    target.imageLayout = Utils.a(source, R.id.image_root, "field 'imageLayout'", SectionSendPostImageLayout.class);
    target.ivEmoji = Utils.a(source, R.id.iv_emoji, "field 'ivEmoji'", ImageView.class);
    target.viewStub = Utils.a(source, R.id.view_stub, "field 'viewStub'", ViewStub.class);
    target.editLayout = Utils.a(source, R.id.edit_layout, "field 'editLayout'", EditLayout.class);
    target.ivTopic = Utils.a(source, R.id.iv_topic, "field 'ivTopic'", ImageView.class);
    target.ivPic = Utils.a(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.tvSection = Utils.a(source, R.id.tv_section, "field 'tvSection'", TextView.class);
    target.layoutSection = Utils.a(source, R.id.layout_section, "field 'layoutSection'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws, because the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etTitle = null;
    target.etContent = null;
    target.imageLayout = null;
    target.ivEmoji = null;
    target.viewStub = null;
    target.editLayout = null;
    target.ivTopic = null;
    target.ivPic = null;
    target.tvSection = null;
    target.layoutSection = null;

    this.target = null;
  }
}
