/*
 * Runs a face-based attendance screen that registers an employee's face or, once one is
 * registered, recognizes it and then starts a clock-in, with a photo-only path when face checking
 * is switched off. Intent extras set the first state in initIntent, and when that state is unknown
 * the presenter queries it and onFaceRegisterStateObtain rebuilds the screen through initDisplay.
 * Camera frames reach onFrame, where the ArcSoft tracker counts faces and toggles the views; on
 * the recognize path a single face schedules a capture one second later. onPictureTaken hands the
 * picture to SmileFaceEngine, whose success and failure callbacks upload through the presenter,
 * and doneUpload or ehrRegisterAchieved then finish the screen or offer a retry. Shared flags such
 * as isRegistered, isReadNotice, isStartCapture and bNeedCheckFace gate almost every step, and a
 * delayed, weakly referenced runnable shows a reminder when no single face appears for a while.
 */
package com.zenvetia.ehr.attendance.clockin.smile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.arcsoft.facetracking.AFT_FSDKEngine;
import com.arcsoft.facetracking.AFT_FSDKError;
import com.arcsoft.facetracking.AFT_FSDKFace;
import com.zenvetia.core.mvp.ActionFacade;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.ui.QuickClickChecker;
import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.core.ui.semi.utils.ScreenUtil;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.core.util.DateUtil;
import com.zenvetia.core.util.StaffPlatformStatistic;
import com.zenvetia.core.util.StatusBarUtils;
import com.zenvetia.core.util.ThreadHelper;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.ehr.R;
import com.zenvetia.ehr.R2;
import com.zenvetia.ehr.attandance.ClockInSdk;
import com.zenvetia.ehr.attandance.LocateInfo;
import com.zenvetia.ehr.attendance.clockin.smile.engine.SmileCameraEngine;
import com.zenvetia.ehr.attendance.clockin.smile.engine.SmileFaceEngine;
import com.zenvetia.ehr.attendance.clockin.smile.engine.SmileLayoutEngine;
import com.zenvetia.ehr.attendance.clockin.smile.utils.SmileFileUtil;
import com.zenvetia.ehr.attendance.clockin.smile.widget.FrontLoadingView;
import com.zenvetia.ehr.attendance.clockin.smile.widget.SmileSurfaceView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Registered with ARouter under this path; camera, face-engine and presenter callbacks all arrive
 * on this activity through the interfaces it implements.
 */
@Route(path = "/ehr/attendance/SmileClockActivity")
public class SmileClockActivity extends SwipeBackActivity
        implements SmileClockContract.View, SmileCameraEngine.OnCameraListener,
        SmileFaceEngine.OnFaceListener {

    /**
     * Carries a serialized RegisterState; a missing or UNKNOWN value makes onCreate ask the
     * presenter for the real state.
     */
    public static final String REGISTER_STATE = "register_state";
    public static final String IS_CLOCK_IN = "is_clock_in";
    /**
     * Only the first newIntentForClockIn sets this extra; startClockInIfNeed reads it back and
     * passes null on when it is absent.
     */
    private static final String LOCATE_INFO = "locate_info";
    /**
     * Read with a default of true, so an intent without this extra takes the face-checking path.
     */
    public static final String NEED_CHECK_FACE = "need_check_face";

    /**
     * Read in initIntent, then passed to ehrRegister and returned by getClientId; neither factory
     * method here puts it into the intent.
     */
    public static final String CLIENT_ID = "client_id";

    public static final String USER_POST = "user_post";   //用户岗位
    public static final String USER_ADDRESS = "user_address";  //用户当前位置

    public static final int SMILE_REQUEST_CODE_CLOCK_IN = 1;

    /**
     * ButterKnife fills these views in onCreate, so each of them is null until bind has run.
     */
    @BindView(R2.style.login_dialog_theme)
    View mActionBar;
    @BindView(R2.style.semi_custom_dialog)
    AppCompatTextView mRegisterRetryBtn;
    @BindView(R2.style.smile_recognize_text_style)
    AppCompatTextView mRegisterSuccessBtn;
    @BindView(R2.style.pager_title_text_style)
    AppCompatTextView mRegisterClickBtn;
    @BindView(R2.style.shareDialogTheme)
    AppCompatTextView mRegisterStatusTipTv;
    @BindView(R2.style.medal_dialog_tv)
    AppCompatTextView mRegisterApertureTipTv;
    @BindView(R2.style.signSupplementDialogTheme)
    AppCompatTextView mRegisterStatusTv;
    @BindView(R2.style.progressBar_im_send_msg)
    FrontLoadingView mRegisterLoading;
    @BindView(R2.style.zenvetia_activity_sign_in_edittext)
    AppCompatTextView mRegisterSwitchLayoutTv;
    @BindView(R2.style.snackbar_layout_tv_title_style)
    AppCompatImageView mRegisterSwitchIv;

    /**
     * Shown only on the photo-only path (bNeedCheckFace false) and hidden again once a capture
     * starts or succeeds.
     */
    @BindView(com.zenvetia.message.R.style.item_section_post_detail_content_style_button)
    AppCompatTextView mPhotoClockInClickBtn;

    @BindView(R2.style.item_text_16sp_black)
    AppCompatTextView mRecognizeStatusTipTv;
    @BindView(R2.style.loading_dialog)
    AppCompatTextView mRecognizeYearMonthTv;
    @BindView(R2.style.item_text_12sp_999999)
    AppCompatTextView mRecognizeCancelTv;
    @BindView(R2.style.keyboard_dialog)
    AppCompatTextView mRecognizeSwitchLayoutTv;
    @BindView(R2.style.item_text_14sp_666666)
    AppCompatTextView mRecognizeGpsAddressTv;
    @BindView(R2.style.item_text_15sp_black)
    AppCompatTextView mRecognizeLightTips;
    @BindView(com.zenvetia.staffapp.R.style.layout_homepage_controlbar_style_texts)
    AppCompatTextView mRecognizeUserNameTv;
    @BindView(com.zenvetia.staffapp.R.style.layout_homepage_controlbar_style_icons)
    AppCompatTextView mRecognizeTimeTv;
    @BindView(com.zenvetia.course.R.style.item_video_chatroom_text)
    AppCompatImageView mRecognizeSwitchIv;
    /*  用户岗位名称  */
    @BindView(com.zenvetia.bbs.R.style.layout_sub_section_button_style)
    AppCompatTextView mRecognizeUserPostTv;

    @BindView(R.id.tv_name)
    AppCompatTextView mUserNameTv;
    /**
     * Handed to the camera engine in initEngine, which draws the preview on it.
     */
    @BindView(com.zenvetia.bbs.R.style.snackbar_layout_tv_message_style)
    SmileSurfaceView mSurfaceView;

    /**
     * YES and NO come from the caller or from the presenter's query; UNKNOWN means the state still
     * has to be queried.
     */
    public enum RegisterState {YES, NO, UNKNOWN}

    /* 是否已经阅读过须知 */
    private boolean isReadNotice = false;
    /* true为全面屏，false非全面屏 */
    private boolean isFullScreenLayout = true;
    /* 是否已经注册 */
    private boolean isRegistered;
    /* 识别场景下的是否是一个人脸 */
    private boolean isRecognizeOneFace;
    /* 是否已经开始抓拍 */
    private boolean isStartCapture;
    /* 注册状态，Yes or No */
    private RegisterState mRegisterState = RegisterState.UNKNOWN;

    /**
     * Both factory methods set this to true; when it is false, startClockInIfNeed does nothing and
     * renderStatusTipTv picks the other tip text.
     */
    private boolean isClockIn = false;
    /* 是否需要人脸识别 */
    private boolean bNeedCheckFace = true;

    /**
     * Built in initEngine with a 0.6f argument; onPictureTaken calls onRecognize or onRegister on
     * it, and results come back through onFaceSuccess or onFaceFailure.
     */
    private SmileFaceEngine mFaceEngine;
    /**
     * Always reach it through getPresenter, which creates it on first use.
     */
    private SmileClockPresenter mPresenter;
    /**
     * Owns the layouts and dialogs; its hasDialogShowing check is used throughout to avoid
     * stacking tips or loading over an open dialog.
     */
    private SmileLayoutEngine mLayoutEngine;
    private SmileCameraEngine mCameraEngine;
    /* 是否需要显示扫描提示 */
    private boolean mEnableOverlayTips;

    /**
     * Created only when bNeedCheckFace is true; without it onFrame never detects, and in onDestroy
     * it is uninitialized and dropped.
     */
    private AFT_FSDKEngine mTrackEngine;
    /**
     * Result of initializing the tracker; onFrame runs detection only while its code is 0.
     */
    private AFT_FSDKError mTrackError;
    /**
     * Reused for every frame: detection fills it and onFrame clears it at the end, so face counts
     * never carry over between frames.
     */
    private List<AFT_FSDKFace> mTrackResult = new ArrayList<>();

    private String mUserAddress;  //当前位置信息
    private String mUserPost;
    private String mClientId;

    /**
     * For callers that already know the registration state; a YES or NO here means onCreate skips
     * the query and copies needCheckFace into isReadNotice. Only this variant carries a LocateInfo
     * for the clock-in.
     */
    public static Intent newIntentForClockIn(Context context, boolean isRegistered, boolean needCheckFace, @NonNull String userPost, @NonNull String userAddress, LocateInfo locateInfo) {
        Intent intent = new Intent(context, SmileClockActivity.class);
        intent.putExtra(REGISTER_STATE, isRegistered ? RegisterState.YES : RegisterState.NO);
        intent.putExtra(USER_POST, userPost);
        intent.putExtra(USER_ADDRESS, userAddress);
        intent.putExtra(IS_CLOCK_IN, true);
        intent.putExtra(NEED_CHECK_FACE, needCheckFace);
        intent.putExtra(LOCATE_INFO, locateInfo);
        return intent;
    }

    /**
     * Sends UNKNOWN so onCreate queries the state, always turns face checking on, and carries no
     * LocateInfo, so startClockIn later receives null.
     */
    public static Intent newIntentForClockIn(Context context, @NonNull String userPost, @NonNull String userAddress) {
        Intent intent = new Intent(context, SmileClockActivity.class);
        intent.putExtra(USER_POST, userPost);
        intent.putExtra(USER_ADDRESS, userAddress);
        intent.putExtra(REGISTER_STATE, RegisterState.UNKNOWN);
        intent.putExtra(IS_CLOCK_IN, true);
        intent.putExtra(NEED_CHECK_FACE,true);
        return intent;
    }

    @Override
    protected int initContentLayoutId() {
        return R.layout.activity_smile_clock_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        StatusBarUtils.StatusBarLightMode(this);
        // Binding must come before any step that touches the views, including initDisplay and the
        // camera engine's surface setup.
        ButterKnife.bind(this);
        // Reuses the intent-parsing path; it must run before initEngine, because the camera engine
        // reads isRegistered and the tracker is only created when bNeedCheckFace is set.
        onNewIntent(getIntent());
        initEngine();
        // Attaching before the query below lets the presenter deliver onFaceRegisterStateObtain to
        // this view.
        getPresenter().onAttach(this);

        // With a known state the notice counts as read only when face checking is on; for example,
        // YES with needCheckFace true sets isReadNotice at once, while the photo-only path leaves
        // it false.
        if (RegisterState.UNKNOWN.equals(mRegisterState) || mRegisterState == null) {
            getPresenter().queryEmployeeFaceState();  //查询员工人脸是否注册
        } else {
            isReadNotice = bNeedCheckFace;
        }
        // When a query is pending, isRegistered is still false here, so the register layout is
        // shown until onFaceRegisterStateObtain calls initDisplay again.
        initDisplay();
        // Turns off swipe-to-dismiss, so this screen cannot be closed by swiping.
        setSwipeBackEnable(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that initIntent and startClockInIfNeed, which both call
        // getIntent, read the latest extras.
        setIntent(intent);
        initIntent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With only one camera there is nothing to switch to, so both switch icons are hidden on
        // every resume.
        if (mCameraEngine != null && mCameraEngine.isSingleCamera()) {
            mRegisterSwitchIv.setVisibility(View.GONE);
            mRecognizeSwitchIv.setVisibility(View.GONE);
        }
        // Resetting the flag while a dialog is showing lets onFrame schedule the one-second auto
        // capture again once a single face is seen.
        if (isReadNotice && mLayoutEngine != null && mLayoutEngine.hasDialogShowing()) {
            isStartCapture = false;
        }
        // Paired with pauseBeauty in onPause.
        if (mCameraEngine != null)
            mCameraEngine.resumeBeauty();
    }

    private void initIntent() {
        Intent intent = getIntent();
        RegisterState state = (RegisterState) intent.getSerializableExtra(REGISTER_STATE);
        // Overlay tips are enabled only when the caller gave no state; initDisplay then shows them
        // only if the query later returns NO.
        mEnableOverlayTips = (state == null) || RegisterState.UNKNOWN.equals(state);
        mRegisterState = state == null ? RegisterState.UNKNOWN : state;
        // Uses the raw extra, so a null state leaves isRegistered false.
        isRegistered = RegisterState.YES.equals(state);
        mUserAddress = intent.getStringExtra(USER_ADDRESS);
        mUserPost = intent.getStringExtra(USER_POST);
        mClientId = intent.getStringExtra(CLIENT_ID);
        isClockIn = intent.getBooleanExtra(IS_CLOCK_IN, false);
        bNeedCheckFace = intent.getBooleanExtra(NEED_CHECK_FACE, true);

        //设置不需要人脸重建，直接有相机照片打卡
        if (!bNeedCheckFace){
            // The photo-only path forces the registered state, so the recognize layout is used and
            // onPictureTaken goes straight to the success view without upload or recognition.
            mEnableOverlayTips = false;
            isRegistered = true;
            mRegisterState = RegisterState.YES;
        }
    }

    private void initEngine() {
        // The last argument is true only for a registered user in the non-full-screen layout;
        // isFullScreenLayout starts as true, so it is false at creation.
        mCameraEngine = new SmileCameraEngine(this, this, isRegistered && !isFullScreenLayout);
        mCameraEngine.setSurfaceView(mSurfaceView);
        mLayoutEngine = new SmileLayoutEngine(this);
        // Needs the layout engine, so it must be built after mLayoutEngine.
        mFaceObscuredTip = new FaceObscuredTip(mLayoutEngine);
        mFaceEngine = new SmileFaceEngine(this, 0.6f);

        //人脸识别需要用到的参数
        if (bNeedCheckFace){
            mTrackEngine = new AFT_FSDKEngine();
            // The returned error object is kept, and onFrame checks its code before every
            // detection.
            mTrackError = mTrackEngine.AFT_FSDK_InitialFaceEngine("YOUR_ARCSOFT_APP_ID", "YOUR_ARCSOFT_FT_KEY",
                    AFT_FSDKEngine.AFT_OPF_0_HIGHER_EXT, 16, 5);
        }
    }

    private void initDisplay() {
        mCameraEngine.setRegistered(isRegistered);
        // Same layout rule as the camera engine: the second argument is true only for a registered
        // user outside the full-screen layout.
        mLayoutEngine.switchLayout(isRegistered, isRegistered && !isFullScreenLayout, bNeedCheckFace);
        mUserNameTv.setText(AccountUtils.getUserName(this));
        if (isRegistered) {
            ScreenUtil.setBrightness(this, 180);  //设置屏幕亮度为70%

            mRecognizeTimeTv.setText(DateUtil.getHourMinute()); //获取当前打卡时间
            // Each '-' in the formatted date is replaced with '.'.
            mRecognizeYearMonthTv.setText(DateUtil.getYearMonthDay().replace("-", "."));  //获取当前年月日
            // Only a null address hides the row; an empty string still shows an empty visible
            // view.
            if(mUserAddress != null){
                mRecognizeGpsAddressTv.setVisibility(View.VISIBLE);
                mRecognizeGpsAddressTv.setText(mUserAddress);
            }else{
                mRecognizeGpsAddressTv.setVisibility(View.GONE);
            }
            mRecognizeUserNameTv.setText(AccountUtils.getUserName(this));  //获取当前用户姓名

            if(mUserPost != null){  //员工岗位名称
                mRecognizeUserPostTv.setVisibility(View.VISIBLE);
                mRecognizeUserPostTv.setText(mUserPost);
            }else{
                mRecognizeUserPostTv.setVisibility(View.GONE);
            }

            // 不需要处理人脸识别，象征一下
            if (!bNeedCheckFace && isClockIn){
                // The photo-only clock-in first explains itself in a dialog; the last argument is
                // true here and in FaceObscuredTip's dialog, and false wherever the three-argument
                // overload is used.
                mLayoutEngine.showDialog(R.string.smile_clock_photo_clock_in_tips_title, R.string.smile_clock_photo_clock_in_tips_message, R.string.smile_clock_known,true);
            }

            renderStatusTipTv();

        } else {
            // A NO passed in by the caller does not show the overlay, because mEnableOverlayTips
            // is false whenever the intent already had a state.
            if (mEnableOverlayTips && RegisterState.NO.equals(mRegisterState)) {
                mLayoutEngine.showOverlayTips();
            }
        }
    }

    @OnClick({R2.id.tv_register_switch, R2.id.iv_register_switch})
    public void switchCamera() {
        // The statistics event and page names depend on whether the user is punching in
        // (registered) or entering a face.
        StaffPlatformStatistic.recordAction(
                this,
                isRegistered ? "face_punch_turn" : "face_entry_turn",
                isRegistered ? "face_punch" : "face_entry");

        mCameraEngine.switchCamera();
    }

    @OnClick({R2.id.tv_close_register, R2.id.tv_close_register_8, R2.id.tv_recognize_cancel})
    public void close() {
        StaffPlatformStatistic.recordAction(
                this,
                isRegistered ? "face_punch_cancel" : "face_entry_cancel",
                isRegistered ? "face_punch" : "face_entry");
        // Stored smile registration info is cleared before the screen closes.
        AccountUtils.removeSmileRegisterInfo();
        finish();
    }

    @OnClick(R2.id.iv_register_camera)
    public void startClock() {
        StaffPlatformStatistic.recordAction(this, "face_entry_prompt2", "face_entry");
        if (bNeedCheckFace){
            //人脸识别需要照片，传就行了
            getPresenter().ehrRegister("", isRegistered, true, bNeedCheckFace, "", -1f, mClientId);
        } else {
            getPresenter().getUpLoadFaceUrl(true, true, bNeedCheckFace, -1f);
        }
    }

    /**
     * Lazy creation makes every caller, including onDestroy, get a presenter even if none was made
     * earlier.
     */
    private SmileClockPresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new SmileClockPresenter(new ActionFacade(this));
        }
        return mPresenter;
    }

    @OnClick(R2.id.tv_register_retry)
    public void retryRegister() {
        // mQuickClickChecker, built with 500, drops taps that follow the previous one too quickly.
        if (mQuickClickChecker.isQuick()) {
            return;
        }
        StaffPlatformStatistic.recordAction(this, "face_entry_prompt3", "face_entry");
        // Restarts the preview and returns the register views to their pre-capture state, then
        // clears stored registration info, so the next capture starts from scratch.
        mCameraEngine.startPreview();
        mRegisterLoading.setProgress(0);
        mRegisterStatusTv.setCompoundDrawables(null, null, null, null);
        mRegisterStatusTv.setText(bNeedCheckFace ? getString(R.string.smile_clock_register_status_tip) : "");
        //跳过人脸识别时隐藏
        mRegisterApertureTipTv.setVisibility(bNeedCheckFace ? View.VISIBLE :View.GONE);
        //button下的提示条，一直显示
        mRegisterStatusTipTv.setVisibility(View.VISIBLE);
        //“切换前后摄像头”按钮	跳过人脸识别，此一条显示
        mRegisterSwitchIv.setVisibility(View.VISIBLE);
        //“再拍一张”按钮	跳过人脸识别， 此一条隐藏
        mRegisterRetryBtn.setVisibility(View.GONE);
        mRegisterSuccessBtn.setVisibility(View.GONE);
        // 不需要人脸识别时显示
        mPhotoClockInClickBtn.setVisibility(bNeedCheckFace ? View.GONE : View.VISIBLE);

        AccountUtils.removeSmileRegisterInfo();
        renderStatusTipTv();
    }

    @OnClick({R2.id.iv_register_click, R2.id.tv_register_click})
    public void startCapture() {
        if (!bNeedCheckFace){
            StaffPlatformStatistic.recordAction(this, "click_the_photo", "face_punch");
        }
        // onPictureTaken follows through the camera listener; hiding both capture buttons stops a
        // second capture while this one is in progress.
        mCameraEngine.smileCapture();
        mRegisterClickBtn.setVisibility(View.GONE);
        mPhotoClockInClickBtn.setVisibility(View.GONE);
    }

    @OnClick(R2.id.tv_register_switch_layout)
    public void switchLayout() {
        // Both engines get the current value before it is flipped; starting from true, the first
        // tap passes true, then the flag becomes false.
        mLayoutEngine.switchLayout(isRegistered, isFullScreenLayout, bNeedCheckFace);
        mCameraEngine.updateCameraParameters(isFullScreenLayout);
        isFullScreenLayout = !isFullScreenLayout;
    }

    @Override
    public void showLoading(int requestCode, Bundle bundle) {
        // Loading is not shown on top of a dialog that is already open.
        if (mLayoutEngine != null && !mLayoutEngine.hasDialogShowing()) {
            mLayoutEngine.showLoading();
        }
    }

    @Override
    public void hideLoading(int requestCode) {
        super.hideLoading();
        if (mLayoutEngine != null) {
            // Hiding loading also dismisses any dialog the layout engine is showing, not only the
            // loading one.
            mLayoutEngine.dismissDialog();
        }
    }

    @Override
    public void showMessage(int requestCode, Bundle bundle, CharSequence message) {
        // Every presenter message becomes a short toast, whatever the request code.
        ToastUtil.showShort(message);
    }

    /**
     * Reminder dialog posted with a delay. The weak reference keeps a pending callback from
     * holding the layout engine alive, and isPosted records whether a post is currently queued.
     */
    private static class FaceObscuredTip implements Runnable {
        private WeakReference<SmileLayoutEngine> layoutEngineRef;
        private AtomicBoolean isPosted = new AtomicBoolean(false);

        FaceObscuredTip(SmileLayoutEngine layoutEngine) {
            layoutEngineRef = new WeakReference<>(layoutEngine);
        }

        @Override
        public void run() {
            SmileLayoutEngine layoutEngine = layoutEngineRef.get();
            if (layoutEngine == null) {
                return;
            }
            // If a dialog is already up, no second one is stacked; the flag is reset instead, so a
            // later frame can post the reminder again.
            if (!layoutEngine.hasDialogShowing()) {
                layoutEngine.showDialog(R.string.smile_clock_register_first_tips_title, R.string.smile_clock_register_time_out_tips, R.string.smile_clock_known, true);
            } else {
                cancelFaceObscuredTip(this);
            }
        }
    }

    private FaceObscuredTip mFaceObscuredTip;

    /**
     * getAndSet makes posting idempotent: only the first call after a reset queues the runnable.
     * The delay is 20 * 1000 = 20000, twenty times the 1000 used for the one-second capture.
     */
    private static synchronized void postFaceObscuredTip(FaceObscuredTip runnable) {
        if (runnable != null && !runnable.isPosted.getAndSet(true)) {
            ThreadHelper.postOnUIThread(runnable, 20 * 1000);
        }
    }

    private static synchronized void cancelFaceObscuredTip(FaceObscuredTip runnable) {
        // Removes the callback only when one is queued, and resets isPosted so a later
        // postFaceObscuredTip can queue it again.
        if (runnable != null && runnable.isPosted.getAndSet(false)) {
            ThreadHelper.removeCallbacks(runnable);
        }
    }

    /**
     * Instance shortcut that cancels the reminder belonging to this activity.
     */
    public void cancelFaceObscuredTip() {
        cancelFaceObscuredTip(mFaceObscuredTip);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling here keeps the reminder from firing while the screen is no longer visible.
        cancelFaceObscuredTip(mFaceObscuredTip);
    }

    @Override
    public void onFrame(byte[] data, int width, int height) {
        //人脸识别，验证功能使用
        if (!bNeedCheckFace){
            return;
        }
        int count = 0;
        // Detection runs only with a tracker that initialized with code 0; otherwise count stays 0
        // and the frame is treated as having no face.
        if (mTrackEngine != null && mTrackError != null && mTrackError.getCode() == 0) {
            mTrackEngine.AFT_FSDK_FaceFeatureDetect(data, width, height, AFT_FSDKEngine.CP_PAF_NV21, mTrackResult);
            count = mTrackResult.size();
        }
        // Zero faces and two or more faces get the same register-path handling apart from the tip
        // text; only exactly one face enables capture.
        switch (count) {
            case 0: {
                if (isRegistered) {
                    isRecognizeOneFace = false;
                    mRecognizeStatusTipTv.setText(getString(R.string.smile_clock_recognize_no_face_tip));
                    mRegisterSwitchLayoutTv.setVisibility(View.VISIBLE);
                    mRecognizeSwitchLayoutTv.setVisibility(View.GONE);
                    mRecognizeCancelTv.setVisibility(View.VISIBLE);
                    mRecognizeSwitchIv.setVisibility(View.VISIBLE);
                } else {
                    mRegisterSwitchLayoutTv.setVisibility(View.GONE);
                    mRegisterClickBtn.setVisibility(View.GONE);
                    mRegisterApertureTipTv.setText(getString(R.string.smile_clock_register_no_face_tip));
                    // if hasNoticeDialog return true，do not shining
                    if (isReadNotice && !mLayoutEngine.hasDialogShowing()) // 同意须知之后才开始计时
                        postFaceObscuredTip(mFaceObscuredTip);
                }
                break;
            }
            case 1: {
                if (isRegistered) {
                    isRecognizeOneFace = true;
                    mRecognizeStatusTipTv.setText(getString(R.string.smile_clock_recognize_one_face_tip));
                    mRegisterSwitchLayoutTv.setVisibility(View.VISIBLE);
                    mRecognizeSwitchLayoutTv.setVisibility(View.GONE);
                    mRecognizeCancelTv.setVisibility(View.GONE);
                    mRecognizeSwitchIv.setVisibility(View.GONE);
                } else {
                    mRegisterSwitchLayoutTv.setVisibility(View.GONE);
                    // The manual capture button appears only after the notice has been read.
                    mRegisterClickBtn.setVisibility(isReadNotice ? View.VISIBLE : View.GONE);
                    mRegisterApertureTipTv.setText(getString(R.string.smile_clock_register_one_face_tip));

                    // Seeing a single face stops a pending reminder.
                    cancelFaceObscuredTip(mFaceObscuredTip);
                }
                // 一秒钟,定帧
                if (!isStartCapture && isRegistered) {
                    isStartCapture = true;
                    ThreadHelper.postOnUIThread(() -> {
                        if (isRecognizeOneFace) {
                            mCameraEngine.smileCapture();
                        } else {
                            isStartCapture = false;
                        }
                    }, 1000);
                }
                break;
            }
            default: {
                if (isRegistered) {
                    isRecognizeOneFace = false;
                    mRecognizeStatusTipTv.setText(getString(R.string.smile_clock_recognize_more_face_tip));
                    mRegisterSwitchLayoutTv.setVisibility(View.VISIBLE);
                    mRecognizeSwitchLayoutTv.setVisibility(View.VISIBLE);
                    mRecognizeCancelTv.setVisibility(View.VISIBLE);
                    mRecognizeSwitchIv.setVisibility(View.VISIBLE);

                } else {
                    mRegisterSwitchLayoutTv.setVisibility(View.GONE);
                    mRegisterClickBtn.setVisibility(View.GONE);
                    mRegisterApertureTipTv.setText(getString(R.string.smile_clock_register_more_face_tip));
                    // if hasNoticeDialog return true，do not shining
                    if (isReadNotice && !mLayoutEngine.hasDialogShowing())
                        postFaceObscuredTip(mFaceObscuredTip);
                }
                break;
            }
        }
        // Clearing here keeps the next frame's count from including faces from this one.
        mTrackResult.clear();
    }

    @Override
    public void onPictureTaken() {
        // Registered users are recognized, or shown success at once on the photo-only path;
        // unregistered users go to face registration.
        if (isRegistered) {
            if (bNeedCheckFace){
                //需要人脸识别
                mFaceEngine.onRecognize();
                mLayoutEngine.showLoading();
                mRecognizeStatusTipTv.setVisibility(View.GONE);
            }else {
                //不需要人脸识别
                showFaceRegisteredSuccess();
            }
        } else {
            mFaceEngine.onRegister(false);
            // Sets the progress to 0 through 9, leaving it at 9 before uploadProgress takes over.
            for (int i = 0; i < 10; i++) {
                mRegisterLoading.setProgress(i);
            }
            mRegisterStatusTv.setText(getString(R.string.smile_clock_register_status_upload_tip));
            mRegisterApertureTipTv.setVisibility(View.GONE);
            mRegisterStatusTipTv.setVisibility(View.GONE);
            mRegisterSwitchIv.setVisibility(View.GONE);
            mRegisterClickBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLightCheck(boolean hasLight) {
        // On the register path a light tip is shown as a dialog only once the notice is read and
        // no other dialog is open; on the recognize path it toggles an inline label instead.
        if (!isRegistered) {
            if (hasLight) {
                if (isReadNotice && !mLayoutEngine.hasDialogShowing()) {
                    mLayoutEngine.showDialog(0, R.string.smile_clock_register_light_tips, 0);
                }
            }
        } else {
            if (hasLight) {
                mRecognizeLightTips.setVisibility(View.VISIBLE);
            } else {
                mRecognizeLightTips.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void uploadProgress(int progress, boolean success) {
        // Upload progress can arrive after the screen is gone, so it is dropped then; the view
        // update itself is posted to the UI thread.
        if (!isActivityAlive()) {
            return;
        }
        ThreadHelper.runOnUIThread(() -> {
            // Progress is shown only on the register layout; recognition shows a loading dialog
            // instead.
            if (!isRegistered) {
                mRegisterLoading.setProgress(progress);
            }
        });
    }

    /**
     * Clocks in only when the screen was opened for clock-in; the mode is "SMILE" with face
     * checking and "NORMAL" without it, together with the LocateInfo from the intent, which may be
     * null.
     */
    private void startClockInIfNeed() {
        if (!isClockIn) {
            return;
        }

        Intent intent = getIntent();
        LocateInfo locateInfo = null;
        if (intent != null) {
            locateInfo = intent.getParcelableExtra(LOCATE_INFO);
        }
        ClockInSdk.getInstance(this).startClockIn(bNeedCheckFace ? "SMILE" : "NORMAL", locateInfo);
    }

    @Override
    public void doneUpload(boolean isRegisterSuccess, boolean isRegisterPass, String msg) {

        if (isRegisterSuccess){
            if (isRegistered){
                mLayoutEngine.dismissDialog();
                if (isRegisterPass){
                    startClockInIfNeed();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    mLayoutEngine.showDialog(null, getString(msg, R.string.smile_clock_recognize_fail), getString(R.string.smile_clock_retry));
                }
            } else {
                if (isRegisterPass){
                    // Steps the progress from 91 through 100, ending at 100 before the success
                    // view appears.
                    for(int i=91; i<=100;i++){
                        mRegisterLoading.setProgress(i);
                    }
                    showFaceRegisteredSuccess();
                }
            }
        } else {
            if (isRegistered){
                mLayoutEngine.dismissDialog();
                mLayoutEngine.showDialog(null, getString(msg, R.string.smile_clock_recognize_fail), getString(R.string.smile_clock_retry));
            } else {
                // A failed registration resets progress and the status text so the user can
                // capture again after the retry dialog.
                mRegisterLoading.setProgress(0);
                mLayoutEngine.showDialog(null, getString(msg, R.string.smile_clock_register_fail), getString(R.string.smile_clock_retry));
                mRegisterStatusTv.setCompoundDrawables(null, null, null, null);
                mRegisterStatusTv.setText(getString(R.string.smile_clock_register_status_tip));
                mRegisterSuccessBtn.setVisibility(View.GONE);
                mRegisterRetryBtn.setVisibility(View.GONE);
                mRegisterApertureTipTv.setVisibility(View.VISIBLE);
                mRegisterStatusTipTv.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showFaceRegisteredSuccess() {
        // setCompoundDrawables draws with the bounds already on the drawable, so they are set to
        // its minimum size first.
        Drawable drawable = getResources().getDrawable(R.drawable.smile_clock_register_success_icon);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mRegisterStatusTv.setCompoundDrawables(drawable, null, null, null);
        // The 10 dp gap is converted to pixels before it is applied.
        mRegisterStatusTv.setCompoundDrawablePadding((int) Utils.dip2px(10));
        mRegisterStatusTv.setText(getText(bNeedCheckFace ? R.string.smile_clock_register_status_success_tip : R.string.smile_clock_photo_taken_success_tip));
        mRegisterSuccessBtn.setVisibility(View.VISIBLE);
        // The success and retry texts differ between face registration and a plain photo capture.
        mRegisterRetryBtn.setText(getText(bNeedCheckFace ? R.string.smile_clock_register_retry : R.string.smile_clock_photo_clock_in_retry));
        mRegisterRetryBtn.setVisibility(View.VISIBLE);
        mRegisterApertureTipTv.setVisibility(View.GONE);
        mRegisterStatusTipTv.setVisibility(View.GONE);
        mRegisterSwitchIv.setVisibility(View.GONE);
        mPhotoClockInClickBtn.setVisibility(View.GONE);
        mRecognizeStatusTipTv.setVisibility(View.GONE);
    }

    /**
     * A message from the server wins; for example, a null msg with a positive resId gives that
     * string resource, and a null msg with resId 0 gives "".
     */
    private String getString(String msg, int resId) {
        if (msg == null) {
            if (resId > 0) {
                return getString(resId);
            } else {
                return "";
            }
        } else {
            return msg;
        }
    }

    @Override
    public void ehrRegisterAchieved(boolean isSuccess) {
        if (isSuccess) {
            startClockInIfNeed();
            setResult(RESULT_OK);
            finish();
        } else {
            ToastUtil.showShort(getString(R.string.smile_clock_register_ehr_fail));
        }
    }

    @Override
    public void onFaceSuccess(Bitmap faceBitmap, float score) {
        // Registered users get a watermarked file saved first and the upload only if saving
        // worked; unregistered users upload straight away. The first two flags mean registered and
        // matched.
        if (isRegistered){
            if (!AppInstance.isRelease()){
                ToastUtil.showShort("虹软识别成功，上传照片进行活体检测");
            }
            boolean flag = SmileFileUtil.saveWaterFile(this, faceBitmap);
            if (flag){
                getPresenter().getUpLoadFaceUrl(true, true, bNeedCheckFace, score);
            }else {
                ToastUtil.showShort("水印照片保存失败");
            }
        }else {
            if (!AppInstance.isRelease()){
                ToastUtil.showShort("虹软录入成功，上传照片进行活体检测");
            }
            StaffPlatformStatistic.recordAction(BaseApplication.getContext(), "face_image_compare_error", "face_punch");
            getPresenter().getUpLoadFaceUrl(false, true, bNeedCheckFace, score);
        }
        // The bitmap is recycled when this method returns, so nothing may use it afterwards.
        faceBitmap.recycle();
    }

    @Override
    public void onFaceFailure(Bitmap faceBitmap, float score) {
        // Same flow as onFaceSuccess, but the second flag is false to mark a failed match.
        if (isRegistered){
            if (!AppInstance.isRelease()){
                ToastUtil.showShort("虹软识别非本人，上传照片不活体检测");
            }
            boolean flag = SmileFileUtil.saveWaterFile(this, faceBitmap);
            if (flag){
                getPresenter().getUpLoadFaceUrl(true, false, bNeedCheckFace, score);
            }else {
                ToastUtil.showShort("水印照片保存失败");
            }
        }else {
            if (!AppInstance.isRelease()){
                ToastUtil.showShort("虹软录入人脸不全失败，上传照片不活体检测");
            }
            getPresenter().getUpLoadFaceUrl(false,false,bNeedCheckFace,score);
        }
        faceBitmap.recycle();
    }

    /**
     * Restarts the preview and shows the capture controls again for the current mode, then resets
     * isStartCapture so auto capture can run again.
     */
    public void onClickRetry() {
        StaffPlatformStatistic.recordAction(this, isRegistered ? "face_punch_prompt" : "face_entry_prompt1", isRegistered ? "face_punch" : "face_entry");
        mCameraEngine.startPreview();
        if (isRegistered) {
            mRecognizeStatusTipTv.setVisibility(bNeedCheckFace ? View.VISIBLE : View.GONE);
            mRecognizeCancelTv.setVisibility(View.VISIBLE);
            mRecognizeSwitchIv.setVisibility(View.VISIBLE);
        } else {
            mRegisterStatusTv.setText(getString(R.string.smile_clock_register_status_tip));
            mRegisterApertureTipTv.setVisibility(View.VISIBLE);
            mRegisterStatusTipTv.setVisibility(View.VISIBLE);
            mRegisterSwitchIv.setVisibility(View.VISIBLE);
        }
        isStartCapture = false;
        // A state that is still unknown, for example after a failed query, is queried again on
        // retry.
        if (RegisterState.UNKNOWN.equals(mRegisterState) || mRegisterState == null) {
            getPresenter().queryEmployeeFaceState();
        }
    }

    /**
     * Confirming the notice on the register path starts the frame-driven capture button and
     * reminder timer, because both check isReadNotice; the photo-only path gets its capture button
     * back.
     */
    public void onClickKnown(){
        if (!isRegistered) {
            isReadNotice = true;
            ScreenUtil.setBrightness(this, 180);
        }

        if (!bNeedCheckFace){
            mPhotoClockInClickBtn.setVisibility(View.VISIBLE);
        }

        renderStatusTipTv();
    }

    /**
     * Initialized at declaration, so it is ready before any click handler runs.
     */
    QuickClickChecker mQuickClickChecker = new QuickClickChecker(500);

    /**
     * Only the photo-only path sets this tip; the text depends on whether the screen was opened
     * for clock-in.
     */
    private void renderStatusTipTv() {
        if (!bNeedCheckFace){
            String str = isClockIn ? "您被选中照片打卡，拍摄照片后续质检，\n清晰的正面照有利于质检通过"
                    : "当前设备进行拍照识别，请点击自拍进入";
            mRecognizeStatusTipTv.setText(str);
            mRecognizeStatusTipTv.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with resumeBeauty in onResume.
        if (mCameraEngine != null)
            mCameraEngine.pauseBeauty();
    }

    /**
     * Gives callers outside this class the bound action-bar view.
     */
    public View getTitleBar() {
        return mActionBar;
    }

    @Override
    protected void onDestroy() {
        // Detaches the presenter, cancels HTTP calls tagged with it, deletes saved smile files,
        // and releases the tracker and the camera's beauty resources.
        super.onDestroy();
        getPresenter().onDetach();
        ZenvetiaOkHttp.getInstance().cancelTag(getPresenter());
        SmileFileUtil.deleteSmileFile();
        if (mTrackEngine != null) {
            mTrackEngine.AFT_FSDK_UninitialFaceEngine();
            mTrackEngine = null;
        }
        if (mCameraEngine != null){
            mCameraEngine.destroyBeauty();
        }
    }

    @Override
    public void onError(String msg) {
        // Errors appear in a dialog with a retry button, on top of what the base class does.
        super.onError(msg);
        if (mLayoutEngine != null) {
            mLayoutEngine.showDialog(null, msg, getString(R.string.smile_clock_retry));
        }
    }

    @Override
    public void onFaceRegisterStateObtain(boolean hasRegistered) {
        isRegistered = hasRegistered;
        if (!hasRegistered) {
            mRegisterState = RegisterState.NO;
        } else {
            mRegisterState = RegisterState.YES;
            isReadNotice = true;
        }
        initDisplay();
    }

    @Override
    public String getClientId() {
        return mClientId;
    }

    @Override
    public void onCameraError(final String msg) {
        finish();
        if (msg == null) {
            return;
        }

        ThreadHelper.postOnUIThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(msg);
            }
        }, 500);
    }

    @Override
    @NonNull
    public Context takeContext() {
        return this;
    }
}
