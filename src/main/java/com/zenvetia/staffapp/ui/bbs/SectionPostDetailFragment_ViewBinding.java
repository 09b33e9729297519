/*
 * Attaches eleven view fields of a SectionPostDetailFragment when constructed and sets them back
 * to null in unbind. The constructor must run before the fragment uses those fields, and each
 * instance can be unbound only once.
 */
package com.zenvetia.staffapp.ui.bbs;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.ui.customview.EditLayout;
import com.zenvetia.staffapp.ui.customview.KeyBoardEdittext;

public class SectionPostDetailFragment_ViewBinding<T extends SectionPostDetailFragment> implements Unbinder {
  /**
   * Keeps the fragment until unbind, so the same fields can be cleared later; a null value marks
   * the binding as already cleared.
   */
  protected T target;

  public SectionPostDetailFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each assignment passes the resource id, the quoted field name and the expected view class,
    // and stores the result directly into the fragment's field, so those fields must be reachable
    // from this package.
    target.listView = Utils.a(source, R.id.my_section_listview, "field 'listView'", PostListView.class);
    target.ivMore = Utils.a(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
    target.tvCount = Utils.a(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.btnSend = Utils.a(source, R.id.btn_send, "field 'btnSend'", Button.class);
    target.rlBottom = Utils.a(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    target.editText = Utils.a(source, R.id.et_message, "field 'editText'", KeyBoardEdittext.class);
    target.editLayout = Utils.a(source, R.id.edit_view_layout, "field 'editLayout'", EditLayout.class);
    target.ivEmoji = Utils.a(source, R.id.iv_emoji, "field 'ivEmoji'", ImageView.class);
    target.viewStubEmoji = Utils.a(source, R.id.viewstub_emoji, "field 'viewStubEmoji'", ViewStub.class);
    target.viewStubImage = Utils.a(source, R.id.viewstub_image, "field 'viewStubImage'", ViewStub.class);
    target.btn2Top = Utils.a(source, R.id.btn_to_top, "field 'btn2Top'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws: unbind followed by unbind fails on the
    // second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.ivMore = null;
    target.tvCount = null;
    target.btnSend = null;
    target.rlBottom = null;
    target.editText = null;
    target.editLayout = null;
    target.ivEmoji = null;
    target.viewStubEmoji = null;
    target.viewStubImage = null;
    target.btn2Top = null;

    // Dropping the reference last releases the fragment and arms the check above for any later
    // call.
    this.target = null;
  }
}
