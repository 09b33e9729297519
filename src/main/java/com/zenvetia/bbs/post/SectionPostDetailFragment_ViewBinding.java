/*
 * Wires a SectionPostDetailFragment to its layout and later releases those references. The
 * constructor looks up eleven views by id under the given root and stores each one in a field of
 * the fragment. unbind clears those fields and the stored target. The constructor must run before
 * unbind, and each binding can be unbound only once.
 */
package com.zenvetia.bbs.post;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.bbs.R;
import com.zenvetia.bbs.customview.EditLayout;
import com.zenvetia.bbs.ui.PostListView;
import com.zenvetia.core.ui.customView.KeyBoardEdittext;

public class SectionPostDetailFragment_ViewBinding implements Unbinder{

    /**
     * Fragment whose fields are filled here; unbind sets it to null, which is how a repeated
     * unbind is detected.
     */
    private SectionPostDetailFragment target;
    @UiThread
    public SectionPostDetailFragment_ViewBinding(SectionPostDetailFragment target, View view) {
        this.target=target;

        // Butter Knife's findRequiredViewAsType throws, naming the quoted field, when the id is
        // absent under view or the view is not of the given class, so a layout missing any of
        // these ids cannot be bound.
        target.listView=Utils.findRequiredViewAsType(view, R.id.fragment_section_post_detail_listview,
                "field 'listView'", PostListView.class);
        target.ivMore=Utils.findRequiredViewAsType(view, R.id.include_section_post_editlayout_iv_more,
                "field 'ivMore'", ImageView.class);
        target.tvCount=Utils.findRequiredViewAsType(view, R.id.include_section_post_editlayout_tv_count,
                "field 'tvCount'", TextView.class);
        target.btnSend=Utils.findRequiredViewAsType(view, R.id.include_section_post_editlayout_btn_send,
                "field 'btnSend'", Button.class);
        target.rlBottom=Utils.findRequiredViewAsType(view, R.id.include_section_post_editlayout_rl_bottom,
                "field 'rlBottom'", RelativeLayout.class);
        target.editText=Utils.findRequiredViewAsType(view, R.id.include_section_post_editlayout_edittext,
                "field 'editText'", KeyBoardEdittext.class);
        target.editLayout=Utils.findRequiredViewAsType(view, R.id.fragment_section_post_detail_editlayout,
                "field 'editLayout'", EditLayout.class);
        target.ivEmoji=Utils.findRequiredViewAsType(view, R.id.include_section_post_editlayout_iv_emoji,
                "field 'ivEmoji'", ImageView.class);
        // The two ViewStub fields hold the stubs themselves, not inflated layouts.
        target.viewStubEmoji=Utils.findRequiredViewAsType(view, R.id.include_section_post_editlayout_emoji_viewstub,
                "field 'viewStubEmoji'", ViewStub.class);
        target.viewStubImage=Utils.findRequiredViewAsType(view, R.id.include_section_post_editlayout_image_viewstub,
                "field 'viewStubImage'", ViewStub.class);
        target.errorLayout=Utils.findRequiredViewAsType(view, R.id.m_error_layout, "field 'errorLayout'",
                RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
       SectionPostDetailFragment target=this.target;
        // A second unbind on the same binding lands here, because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the binding keeps no reference to the fragment afterwards.
        this.target = null;

        // Nulling each field lets the views be collected while the fragment instance lives on; any
        // later use of these fields needs a new binding.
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
        target.errorLayout = null;
    }
}
