/*
 * Copies 25 views from the inflated layout into the matching fields of ZalreRexPointVideoActivity,
 * and unbind sets the same 25 fields back to null. Each constructor call passes a resource id, a
 * field description and the class the field is declared as. A binding can be cleared once: unbind
 * nulls its own target, and a second call throws.
 */
package com.zenvetia.staffapp.ui.video;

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

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.ui.customview.danmaku.DanmakuView;

/**
 * Binds the views of ZalreRexPointVideoActivity into fields of the target. The constructor and
 * unbind must list the same fields, or a view reference survives unbinding.
 */
public class ZalreRexPointVideoActivity_ViewBinding<T extends ZalreRexPointVideoActivity > implements Unbinder {
  /**
   * Set only by the constructor and cleared at the end of unbind; a null value marks the binding
   * as already cleared.
   */
  protected T target;

  /**
   * Each line writes straight into a field of target with no setter, so those fields must be
   * accessible from this class, which is in the activity's package.
   */
  public ZalreRexPointVideoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The class argument follows the field's declared type, not its name prefix, so rl_warning
    // takes LinearLayout.class; the order of these assignments carries no dependency.
    target.rl_float = Utils.a(source, R.id.rl_float, "field 'rl_float'", RelativeLayout.class);
    target.rl_mainVideo = Utils.a(source, R.id.rl_mainVideo, "field 'rl_mainVideo'", RelativeLayout.class);
    target.ll_switches = Utils.a(source, R.id.ll_switches, "field 'll_switches'", LinearLayout.class);
    target.viewPager = Utils.a(source, R.id.video_vp, "field 'viewPager'", ViewPager.class);
    target.danmakuView = Utils.a(source, R.id.danmakuView, "field 'danmakuView'", DanmakuView.class);
    target.rl_subvideo = Utils.a(source, R.id.rl_subvideo, "field 'rl_subvideo'", RelativeLayout.class);
    target.rlWhole = Utils.a(source, R.id.rl_whole, "field 'rlWhole'", RelativeLayout.class);
    target.rl_warning = Utils.a(source, R.id.rl_warning, "field 'rl_warning'", LinearLayout.class);
    target.tabChat = Utils.a(source, R.id.tab_chat, "field 'tabChat'", Button.class);
    target.tabQuizz = Utils.a(source, R.id.tab_quizz, "field 'tabQuizz'", Button.class);
    target.tabFeedBack = Utils.a(source, R.id.tab_feedback, "field 'tabFeedBack'", Button.class);
    target.rl_window = Utils.a(source, R.id.activity_video_window, "field 'rl_window'", RelativeLayout.class);
    // GenseeVideoLayout is used without an import, so it resolves to a type in this same package,
    // as VideoLayout does below.
    target.rl_windowLayout = Utils.a(source, R.id.window_view, "field 'rl_windowLayout'", GenseeVideoLayout.class);
    target.im_closeTeacher = Utils.a(source, R.id.close_teacher, "field 'im_closeTeacher'", ImageView.class);
    target.rlDocView = Utils.a(source, R.id.rl_doc, "field 'rlDocView'", RelativeLayout.class);
    target.immediately_layout = Utils.a(source, R.id.immediately_layout, "field 'immediately_layout'", RelativeLayout.class);
    target.immediately_text = Utils.a(source, R.id.immediately_text, "field 'immediately_text'", TextView.class);
    target.immediately_image = Utils.a(source, R.id.immediately_image, "field 'immediately_image'", ImageView.class);
    target.progressBar_loading = Utils.a(source, R.id.progressBar_loading, "field 'progressBar_loading'", ProgressBar.class);
    target.im_openTeacher = Utils.a(source, R.id.open_teacher, "field 'im_openTeacher'", ImageView.class);
    target.rl_chooseLine = Utils.a(source, R.id.rl_choose_line, "field 'rl_chooseLine'", RelativeLayout.class);
    target.rl_closeVideo = Utils.a(source, R.id.rl_close_video, "field 'rl_closeVideo'", RelativeLayout.class);
    target.rl_openVideo = Utils.a(source, R.id.rl_open_video, "field 'rl_openVideo'", RelativeLayout.class);
    target.fl_subvideolayout = Utils.a(source, R.id.subvideolayout, "field 'fl_subvideolayout'", VideoLayout.class);
    target.im_subCloseVideo = Utils.a(source, R.id.subvideoclose, "field 'im_subCloseVideo'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws here rather than quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this list runs, the activity no longer holds any of the bound views.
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

    // Clearing the reference last is what makes the null check above catch a repeated call.
    this.target = null;
  }
}
