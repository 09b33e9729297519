/*
 * Connects a PortraitLiveActivity to its views. The constructor looks up each required view by id,
 * casts it, stores it in the activity's fields and wires the message icon's clicks to
 * onViewClicked. unbind reverses this by nulling those fields and removing the click listener, and
 * it can succeed only once per binding.
 */
package com.zenvetia.course.ui.live.portrait;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

import master.flame.danmaku.ui.widget.DanmakuView;

public class PortraitLiveActivity_ViewBinding implements Unbinder {
    private PortraitLiveActivity target;

    private View view7f0c031a;

    @UiThread
    public PortraitLiveActivity_ViewBinding(PortraitLiveActivity target) {
        // Uses the window's decor view as the root, so the activity's content must already be set
        // before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PortraitLiveActivity_ViewBinding(final PortraitLiveActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is of the wrong type. The quoted
        // string names the field in that error message.
        target.mainContainerFl = Utils.findRequiredViewAsType(source, R.id.main_container_fl, "field 'mainContainerFl'", FrameLayout.class);
        target.mainCover = Utils.findRequiredViewAsType(source, R.id.main_cover, "field 'mainCover'", FrameLayout.class);
        target.loadingPb = Utils.findRequiredViewAsType(source, R.id.main_loading_pb, "field 'loadingPb'", ProgressBar.class);
        target.messageList = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'messageList'", RecyclerView.class);
        target.numPeople = Utils.findRequiredViewAsType(source, R.id.num_people, "field 'numPeople'", TextView.class);
        target.imInputLayout = Utils.findRequiredViewAsType(source, R.id.im_input_layout, "field 'imInputLayout'", PortraitLiveEmoticonsInputLayout.class);
        target.mDanmakuView = Utils.findRequiredViewAsType(source, R.id.danmakuView, "field 'mDanmakuView'", DanmakuView.class);

        // The view is kept in view7f0c031a so that unbind can detach its click listener later.
        View view = Utils.findRequiredView(source, R.id.message_iv, "field 'messageIv' and method 'onViewClicked'");
        target.messageIv = Utils.castView(view, R.id.message_iv, "field 'messageIv'", ImageView.class);
        view7f0c031a = view;
        // The debouncing listener ignores a click that comes too soon after another, so one rapid
        // double tap does not call onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
            target.onViewClicked(clicked);
            }
        });

        target.tvRoomId = Utils.findRequiredViewAsType(source, R.id.room_id, "field 'tvRoomId'", TextView.class);
        target.teacherName = Utils.findRequiredViewAsType(source, R.id.teacher_name, "field 'teacherName'", TextView.class);
        target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PortraitLiveActivity target = this.target;
        // A second unbind finds target already null and throws, so the clearing below never runs
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainContainerFl = null;
        target.mainCover = null;
        target.loadingPb = null;
        target.messageList = null;
        target.numPeople = null;
        target.imInputLayout = null;
        target.mDanmakuView = null;
        target.messageIv = null;
        target.tvRoomId = null;
        target.teacherName = null;
        target.topLayout = null;

        // Removing the listener drops the view's reference to the inner class, which holds the
        // activity.
        view7f0c031a.setOnClickListener(null);
        view7f0c031a = null;
    }
}
