/*
 * Binds the views of ZalreRexPointVideoActivity's layout to that activity's fields and releases
 * them on unbind. It binds the same ids and types as the live-video binder above, except that it
 * has no feedback image button. The constructor fills each field from a root view, which is either
 * the caller's view or the window's decor view. unbind clears the fields and detaches the binder.
 * The binder is single-use: a second unbind throws.
 */
package com.zenvetia.course.ui.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.course.R;
import com.zenvetia.course.ui.danmaku.DanmakuView;

public class ZalreRexPointVideoActivity_ViewBinding implements Unbinder {

    /**
     * The bound activity. It is non-null from construction until unbind, which uses null to mark
     * the bindings as cleared.
     */
    private ZalreRexPointVideoActivity target;

    /**
     * Uses the window's decor view as the search root, so setContentView must have run first, or
     * the required lookups fail.
     */
    @UiThread
    public ZalreRexPointVideoActivity_ViewBinding(ZalreRexPointVideoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * All ids are resolved under source. Passing a view that lacks any of them throws at that
     * lookup.
     */
    @UiThread
    public ZalreRexPointVideoActivity_ViewBinding(ZalreRexPointVideoActivity target, View source) {
        this.target = target;

        // Each call resolves the id under source and checks the view's class. A missing or
        // mistyped view throws IllegalStateException, naming the quoted field, and leaves the
        // fields already assigned in place.
        target.rl_float = Utils.findRequiredViewAsType(source, R.id.activity_zalrerex_video_rl_float, "field 'rl_float'", RelativeLayout.class);
        target.rl_mainVideo = Utils.findRequiredViewAsType(source, R.id.activity_zalrerex_video_rl_mainvideo, "field 'rl_mainVideo'", RelativeLayout.class);
        target.ll_switches = Utils.findRequiredViewAsType(source, R.id.activity_zalrerex_video_ll_switch, "field 'll_switches'", LinearLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.activity_zalrerex_video_viewpager, "field 'viewPager'", ViewPager.class);
        target.danmakuView = Utils.findRequiredViewAsType(source, R.id.activity_zalrerex_video_danmakuview, "field 'danmakuView'", DanmakuView.class);
        target.rl_subvideo = Utils.findRequiredViewAsType(source, R.id.activity_zalrerex_video_rl_subvideo, "field 'rl_subvideo'", RelativeLayout.class);
        target.rlWhole = Utils.findRequiredViewAsType(source, R.id.activity_zalrerex_video_whole, "field 'rlWhole'", RelativeLayout.class);
        // This field is declared as a LinearLayout, so the layout must use that type for this id.
        target.rl_warning = Utils.findRequiredViewAsType(source, R.id.activity_zalrerex_video_rl_warning, "field 'rl_warning'", LinearLayout.class);
        target.tabChat = Utils.findRequiredViewAsType(source, R.id.activity_zalrerex_video_tab_chat, "field 'tabChat'", Button.class);
        target.tabQuizz = Utils.findRequiredViewAsType(source, R.id.activity_zalrerex_video_tab_quizz, "field 'tabQuizz'", Button.class);
        target.tabFeedBack = Utils.findRequiredViewAsType(source, R.id.activity_zalrerex_video_tab_feedback, "field 'tabFeedBack'", Button.class);
        target.rl_window = Utils.findRequiredViewAsType(source, R.id.activity_zalrerex_video_rl_window, "field 'rl_window'", RelativeLayout.class);
        target.rl_windowLayout = Utils.findRequiredViewAsType(source, R.id.activity_zalrerex_video_rl_window_layout, "field 'rl_windowLayout'", GenseeVideoLayout.class);
        target.im_closeTeacher = Utils.findRequiredViewAsType(source, R.id.activity_zalrerex_video_close_teacher, "field 'im_closeTeacher'", ImageView.class);
        target.rlDocView = Utils.findRequiredViewAsType(source, R.id.activity_zalrerex_video_rl_docview, "field 'rlDocView'", RelativeLayout.class);
        // The four ids with the other prefix must live in the same hierarchy under source as the
        // rest.
        target.immediately_layout = Utils.findRequiredViewAsType(source, R.id.activity_gensee_video_layout, "field 'immediately_layout'", RelativeLayout.class);
        target.immediately_text = Utils.findRequiredViewAsType(source, R.id.activity_gensee_immediately_text, "field 'immediately_text'", TextView.class);
        target.immediately_image = Utils.findRequiredViewAsType(source, R.id.activity_gensee_immediately_imageview, "field 'immediately_image'", ImageView.class);
        target.progressBar_loading = Utils.findRequiredViewAsType(source, R.id.activity_gensee_video_loading_image, "field 'progressBar_loading'", ProgressBar.class);
        target.im_openTeacher = Utils.findRequiredViewAsType(source, R.id.activity_zalrerex_video_open_teacher_window_image, "field 'im_openTeacher'", ImageView.class);
        target.rl_chooseLine = Utils.findRequiredViewAsType(source, R.id.activity_zalrerex_video_guide_the_figure_choose_line, "field 'rl_chooseLine'", RelativeLayout.class);
        target.rl_closeVideo = Utils.findRequiredViewAsType(source, R.id.activity_zalrerex_video_guide_the_figure_close_video, "field 'rl_closeVideo'", RelativeLayout.class);
        target.rl_openVideo = Utils.findRequiredViewAsType(source, R.id.activity_zalrerex_video_guide_the_figure_open_video, "field 'rl_openVideo'", RelativeLayout.class);
        target.fl_subvideolayout = Utils.findRequiredViewAsType(source, R.id.activity_zalrerex_video_rl_subvideo_layout, "field 'fl_subvideolayout'", VideoLayout.class);
        // The id's capitalisation differs from the others, and since ids are matched exactly, the
        // layout must use this same case.
        target.im_subCloseVideo = Utils.findRequiredViewAsType(source, R.id.activity_Zalrerex_video_subvideo_close_teacher, "field 'im_subCloseVideo'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Holding the activity in a local lets this.target be nulled first while the fields are
        // still cleared through the local. A second call sees null and throws.
        ZalreRexPointVideoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once these run, every bound field on the activity is null, so later activity code must
        // not touch the views through them.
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
        target.im_openTeacher = null;
        target.rl_chooseLine = null;
        target.rl_closeVideo = null;
        target.rl_openVideo = null;
        target.fl_subvideolayout = null;
        target.im_subCloseVideo = null;
    }
}
