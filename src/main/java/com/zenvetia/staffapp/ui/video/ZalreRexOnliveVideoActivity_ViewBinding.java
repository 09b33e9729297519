/*
 * Binds the live-video activity's views to its fields through ButterKnife. The constructor finds
 * each required view in source by id, casts it to the declared type and stores it on the activity.
 * unbind sets each of those fields back to null and drops the activity reference. The layout
 * holding these ids must already be inside source when binding happens, and unbind may run only
 * once.
 */
package com.zenvetia.staffapp.ui.video;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.ui.customview.danmaku.DanmakuView;

/**
 * The activity's bound fields are assigned directly from this class, so they cannot be private in
 * ZalreRexOnliveVideoActivity.
 */
public class ZalreRexOnliveVideoActivity_ViewBinding<T extends ZalreRexOnliveVideoActivity> implements Unbinder {
    protected T target;

    /**
     * Each lookup throws an exception naming the field if the id is missing from source or the
     * view has another type. A layout change that drops or retypes one of these views therefore
     * breaks the screen at bind time.
     */
    public ZalreRexOnliveVideoActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.rl_float = Utils.findRequiredViewAsType(source, R.id.rl_float, "field 'rl_float'", RelativeLayout.class);
        // Several field names differ from their ids, for example rl_mainVideo from rl_mainvideo
        // and viewPager from vp_Chat. Renaming an id in the layout means changing the id here, not
        // the field.
        target.rl_mainVideo = Utils.findRequiredViewAsType(source, R.id.rl_mainvideo, "field 'rl_mainVideo'", RelativeLayout.class);
        target.ll_switches = Utils.findRequiredViewAsType(source, R.id.ll_switches, "field 'll_switches'", LinearLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_Chat, "field 'viewPager'", ViewPager.class);
        target.danmakuView = Utils.findRequiredViewAsType(source, R.id.mDanmakuView, "field 'danmakuView'", DanmakuView.class);
        target.rl_subvideo = Utils.findRequiredViewAsType(source, R.id.rl_subvideo, "field 'rl_subvideo'", RelativeLayout.class);
        target.rlWhole = Utils.findRequiredViewAsType(source, R.id.rl_whole, "field 'rlWhole'", RelativeLayout.class);
        target.rl_warning = Utils.findRequiredViewAsType(source, R.id.rl_warning, "field 'rl_warning'", LinearLayout.class);
        target.tabChat = Utils.findRequiredViewAsType(source, R.id.tab_chat, "field 'tabChat'", Button.class);
        target.tabQuizz = Utils.findRequiredViewAsType(source, R.id.tab_quizz, "field 'tabQuizz'", Button.class);
        target.tabFeedBack = Utils.findRequiredViewAsType(source, R.id.tab_feedback, "field 'tabFeedBack'", Button.class);
        target.rl_window = Utils.findRequiredViewAsType(source, R.id.rl_window, "field 'rl_window'", RelativeLayout.class);
        // rl_windowlayout must be a GenseeVideoLayout in the layout file, and fl_subvideolayout
        // further down must be a VideoLayout.
        target.rl_windowLayout = Utils.findRequiredViewAsType(source, R.id.rl_windowlayout, "field 'rl_windowLayout'", GenseeVideoLayout.class);
        target.im_closeTeacher = Utils.findRequiredViewAsType(source, R.id.im_close, "field 'im_closeTeacher'", ImageView.class);
        target.rlDocView = Utils.findRequiredViewAsType(source, R.id.rl_docview, "field 'rlDocView'", RelativeLayout.class);
        target.immediately_layout = Utils.findRequiredViewAsType(source, R.id.immediately_layout, "field 'immediately_layout'", RelativeLayout.class);
        target.immediately_text = Utils.findRequiredViewAsType(source, R.id.immediately_text, "field 'immediately_text'", TextView.class);
        target.immediately_image = Utils.findRequiredViewAsType(source, R.id.immediately_image, "field 'immediately_image'", ImageView.class);
        target.progressBar_loading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progressBar_loading'", ProgressBar.class);
        target.ibFeedBack = Utils.findRequiredViewAsType(source, R.id.iv_feedback, "field 'ibFeedBack'", ImageButton.class);
        target.im_openTeacher = Utils.findRequiredViewAsType(source, R.id.im_open, "field 'im_openTeacher'", ImageView.class);
        // rl_chooseLine comes from the id rl_change_lineCheck, and rl_closeVideo from rl_close.
        target.rl_chooseLine = Utils.findRequiredViewAsType(source, R.id.rl_change_lineCheck, "field 'rl_chooseLine'", RelativeLayout.class);
        target.rl_closeVideo = Utils.findRequiredViewAsType(source, R.id.rl_close, "field 'rl_closeVideo'", RelativeLayout.class);
        target.rl_openVideo = Utils.findRequiredViewAsType(source, R.id.rl_open_video, "field 'rl_openVideo'", RelativeLayout.class);
        target.fl_subvideolayout = Utils.findRequiredViewAsType(source, R.id.fl_subvideolayout, "field 'fl_subvideolayout'", VideoLayout.class);
        target.im_subCloseVideo = Utils.findRequiredViewAsType(source, R.id.im_close_video, "field 'im_subCloseVideo'", ImageView.class);
    }

    /**
     * Releases the view references, so the activity's fields no longer point at views after
     * unbinding.
     */
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Each field set in the constructor is cleared here, so adding a binding means updating
        // both lists.
        target.rl_float = null;
        target.rl_mainVideo = null;
        target.ll_switches = null;
        target.viewPager = null;
        target.danmakuView = null;
        target.rl_subvideo = null;
        target.rlWhole = null;
        target.rl_warning = null;
        target.tabChat = null;
        target.tabQuizz = null;
        target.tabFeedBack = null;
        target.rl_window = null;
        target.rl_windowLayout = null;
        target.im_closeTeacher = null;
        target.rlDocView = null;
        target.immediately_layout = null;
        target.immediately_text = null;
        target.immediately_image = null;
        target.progressBar_loading = null;
        target.ibFeedBack = null;
        target.im_openTeacher = null;
        target.rl_chooseLine = null;
        target.rl_closeVideo = null;
        target.rl_openVideo = null;
        target.fl_subvideolayout = null;
        target.im_subCloseVideo = null;

        // Clearing target marks this binding as finished and drops this object's reference to the
        // activity.
        this.target = null;
    }
}
