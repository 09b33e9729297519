/*
 * Binds the views of ZalreRexOnliveVideoActivity's layout to that activity's fields and later
 * clears them. The constructor looks up each view by resource id under a root view and stores it
 * in the matching field of the activity. The root is either a view the caller supplies or the
 * activity window's decor view. unbind releases the references by setting every bound field back
 * to null and detaching the binder from the activity. The activity's view fields are valid only
 * between construction and unbind, and unbind may be called only once.
 */
package com.zenvetia.course.ui.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

import com.zenvetia.course.R;
import com.zenvetia.course.ui.danmaku.DanmakuView;

public class ZalreRexOnliveVideoActivity_ViewBinding implements Unbinder {

    /**
     * The activity whose fields are filled. The constructor sets it and unbind resets it to null,
     * which is how a second unbind call is detected.
     */
    private ZalreRexOnliveVideoActivity target;

    /**
     * Binds against the whole window through its decor view, so the activity's content view must
     * already be set when this runs, or the required lookups throw.
     */
    @UiThread
    public ZalreRexOnliveVideoActivity_ViewBinding(ZalreRexOnliveVideoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup searches only under source, so source must contain all the ids below. As
     * annotated, this must run on the UI thread.
     */
    @UiThread
    public ZalreRexOnliveVideoActivity_ViewBinding(ZalreRexOnliveVideoActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType finds the view by id and casts it to the given class. If the id
        // is absent, or the view has another type, it throws IllegalStateException, and the quoted
        // field text names the field in that message. Fields are assigned one at a time, so a
        // failure midway leaves the earlier ones set.
        target.rl_float = Utils.findRequiredViewAsType(source, R.id.activity_zalrerex_video_rl_float, "field 'rl_float'", RelativeLayout.class);
        target.rl_mainVideo = Utils.findRequiredViewAsType(source, R.id.activity_zalrerex_video_rl_mainvideo, "field 'rl_mainVideo'", RelativeLayout.class);
        target.ll_switches = Utils.findRequiredViewAsType(source, R.id.activity_zalrerex_video_ll_switch, "field 'll_switches'", LinearLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.activity_zalrerex_video_viewpager, "field 'viewPager'", ViewPager.class);
        target.danmakuView = Utils.findRequiredViewAsType(source, R.id.activity_zalrerex_video_danmakuview, "field 'danmakuView'", DanmakuView.class);
        target.rl_subvideo = Utils.findRequiredViewAsType(source, R.id.activity_zalrerex_video_rl_subvideo, "field 'rl_subvideo'", RelativeLayout.class);
        target.rlWhole = Utils.findRequiredViewAsType(source, R.id.activity_zalrerex_video_whole, "field 'rlWhole'", RelativeLayout.class);
        // The field is typed LinearLayout, so the view with this id must be a LinearLayout for the
        // type check to pass.
        target.rl_warning = Utils.findRequiredViewAsType(source, R.id.activity_zalrerex_video_rl_warning, "field 'rl_warning'", LinearLayout.class);
        target.tabChat = Utils.findRequiredViewAsType(source, R.id.activity_zalrerex_video_tab_chat, "field 'tabChat'", Button.class);
        target.tabQuizz = Utils.findRequiredViewAsType(source, R.id.activity_zalrerex_video_tab_quizz, "field 'tabQuizz'", Button.class);
        target.tabFeedBack = Utils.findRequiredViewAsType(source, R.id.activity_zalrerex_video_tab_feedback, "field 'tabFeedBack'", Button.class);
        target.rl_window = Utils.findRequiredViewAsType(source, R.id.activity_zalrerex_video_rl_window, "field 'rl_window'", RelativeLayout.class);
        target.rl_windowLayout = Utils.findRequiredViewAsType(source, R.id.activity_zalrerex_video_rl_window_layout, "field 'rl_windowLayout'", GenseeVideoLayout.class);
        target.im_closeTeacher = Utils.findRequiredViewAsType(source, R.id.activity_zalrerex_video_close_teacher, "field 'im_closeTeacher'", ImageView.class);
        target.rlDocView = Utils.findRequiredViewAsType(source, R.id.activity_zalrerex_video_rl_docview, "field 'rlDocView'", RelativeLayout.class);
        // These four ids carry a different prefix from the rest, but they are still searched under
        // the same source view and must be present there.
        target.immediately_layout = Utils.findRequiredViewAsType(source, R.id.activity_gensee_video_layout, "field 'immediately_layout'", RelativeLayout.class);
        target.immediately_text = Utils.findRequiredViewAsType(source, R.id.activity_gensee_immediately_text, "field 'immediately_text'", TextView.class);
        target.immediately_image = Utils.findRequiredViewAsType(source, R.id.activity_gensee_immediately_imageview, "field 'immediately_image'", ImageView.class);
        target.progressBar_loading = Utils.findRequiredViewAsType(source, R.id.activity_gensee_video_loading_image, "field 'progressBar_loading'", ProgressBar.class);
        target.ibFeedBack = Utils.findRequiredViewAsType(source, R.id.activity_zalrerex_video_feedback_btn, "field 'ibFeedBack'", ImageButton.class);
        target.im_openTeacher = Utils.findRequiredViewAsType(source, R.id.activity_zalrerex_video_open_teacher_window_image, "field 'im_openTeacher'", ImageView.class);
        target.rl_chooseLine = Utils.findRequiredViewAsType(source, R.id.activity_zalrerex_video_guide_the_figure_choose_line, "field 'rl_chooseLine'", RelativeLayout.class);
        target.rl_closeVideo = Utils.findRequiredViewAsType(source, R.id.activity_zalrerex_video_guide_the_figure_close_video, "field 'rl_closeVideo'", RelativeLayout.class);
        target.rl_openVideo = Utils.findRequiredViewAsType(source, R.id.activity_zalrerex_video_guide_the_figure_open_video, "field 'rl_openVideo'", RelativeLayout.class);
        target.fl_subvideolayout = Utils.findRequiredViewAsType(source, R.id.activity_zalrerex_video_rl_subvideo_layout, "field 'fl_subvideolayout'", VideoLayout.class);
        // Resource ids are case-sensitive, and this one differs in letter case from its
        // neighbours, so it must match the layout's id exactly.
        target.im_subCloseVideo = Utils.findRequiredViewAsType(source, R.id.activity_Zalrerex_video_subvideo_close_teacher, "field 'im_subCloseVideo'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The reference is copied to a local before the field is nulled, so the fields below can
        // still be cleared through it. A repeated call finds null and throws.
        ZalreRexOnliveVideoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments the activity's view fields read as null, so activity code
        // running after unbind must not dereference them.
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
    }
}
