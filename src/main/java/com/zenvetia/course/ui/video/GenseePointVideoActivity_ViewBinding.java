/*
 * Connects the view fields of a GenseePointVideoActivity to views in its layout through
 * ButterKnife, and clears them again on unbind. The constructor finds each resource id under a
 * root view, checks its type and assigns it, and unbind nulls the same fields. The target is kept
 * only until the first unbind, after which a second call throws. Both constructors run on the UI
 * thread because they read the view hierarchy.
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

import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.zenvetia.course.R;
import com.zenvetia.course.ui.danmaku.DanmakuView;

/**
 * GenseePointVideoActivity绑定器
 */

public class GenseePointVideoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind. Its null state is the only record that the
   * bindings were cleared.
   */
  private GenseePointVideoActivity target;

  /**
   * Searches the window's decor view, so the content view must be set first or every required
   * lookup throws.
   */
  @UiThread
  public GenseePointVideoActivity_ViewBinding(GenseePointVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required: ButterKnife throws an IllegalStateException naming the field when the
   * id is absent under source or the view has another type. The field set matches the live binder,
   * except that this one has no line-choice views and adds progressBar_caching_loading.
   */
  @UiThread
  public GenseePointVideoActivity_ViewBinding(GenseePointVideoActivity target, View source) {
    this.target = target;

    // The quoted string appears only in error messages, and the class argument decides the cast.
    target.docView = Utils.findRequiredViewAsType(source, R.id.activity_gensee_video_gsdocview, "field 'docView'", GSDocViewGx.class);
    target.rl_float = Utils.findRequiredViewAsType(source, R.id.activity_gensee_video_rl_float, "field 'rl_float'", RelativeLayout.class);
    target.rl_mainVideo = Utils.findRequiredViewAsType(source, R.id.activity_gensee_video_rl_mainvideo, "field 'rl_mainVideo'", RelativeLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.activity_gensee_video_view_video, "field 'videoView'", GSVideoView.class);
    target.ll_switches = Utils.findRequiredViewAsType(source, R.id.activity_gensee_video_ll_switch, "field 'll_switches'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.activity_gensee_video_viewpager, "field 'viewPager'", ViewPager.class);
    target.danmakuView = Utils.findRequiredViewAsType(source, R.id.activity_gensee_video_danmakuview, "field 'danmakuView'", DanmakuView.class);
    target.rl_subvideo = Utils.findRequiredViewAsType(source, R.id.activity_gensee_video_rl_subvideo, "field 'rl_subvideo'", RelativeLayout.class);
    target.rlWhole = Utils.findRequiredViewAsType(source, R.id.activity_gensee_video_whole, "field 'rlWhole'", RelativeLayout.class);
    target.rl_warning = Utils.findRequiredViewAsType(source, R.id.activity_gensee_video_rl_warning, "field 'rl_warning'", LinearLayout.class);
    target.tabChat = Utils.findRequiredViewAsType(source, R.id.activity_gensee_video_tab_chat, "field 'tabChat'", Button.class);
    target.tabQuizz = Utils.findRequiredViewAsType(source, R.id.activity_gensee_video_tab_quizz, "field 'tabQuizz'", Button.class);
    target.tabFeedBack = Utils.findRequiredViewAsType(source, R.id.activity_gensee_video_tab_feedback, "field 'tabFeedBack'", Button.class);
    target.rl_window = Utils.findRequiredViewAsType(source, R.id.activity_gensee_video_rl_window, "field 'rl_window'", RelativeLayout.class);
    // GenseeVideoLayout here and VideoLayout below are layout types from this package, so the XML
    // must declare those classes at these ids.
    target.rl_windowLayout = Utils.findRequiredViewAsType(source, R.id.activity_gensee_video_rl_window_layout, "field 'rl_windowLayout'", GenseeVideoLayout.class);
    target.im_closeTeacher = Utils.findRequiredViewAsType(source, R.id.activity_gensee_video_close_teacher, "field 'im_closeTeacher'", ImageView.class);
    // The field and id names differ: immediately_layout binds the id activity_gensee_video_layout.
    target.immediately_layout = Utils.findRequiredViewAsType(source, R.id.activity_gensee_video_layout, "field 'immediately_layout'", RelativeLayout.class);
    target.immediately_text = Utils.findRequiredViewAsType(source, R.id.activity_gensee_immediately_text, "field 'immediately_text'", TextView.class);
    target.immediately_image = Utils.findRequiredViewAsType(source, R.id.activity_gensee_immediately_imageview, "field 'immediately_image'", ImageView.class);
    target.progressBar_loading = Utils.findRequiredViewAsType(source, R.id.activity_gensee_video_loading_image, "field 'progressBar_loading'", ProgressBar.class);
    // A second ProgressBar, found by its own caching id and kept separate from progressBar_loading
    // above.
    target.progressBar_caching_loading = Utils.findRequiredViewAsType(source, R.id.activity_gensee_video_caching_image, "field 'progressBar_caching_loading'", ProgressBar.class);
    target.im_openTeacher = Utils.findRequiredViewAsType(source, R.id.activity_gensee_video_open_teacher_window_image, "field 'im_openTeacher'", ImageView.class);
    target.rl_chooseLine = Utils.findRequiredViewAsType(source, R.id.activity_gensee_video_guide_the_figure_choose_line, "field 'rl_chooseLine'", RelativeLayout.class);
    target.rl_closeVideo = Utils.findRequiredViewAsType(source, R.id.activity_gensee_video_guide_the_figure_close_video, "field 'rl_closeVideo'", RelativeLayout.class);
    target.rl_openVideo = Utils.findRequiredViewAsType(source, R.id.activity_gensee_video_guide_the_figure_open_video, "field 'rl_openVideo'", RelativeLayout.class);
    target.rl_subvideoLayout = Utils.findRequiredViewAsType(source, R.id.activity_gensee_video_rl_subvideo_layout, "field 'rl_subvideoLayout'", VideoLayout.class);
    target.im_subvideoCloseTeacher = Utils.findRequiredViewAsType(source, R.id.activity_gensee_video_subvideo_close_teacher, "field 'im_subvideoCloseTeacher'", ImageView.class);
  }

  /**
   * Marked CallSuper, so an overriding subclass must call this version for the fields to be
   * cleared and the repeat check to run.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The field is read and nulled before the views are cleared, so a repeated call fails at the
    // null check rather than clearing twice.
    GenseePointVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field bound in the constructor, leaving the activity with no references to these
    // views. A new binding needs a matching line here.
    target.docView = null;
    target.rl_float = null;
    target.rl_mainVideo = null;
    target.videoView = null;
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
    target.immediately_layout = null;
    target.immediately_text = null;
    target.immediately_image = null;
    target.progressBar_loading = null;
    target.progressBar_caching_loading = null;
    target.im_openTeacher = null;
    target.rl_chooseLine = null;
    target.rl_closeVideo = null;
    target.rl_openVideo = null;
    target.rl_subvideoLayout = null;
    target.im_subvideoCloseTeacher = null;
  }
}
