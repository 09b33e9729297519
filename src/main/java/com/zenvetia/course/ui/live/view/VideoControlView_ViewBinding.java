/*
 * Binds the views of a VideoControlView to the target's fields and routes clicks from eleven views
 * to target.onViewClicked, then undoes this in unbind. The constructor looks up each id under
 * source, casts the result to the field's type and keeps every clickable view in its own field, so
 * unbind can detach that view's listener later. unbind may run only once: it clears target first,
 * nulls each bound field on the old target, then removes and drops each click listener. The
 * target's bound fields hold views only between construction and unbind.
 */
package com.zenvetia.course.ui.live.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.course.R;

/**
 * Implements butterknife.Unbinder, so the owner can release every binding with a single unbind
 * call.
 */
public class VideoControlView_ViewBinding implements Unbinder {
    /**
     * Owner of the bound fields; it is set in the constructor and nulled by unbind, which uses
     * null to detect a second call.
     */
    private VideoControlView target;

    /**
     * Each clickable view is kept here because unbind must call setOnClickListener(null) on it;
     * the back and fullscreen views have no target field and can be reached only through these
     * fields.
     */
    private View view2131820960;
    private View view2131820961;
    private View view2131820967;
    private View view2131820971;
    private View view2131820972;
    private View view2131820973;
    private View view2131820974;
    private View view2131820976;
    private View view2131820978;
    private View view2131820979;
    private View view2131820975;

    /**
     * The target serves as both owner and search root, so the ids are looked up inside the target
     * view itself.
     */
    @UiThread
    public VideoControlView_ViewBinding(VideoControlView target) {
        this(target, target);
    }

    /**
     * Every lookup is required: a missing id or a wrong view type ends in an exception, and the
     * quoted text names the field or method for its message.
     */
    @UiThread
    public VideoControlView_ViewBinding(final VideoControlView target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.fragment_video_float_iv_play, "field 'fragmentVideoFloatIvPlay' and method 'onViewClicked'");
        target.fragmentVideoFloatIvPlay = Utils.castView(view, R.id.fragment_video_float_iv_play, "field 'fragmentVideoFloatIvPlay'", ImageView.class);
        view2131820960 = view;
        // DebouncingOnClickListener forwards clicks to doClick; every listener here calls the same
        // onViewClicked, which has to tell the views apart by the View it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Stored as a ViewStub, a placeholder that the owner can inflate later; it gets no
        // listener.
        target.fragmentVideoFloatViewstub = Utils.findRequiredViewAsType(source, R.id.fragment_video_float_viewstub, "field 'fragmentVideoFloatViewstub'", ViewStub.class);
        view = Utils.findRequiredView(source, R.id.fragment_video_float_iv_danmuku, "field 'fragmentVideoFloatIvDanmuku' and method 'onViewClicked'");
        target.fragmentVideoFloatIvDanmuku = Utils.castView(view, R.id.fragment_video_float_iv_danmuku, "field 'fragmentVideoFloatIvDanmuku'", ImageView.class);
        view2131820961 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These views are bound only for display, with no click handling, so unbind only needs to
        // null their fields.
        target.activitySlidingImage = Utils.findRequiredViewAsType(source, R.id.activity_sliding_image, "field 'activitySlidingImage'", ImageView.class);
        target.activitySlidingProgressbar = Utils.findRequiredViewAsType(source, R.id.activity_sliding_progressbar, "field 'activitySlidingProgressbar'", ProgressBar.class);
        target.activitySeeDuration = Utils.findRequiredViewAsType(source, R.id.activity_see_duration, "field 'activitySeeDuration'", TextView.class);
        target.activityTotalDuration = Utils.findRequiredViewAsType(source, R.id.activity_total_duration, "field 'activityTotalDuration'", TextView.class);
        target.activityGenseeSlidingLayout = Utils.findRequiredViewAsType(source, R.id.activity_gensee_sliding_layout, "field 'activityGenseeSlidingLayout'", RelativeLayout.class);
        target.fragmentVideoFloatTvName = Utils.findRequiredViewAsType(source, R.id.fragment_video_float_tv_name, "field 'fragmentVideoFloatTvName'", TextView.class);
        target.floatTop = Utils.findRequiredViewAsType(source, R.id.fragment_onlive_float_rl_top, "field 'floatTop'", RelativeLayout.class);
        target.floatBottom = Utils.findRequiredViewAsType(source, R.id.fragment_onlive_float_rl_bottom, "field 'floatBottom'", RelativeLayout.class);
        // The speed view is both a bound TextView field and a click source, so it gets a stored
        // reference as well as a listener.
        view = Utils.findRequiredView(source, R.id.fragment_video_float_speed, "field 'floatSpeed' and method 'onViewClicked'");
        target.floatSpeed = Utils.castView(view, R.id.fragment_video_float_speed, "field 'floatSpeed'", TextView.class);
        view2131820967 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The four speed choices below share onViewClicked with the speed view above and follow
        // the same pattern: cast, store, then attach a listener.
        view = Utils.findRequiredView(source, R.id.choose_speed_play_0, "field 'chooseSpeedPlay0' and method 'onViewClicked'");
        target.chooseSpeedPlay0 = Utils.castView(view, R.id.choose_speed_play_0, "field 'chooseSpeedPlay0'", TextView.class);
        view2131820971 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.choose_speed_play_1_25, "field 'chooseSpeedPlay125' and method 'onViewClicked'");
        target.chooseSpeedPlay125 = Utils.castView(view, R.id.choose_speed_play_1_25, "field 'chooseSpeedPlay125'", TextView.class);
        view2131820972 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.choose_speed_play_1_5, "field 'chooseSpeedPlay15' and method 'onViewClicked'");
        target.chooseSpeedPlay15 = Utils.castView(view, R.id.choose_speed_play_1_5, "field 'chooseSpeedPlay15'", TextView.class);
        view2131820973 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.choose_speed_play_2, "field 'chooseSpeedPlay2' and method 'onViewClicked'");
        target.chooseSpeedPlay2 = Utils.castView(view, R.id.choose_speed_play_2, "field 'chooseSpeedPlay2'", TextView.class);
        view2131820974 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The container of the speed choices is bound as a LinearLayout without a listener; the
        // choices inside it handle their own clicks.
        target.chooseSpeedPlayLayout = Utils.findRequiredViewAsType(source, R.id.choose_speed_play_layout, "field 'chooseSpeedPlayLayout'", LinearLayout.class);
        // The change and switch images follow the same pattern as the play and danmuku images: a
        // typed field plus a debounced listener.
        view = Utils.findRequiredView(source, R.id.fragment_video_float_iv_change, "field 'fragmentVideoFloatIvChange' and method 'onViewClicked'");
        target.fragmentVideoFloatIvChange = Utils.castView(view, R.id.fragment_video_float_iv_change, "field 'fragmentVideoFloatIvChange'", ImageView.class);
        view2131820976 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_video_float_iv_switch, "field 'fragmentVideoFloatIvSwitch' and method 'onViewClicked'");
        target.fragmentVideoFloatIvSwitch = Utils.castView(view, R.id.fragment_video_float_iv_switch, "field 'fragmentVideoFloatIvSwitch'", ImageView.class);
        view2131820978 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Bound only for its click, so the description names just the method and no target field
        // receives this view.
        view = Utils.findRequiredView(source, R.id.fragment_video_float_iv_back, "method 'onViewClicked'");
        view2131820979 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Like the back view, the fullscreen view is held only in the field below and reaches the
        // target solely through onViewClicked.
        view = Utils.findRequiredView(source, R.id.fragment_video_float_iv_fullscreen, "method 'onViewClicked'");
        view2131820975 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoControlView target = this.target;
        // A second call finds target null and throws IllegalStateException instead of clearing the
        // bindings again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before any other step, so this binding counts as unbound from this
        // point on.
        this.target = null;


        // The owner's fields are nulled so the view hierarchy is not held through them; code in
        // VideoControlView that reads these fields after unbind sees null.
        target.fragmentVideoFloatIvPlay = null;
        target.fragmentVideoFloatViewstub = null;
        target.fragmentVideoFloatIvDanmuku = null;
        target.activitySlidingImage = null;
        target.activitySlidingProgressbar = null;
        target.activitySeeDuration = null;
        target.activityTotalDuration = null;
        target.activityGenseeSlidingLayout = null;
        target.fragmentVideoFloatTvName = null;
        target.floatTop = null;
        target.floatBottom = null;
        target.floatSpeed = null;
        target.chooseSpeedPlay0 = null;
        target.chooseSpeedPlay125 = null;
        target.chooseSpeedPlay15 = null;
        target.chooseSpeedPlay2 = null;
        target.chooseSpeedPlayLayout = null;
        target.fragmentVideoFloatIvChange = null;
        target.fragmentVideoFloatIvSwitch = null;

        // Each listener is removed before its reference is dropped, so the views no longer hold
        // listeners that point back to the target.
        view2131820960.setOnClickListener(null);
        view2131820960 = null;
        view2131820961.setOnClickListener(null);
        view2131820961 = null;
        view2131820967.setOnClickListener(null);
        view2131820967 = null;
        view2131820971.setOnClickListener(null);
        view2131820971 = null;
        view2131820972.setOnClickListener(null);
        view2131820972 = null;
        view2131820973.setOnClickListener(null);
        view2131820973 = null;
        view2131820974.setOnClickListener(null);
        view2131820974 = null;
        view2131820976.setOnClickListener(null);
        view2131820976 = null;
        view2131820978.setOnClickListener(null);
        view2131820978 = null;
        view2131820979.setOnClickListener(null);
        view2131820979 = null;
        view2131820975.setOnClickListener(null);
        view2131820975 = null;
    }
}
