/*
 * Binds the views of an inflated layout to the fields of a SectionSendPostFragment, and later
 * clears them. The constructor finds each required view by resource id in source and assigns it to
 * the matching field on target. It keeps target so that unbind can null the same fields.
 */
package com.zenvetia.bbs.send;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.bbs.R;
import com.zenvetia.bbs.customview.EditLayout;
import com.zenvetia.core.ui.customView.KeyBoardEdittext;

public class SectionSendPostFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, then null; unbind uses this to detect a
   * second call.
   */
  private SectionSendPostFragment target;

  @UiThread
  public SectionSendPostFragment_ViewBinding(SectionSendPostFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.etContent = Utils.findRequiredViewAsType(source, R.id.fragment_section_send_post_et_content, "field 'etContent'", KeyBoardEdittext.class);
    target.imageLayout = Utils.findRequiredViewAsType(source, R.id.fragment_section_send_post_imagelayout, "field 'imageLayout'", SectionSendPostImageLayout.class);
    target.ivEmoji = Utils.findRequiredViewAsType(source, R.id.include_section_post_editlayout_iv_emoji, "field 'ivEmoji'", ImageView.class);
    target.viewStub = Utils.findRequiredViewAsType(source, R.id.include_section_post_editlayout_emoji_viewstub, "field 'viewStub'", ViewStub.class);
    target.editLayout = Utils.findRequiredViewAsType(source, R.id.fragment_section_send_post_editlayout, "field 'editLayout'", EditLayout.class);
    target.ivTopic = Utils.findRequiredViewAsType(source, R.id.include_section_post_editlayout_iv_topic, "field 'ivTopic'", ImageView.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.include_section_post_editlayout_iv_pic, "field 'ivPic'", ImageView.class);
    target.tvSection = Utils.findRequiredViewAsType(source, R.id.include_section_send_post_tv_section, "field 'tvSection'", TextView.class);
    // layoutSection is bound as a plain View, so no class check is applied to it.
    target.layoutSection = Utils.findRequiredView(source, R.id.include_section_post_send_post_layout_section, "field 'layoutSection'");
    target.ivVideo = Utils.findRequiredViewAsType(source, R.id.include_section_post_editlayout_iv_video, "field 'ivVideo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SectionSendPostFragment target = this.target;
    // unbind may run only once per binding; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the fragment's references to the views, mirroring the
    // assignments in the constructor.
    target.etContent = null;
    target.imageLayout = null;
    target.ivEmoji = null;
    target.viewStub = null;
    target.editLayout = null;
    target.ivTopic = null;
    target.ivPic = null;
    target.tvSection = null;
    target.layoutSection = null;
    target.ivVideo = null;
  }
}
