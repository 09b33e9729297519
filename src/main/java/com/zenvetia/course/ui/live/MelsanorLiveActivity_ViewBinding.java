/*
 * Wires MelsanorLiveActivity to its layout: each view field is looked up by id and checked against
 * its declared type. The three image buttons for opening and closing views forward their clicks to
 * a single onViewClicked method. The instance keeps the activity and those three clickable views
 * so that unbind can undo everything: it clears its activity reference, nulls each bound field and
 * removes the listeners.
 */
package com.zenvetia.course.ui.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.course.R;
import com.zenvetia.course.ui.danmaku.DanmakuView;
import com.zenvetia.course.ui.video.GenseeVideoLayout;
import com.zenvetia.course.ui.video.VideoLayout;
import com.zenvetia.course.view.LiveEmoticonsInputLayout;

/**
 * Binds nineteen required views of MelsanorLiveActivity. Any id missing from the layout makes
 * findRequiredView throw an IllegalStateException naming the field.
 */
public class MelsanorLiveActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled at the start of unbind; a null here means the bindings were
   * already cleared.
   */
  private MelsanorLiveActivity target;

  /**
   * Kept so that unbind can remove the listener on open_float_iv.
   */
  private View view2131493654;

  /**
   * Kept so that unbind can remove the listener on sub_close_iv.
   */
  private View view2131493651;

  /**
   * Kept so that unbind can remove the listener on float_close_iv.
   */
  private View view2131493656;

  @UiThread
  public MelsanorLiveActivity_ViewBinding(MelsanorLiveActivity target) {
    // Searches the window's decor view, so views anywhere in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MelsanorLiveActivity_ViewBinding(final MelsanorLiveActivity target, View source) {
    this.target = target;

    View view;
    target.mainContainerFl = Utils.findRequiredViewAsType(source, R.id.main_container_fl, "field 'mainContainerFl'", FrameLayout.class);
    target.videoLoading = Utils.findRequiredViewAsType(source, R.id.video_loading, "field 'videoLoading'", ConstraintLayout.class);
    // open_float_iv is looked up once for both its field and its click handler, and castView then
    // checks its type.
    view = Utils.findRequiredView(source, R.id.open_float_iv, "field 'openFloatIv' and method 'onViewClicked'");
    target.openFloatIv = Utils.castView(view, R.id.open_float_iv, "field 'openFloatIv'", ImageView.class);
    view2131493654 = view;
    // The clicked view is passed along, so the single handler can tell the three buttons apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mainVideoRl = Utils.findRequiredViewAsType(source, R.id.main_video_rl, "field 'mainVideoRl'", RelativeLayout.class);
    target.subContainerFl = Utils.findRequiredViewAsType(source, R.id.sub_container_fl, "field 'subContainerFl'", FrameLayout.class);
    target.danmakuView = Utils.findRequiredViewAsType(source, R.id.danmakuView, "field 'danmakuView'", DanmakuView.class);
    view = Utils.findRequiredView(source, R.id.sub_close_iv, "field 'subCloseIv' and method 'onViewClicked'");
    target.subCloseIv = Utils.castView(view, R.id.sub_close_iv, "field 'subCloseIv'", ImageView.class);
    view2131493651 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.subVideoLayout = Utils.findRequiredViewAsType(source, R.id.sub_video_layout, "field 'subVideoLayout'", VideoLayout.class);
    target.floatVideoContainer = Utils.findRequiredViewAsType(source, R.id.float_video_container, "field 'floatVideoContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.float_close_iv, "field 'floatCloseIv' and method 'onViewClicked'");
    target.floatCloseIv = Utils.castView(view, R.id.float_close_iv, "field 'floatCloseIv'", ImageView.class);
    view2131493656 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // floatVideoLayout is bound as GenseeVideoLayout, unlike subVideoLayout's VideoLayout; a view
    // of another class under that id fails the cast.
    target.floatVideoLayout = Utils.findRequiredViewAsType(source, R.id.float_video_layout, "field 'floatVideoLayout'", GenseeVideoLayout.class);
    target.contentRl = Utils.findRequiredViewAsType(source, R.id.content_rl, "field 'contentRl'", RelativeLayout.class);
    target.immediatelyTv = Utils.findRequiredViewAsType(source, R.id.immediately_tv, "field 'immediatelyTv'", TextView.class);
    target.loadingPb = Utils.findRequiredViewAsType(source, R.id.loading_pb, "field 'loadingPb'", ProgressBar.class);
    target.immediatelyIv = Utils.findRequiredViewAsType(source, R.id.immediately_iv, "field 'immediatelyIv'", ImageView.class);
    target.floatLoadingIv = Utils.findRequiredViewAsType(source, R.id.float_loading_iv, "field 'floatLoadingIv'", ImageView.class);
    target.mainLoadingPb = Utils.findRequiredViewAsType(source, R.id.main_loading_pb, "field 'mainLoadingPb'", ProgressBar.class);
    // The chat list and input bar are bound under the same ids ChatRoomFragment uses, but are
    // resolved against the activity's own view tree.
    target.messageList = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'messageList'", RecyclerView.class);
    target.imInputLayout = Utils.findRequiredViewAsType(source, R.id.im_input_layout, "field 'imInputLayout'", LiveEmoticonsInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MelsanorLiveActivity target = this.target;
    // This guard makes a second unbind throw rather than silently succeed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field means the activity no longer references its views after unbind.
    target.mainContainerFl = null;
    target.videoLoading = null;
    target.openFloatIv = null;
    target.mainVideoRl = null;
    target.subContainerFl = null;
    target.danmakuView = null;
    target.subCloseIv = null;
    target.subVideoLayout = null;
    target.floatVideoContainer = null;
    target.floatCloseIv = null;
    target.floatVideoLayout = null;
    target.contentRl = null;
    target.immediatelyTv = null;
    target.loadingPb = null;
    target.immediatelyIv = null;
    target.floatLoadingIv = null;
    target.mainLoadingPb = null;
    target.messageList = null;
    target.imInputLayout = null;

    // The listeners are detached so that the views no longer hold the activity through the
    // anonymous click handlers.
    view2131493654.setOnClickListener(null);
    view2131493654 = null;
    view2131493651.setOnClickListener(null);
    view2131493651 = null;
    view2131493656.setOnClickListener(null);
    view2131493656 = null;
  }
}
