/*
 * Binds SmileClockActivity's view fields to views found by resource id under a root view, and
 * wires ten views' clicks to the activity's startClock, switchCamera, startCapture, retryRegister,
 * close and switchLayout methods. The constructor runs on the UI thread once the layout is in
 * place, because every lookup is a required one and fails if the id is missing or the view has the
 * wrong type. The binding keeps the activity and each clickable view so that unbind can null every
 * bound field and detach every listener, and unbind may succeed only once.
 */
package com.zenvetia.ehr.attendance.clockin.smile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.ehr.R;
import com.zenvetia.ehr.attendance.clockin.smile.widget.FrontLoadingView;
import com.zenvetia.ehr.attendance.clockin.smile.widget.SmileSurfaceView;

/**
 * Holds the bound activity and the clickable views until unbind, which uses the null target to
 * detect a second call.
 */
public class SmileClockActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind clears it first so that any later unbind
     * call throws.
     */
    private SmileClockActivity target;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set before this runs.
     */
    @UiThread
    public SmileClockActivity_ViewBinding(SmileClockActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Looks up every field in turn under source. Each click listener captures the final target, so
     * the listeners keep the activity reachable until unbind removes them.
     */
    @UiThread
    public SmileClockActivity_ViewBinding(final SmileClockActivity target, View source) {
        this.target = target;

        // Bound as a plain View, so no cast check is made for the action bar.
        target.mActionBar = Utils.findRequiredView(source, R.id.smile_register_action_bar, "field 'mActionBar'");
        target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.smile_register_surface_view, "field 'mSurfaceView'", SmileSurfaceView.class);
        target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.smile_register_user_name_tv, "field 'mUserNameTv'", AppCompatTextView.class);
        target.mRegisterApertureTipTv = Utils.findRequiredViewAsType(source, R.id.smile_register_aperture_tip_tv, "field 'mRegisterApertureTipTv'", AppCompatTextView.class);
        target.mRegisterStatusTv = Utils.findRequiredViewAsType(source, R.id.smile_register_status_tv, "field 'mRegisterStatusTv'", AppCompatTextView.class);
        target.mRegisterStatusTipTv = Utils.findRequiredViewAsType(source, R.id.smile_register_status_tip_tv, "field 'mRegisterStatusTipTv'", AppCompatTextView.class);
        target.mRegisterLoading = Utils.findRequiredViewAsType(source, R.id.smile_register_loading_view, "field 'mRegisterLoading'", FrontLoadingView.class);
        // Reused for every clickable view: each is looked up once, cast into its typed field, kept
        // in its own private field for unbind, and then given a listener.
        View view;
        view = Utils.findRequiredView(source, R.id.smile_register_success_btn, "field 'mRegisterSuccessBtn' and method 'startClock'");
        target.mRegisterSuccessBtn = Utils.castView(view, R.id.smile_register_success_btn, "field 'mRegisterSuccessBtn'", AppCompatTextView.class);
        registerSuccessBtnView = view;
        // The debouncing listener drops a repeat click that arrives before its re-enable runs, so
        // a fast double tap starts the clock only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startClock();
            }
        });
        // This and the recognize switch-camera view at the later lookup both call switchCamera, so
        // the activity cannot tell which layout the tap came from.
        view = Utils.findRequiredView(source, R.id.smile_register_switch_camera_iv, "field 'mRegisterSwitchIv' and method 'switchCamera'");
        target.mRegisterSwitchIv = Utils.castView(view, R.id.smile_register_switch_camera_iv, "field 'mRegisterSwitchIv'", AppCompatImageView.class);
        registerSwitchCameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.switchCamera();
            }
        });
        // startCapture is shared with the photo clock-in button bound further down.
        view = Utils.findRequiredView(source, R.id.smile_register_click_tv, "field 'mRegisterClickBtn' and method 'startCapture'");
        target.mRegisterClickBtn = Utils.castView(view, R.id.smile_register_click_tv, "field 'mRegisterClickBtn'", AppCompatTextView.class);
        registerClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startCapture();
            }
        });
        view = Utils.findRequiredView(source, R.id.smile_register_retry_btn, "field 'mRegisterRetryBtn' and method 'retryRegister'");
        target.mRegisterRetryBtn = Utils.castView(view, R.id.smile_register_retry_btn, "field 'mRegisterRetryBtn'", AppCompatTextView.class);
        registerRetryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.retryRegister();
            }
        });
        // In the register layout this view calls close, while the same-named view in the recognize
        // layout calls switchLayout.
        view = Utils.findRequiredView(source, R.id.smile_register_switch_layout_tv, "field 'mRegisterSwitchLayoutTv' and method 'close'");
        target.mRegisterSwitchLayoutTv = Utils.castView(view, R.id.smile_register_switch_layout_tv, "field 'mRegisterSwitchLayoutTv'", AppCompatTextView.class);
        registerSwitchLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
        target.mRecognizeTimeTv = Utils.findRequiredViewAsType(source, R.id.smile_recognize_time_tv, "field 'mRecognizeTimeTv'", AppCompatTextView.class);
        target.mRecognizeYearMonthTv = Utils.findRequiredViewAsType(source, R.id.smile_recognize_year_month_tv, "field 'mRecognizeYearMonthTv'", AppCompatTextView.class);
        target.mRecognizeGpsAddressTv = Utils.findRequiredViewAsType(source, R.id.smile_recognize_gps_address_tv, "field 'mRecognizeGpsAddressTv'", AppCompatTextView.class);
        target.mRecognizeUserNameTv = Utils.findRequiredViewAsType(source, R.id.smile_recognize_user_name_tv, "field 'mRecognizeUserNameTv'", AppCompatTextView.class);
        target.mRecognizeUserPostTv = Utils.findRequiredViewAsType(source, R.id.smile_recognize_user_post_tv, "field 'mRecognizeUserPostTv'", AppCompatTextView.class);
        target.mRecognizeStatusTipTv = Utils.findRequiredViewAsType(source, R.id.smile_recognize_status_tip_tv, "field 'mRecognizeStatusTipTv'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.smile_recognize_switch_camera_iv, "field 'mRecognizeSwitchIv' and method 'switchCamera'");
        target.mRecognizeSwitchIv = Utils.castView(view, R.id.smile_recognize_switch_camera_iv, "field 'mRecognizeSwitchIv'", AppCompatImageView.class);
        recognizeSwitchCameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.switchCamera();
            }
        });
        // One of three views that call close: this one, the register switch-layout view and the
        // register cancel view.
        view = Utils.findRequiredView(source, R.id.smile_recognize_cancel, "field 'mRecognizeCancelTv' and method 'close'");
        target.mRecognizeCancelTv = Utils.castView(view, R.id.smile_recognize_cancel, "field 'mRecognizeCancelTv'", AppCompatTextView.class);
        recognizeCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
        target.mRecognizeLightTips = Utils.findRequiredViewAsType(source, R.id.smile_recognize_light_tips, "field 'mRecognizeLightTips'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.smile_recognize_switch_layout_tv, "field 'mRecognizeSwitchLayoutTv' and method 'switchLayout'");
        target.mRecognizeSwitchLayoutTv = Utils.castView(view, R.id.smile_recognize_switch_layout_tv, "field 'mRecognizeSwitchLayoutTv'", AppCompatTextView.class);
        recognizeSwitchLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.switchLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.smile_photo_clock_in_click_tv, "field 'mPhotoClockInClickBtn' and method 'startCapture'");
        target.mPhotoClockInClickBtn = Utils.castView(view, R.id.smile_photo_clock_in_click_tv, "field 'mPhotoClockInClickBtn'", AppCompatTextView.class);
        photoClockInClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startCapture();
            }
        });
        // Bound only for its click, with no activity field, so unbind has only a listener to clear
        // for it.
        view = Utils.findRequiredView(source, R.id.smile_register_cancel, "method 'close'");
        registerCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
    }

    /**
     * Throws IllegalStateException on a second call, because target is already null by then.
     */
    @Override
    @CallSuper
    public void unbind() {
        SmileClockActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so a reentrant or repeated unbind fails fast and
        // does not half-clear a second time.
        this.target = null;

        // Nulls every view field set in the constructor, so the activity must not touch these
        // views after unbind.
        target.mActionBar = null;
        target.mSurfaceView = null;
        target.mUserNameTv = null;
        target.mRegisterApertureTipTv = null;
        target.mRegisterStatusTv = null;
        target.mRegisterStatusTipTv = null;
        target.mRegisterLoading = null;
        target.mRegisterSuccessBtn = null;
        target.mRegisterSwitchIv = null;
        target.mRegisterClickBtn = null;
        target.mRegisterRetryBtn = null;
        target.mRegisterSwitchLayoutTv = null;
        target.mRecognizeTimeTv = null;
        target.mRecognizeYearMonthTv = null;
        target.mRecognizeGpsAddressTv = null;
        target.mRecognizeUserNameTv = null;
        target.mRecognizeUserPostTv = null;
        target.mRecognizeStatusTipTv = null;
        target.mRecognizeSwitchIv = null;
        target.mRecognizeCancelTv = null;
        target.mRecognizeLightTips = null;
        target.mRecognizeSwitchLayoutTv = null;
        target.mPhotoClockInClickBtn = null;

        // Detaching each listener drops the captured activity reference. Leaving one in place
        // would let a later click call into a torn-down activity.
        registerSuccessBtnView.setOnClickListener(null);
        registerSuccessBtnView = null;
        registerSwitchCameraView.setOnClickListener(null);
        registerSwitchCameraView = null;
        registerClickView.setOnClickListener(null);
        registerClickView = null;
        registerRetryView.setOnClickListener(null);
        registerRetryView = null;
        registerSwitchLayoutView.setOnClickListener(null);
        registerSwitchLayoutView = null;
        recognizeSwitchCameraView.setOnClickListener(null);
        recognizeSwitchCameraView = null;
        recognizeCancelView.setOnClickListener(null);
        recognizeCancelView = null;
        recognizeSwitchLayoutView.setOnClickListener(null);
        recognizeSwitchLayoutView = null;
        photoClockInClickView.setOnClickListener(null);
        photoClockInClickView = null;
        registerCancelView.setOnClickListener(null);
        registerCancelView = null;
    }

    /**
     * Set in the constructor and used only by unbind. Every field must be non-null when unbind
     * runs, and each clickable view added to the constructor needs a matching field here and a
     * clear in unbind.
     */
    private View registerSuccessBtnView;
    private View registerSwitchCameraView;
    private View registerClickView;
    private View registerRetryView;
    private View registerSwitchLayoutView;
    private View recognizeSwitchCameraView;
    private View recognizeCancelView;
    private View recognizeSwitchLayoutView;
    private View photoClockInClickView;
    private View registerCancelView;
}
