/*
 * Binds views of a LivePushActivity layout into the activity's fields and wires the message icon's
 * click, using Butter Knife's runtime helpers. The constructor looks each id up under the source
 * view and casts it to the field's type; unbind clears every field it set and detaches the click
 * listener. The two calls pair up: unbind may run once per binding, and a second call throws.
 */
package com.zenvetia.course.push;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.course.R;
import com.zenvetia.course.ui.live.portrait.PortraitLiveEmoticonsInputLayout;

import master.flame.danmaku.ui.widget.DanmakuView;

public class LivePushActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also treats null here as the sign that bindings were already
     * cleared.
     */
    private LivePushActivity target;

    /**
     * Kept so unbind can remove the click listener set on the message icon.
     */
    private View messageIvView;

    @UiThread
    public LivePushActivity_ViewBinding(LivePushActivity target) {
        // Defaults the lookup root to the window's decor view, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LivePushActivity_ViewBinding(final LivePushActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails with the quoted description if the id is missing or the view
        // has another type.
        target.loadingPb = Utils.findRequiredViewAsType(source, R.id.main_loading_pb, "field 'loadingPb'", ProgressBar.class);
        target.messageList = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'messageList'", RecyclerView.class);
        target.tvRoomId = Utils.findRequiredViewAsType(source, R.id.room_id, "field 'tvRoomId'", TextView.class);
        target.teacherName = Utils.findRequiredViewAsType(source, R.id.teacher_name, "field 'teacherName'", TextView.class);
        target.numPeople = Utils.findRequiredViewAsType(source, R.id.num_people, "field 'numPeople'", TextView.class);
        target.mDanmakuView = Utils.findRequiredViewAsType(source, R.id.danmakuView, "field 'mDanmakuView'", DanmakuView.class);
        target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceViewEx, "field 'mSurfaceView'", SurfaceView.class);
        target.teacherIv = Utils.findRequiredViewAsType(source, R.id.teacher_iv, "field 'teacherIv'", ImageView.class);
        target.imInputLayout = Utils.findRequiredViewAsType(source, R.id.im_input_layout, "field 'imInputLayout'", PortraitLiveEmoticonsInputLayout.class);
        // Looked up as a plain View first so the same instance is both cast into the field and
        // given the listener.
        view = Utils.findRequiredView(source, R.id.message_iv, "field 'messageIv' and method 'onViewClicked'");
        target.messageIv = Utils.castView(view, R.id.message_iv, "field 'messageIv'", ImageView.class);
        messageIvView = view;
        // Clicks pass through Butter Knife's debouncing listener, which suppresses a burst of
        // repeated taps, before reaching onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LivePushActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so a second unbind sees null and throws.
        this.target = null;

        target.loadingPb = null;
        target.messageList = null;
        target.tvRoomId = null;
        target.teacherName = null;
        target.numPeople = null;
        target.mDanmakuView = null;
        target.mSurfaceView = null;
        target.teacherIv = null;
        target.imInputLayout = null;
        target.messageIv = null;

        messageIvView.setOnClickListener(null);
        messageIvView = null;

    }
}
