/*
 * Drives the clock-in screen from three sources: presenter replies through ClockMvpView, punch
 * state from ClockInSdk, and a one-shot AMap location fix. onCreate attaches the presenter and
 * sends its queries. The replies fill the header, schedule, news and monitor views and set the
 * shared fields year, month and mFaceResCode. A plain punch goes from clockIn to startClock to
 * ClockInSdk, and its loading, success and failure return in onLoading, onSucceed and onFailed. A
 * face punch goes from smileClockClick to a location fix, then queryLocationInfo, then
 * getSmileUserLocationInfo, which opens the face screen with flags derived from mFaceResCode.
 * onDestroy undoes what onCreate and the face path set up.
 */
package com.zenvetia.ehr.attendance.clockin;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.zenvetia.core.face.EntranceFaceAttendEntity;
import com.zenvetia.core.mvp.ActionFacade;
import com.zenvetia.core.ui.HomeEvaluateDialog;
import com.zenvetia.core.ui.QuickClickChecker;
import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.core.util.FileUtil;
import com.zenvetia.core.util.ThreadHelper;
import com.zenvetia.core.util.TimeUtil;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.ehr.R;
import com.zenvetia.ehr.attandance.ClockInSdk;
import com.zenvetia.ehr.attandance.ClockInStateListener;
import com.zenvetia.ehr.attandance.ClockInType;
import com.zenvetia.ehr.attandance.LocateInfo;
import com.zenvetia.ehr.attandance.TipsEntity;
import com.zenvetia.ehr.attendance.FailureType;
import com.zenvetia.ehr.attendance.clockin.entity.AdPromotion;
import com.zenvetia.ehr.attendance.clockin.smile.SmileClockActivity;
import com.zenvetia.ehr.attendance.clockin.smile.utils.SmileFileUtil;
import com.zenvetia.ehr.attendance.enhance.service.ReminderEnhanceService;
import com.zenvetia.ehr.attendance.entity.ClockInEntity;
import com.zenvetia.ehr.attendance.monthclock.MonthClockRecordActivity;
import com.zenvetia.ehr.view.ClockingView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Clock-in screen. It shows today's record from the presenter and starts a punch on tap, by hand
 * or, for users set up for it, with the face. Punches run in ClockInSdk, whose state changes come
 * back through ClockInStateListener. Its time label follows server time, not the device clock, once
 * the server sends a date.
 */
@Route(path = "/ehr/attendance/ClockInActivity")
public class ClockInActivity extends BaseActivity implements ClockMvpView, ClockInStateListener {

    /**
     * Weekday label, set from the record's week text, or from getWeek on the device time when that
     * text is empty.
     */
    TextView mCurWeekTv;
    /**
     * Hour-minute label, written once in updateUIByTodayClock and then on each ClockDisplayer
     * tick.
     */
    TextView mCurTimeTv;
    /**
     * Today's news line; its checked state shows whether the text links to a page.
     */
    CheckedTextView mNewsTv;
    TextView mCurDayTv;
    /**
     * An ImageView whose background setCurMonth swaps for the month badge.
     */
    ImageView mCurMonthTv;
    TextView mCheckInTv;
    /**
     * Holds either the placeholder string or an hour-minute value; writing anything else here
     * would make onSucceed file every later punch as check-out.
     */
    TextView mCheckInTimeTv;
    TextView mCheckOutTv;
    TextView mCheckOutTimeTv;
    /**
     * Plain punch button; its LoadingType (PREPARE, LOADING, SUCCESS, FAILURE) gates clockIn, and
     * it is hidden while face clock-in is on.
     */
    ClockingView mClockInView;
    /**
     * Text under the punch button: the tip for the current mode, or the in-progress text while a
     * punch runs.
     */
    TextView mClickClockTv;
    TextView mClockBottomTips;
    TextView mWorkedTipTv;
    /**
     * Worked-time tip box, slid in by mMoveInAnimation and out by mMoveOutAnimation.
     */
    RelativeLayout mWorkedTipRl;
    /**
     * Error text set by showServerError and showNetWorkError.
     */
    TextView mClockErrorTipTv;
    /**
     * These four layouts are switched together by showNoNetLayout and hideNoNetLayout;
     * showFailureDialog also shows mFailureLayout for a TIPSPAGE_UPDATEDEVICE3 failure.
     */
    View mHeaderLayout;
    View mClickAreaLayout;
    View mFailureLayout;
    View mNetErrorLayout;
    /**
     * Made visible by updateUIBySchduleInfo whenever a schedule reply arrives.
     */
    LinearLayout mScheduleTimeLayout;
    TextView mScheduleTimeTv;
    View mSetting;
    /**
     * This and mFaceEntryBtn change visibility only in updateUiForMonitor.
     */
    ImageView mAttendanceMonitor;
    ImageView mFaceEntryBtn;
    View mMoreScheduleLayout;
    /**
     * Face punch button; its visibility doubles as the face-mode flag read by isFaceClockIn.
     */
    ImageView mSmileClockInBtn;

    /**
     * Attached to this view in onCreate and detached in onDestroy; all server queries and their
     * replies go through it.
     */
    private ClockPresenter<ClockMvpView> mClockPresenter;
    /**
     * Slides the worked-time tip in; its listener schedules mMoveOutAnimation three seconds after
     * it ends.
     */
    private TranslateAnimation mMoveInAnimation;
    /**
     * Slides the tip out and hides it when it ends; onViewClicked can also start it early.
     */
    private TranslateAnimation mMoveOutAnimation;
    /**
     * Shared by clockIn and smileClockClick, so taps on the two buttons count against one window.
     */
    private QuickClickChecker mQuickClickChecker;
    /**
     * Keeps the time label on server time; started once today's record arrives.
     */
    private ClockDisplayer mClockDisplayer;
    /**
     * Request code for the location settings screen opened from a GPS_ERROR failure;
     * onActivityResult retries the punch if a provider is then on.
     */
    private final int REQUEST_GPS = 0x1101;

    /**
     * Year and 1-based month of the shown day; both stay 0 until updateUIByTodayClock sets them,
     * and checkMonthDetail falls back to the device date in that case.
     */
    private int year;
    private int month;
    /**
     * Parsed from the record; the tip only slides in at 60 or more.
     */
    private int workMinutes;//已工作分钟数
    private long mCheckInTime;

    /**
     * Face clock-in state from faceAttendance/entranceFaceAttend.do; null until it arrives, which
     * keeps the plain clock button.
     */
    private String mFaceResCode;
    /**
     * Created on the first face punch, reused by later ones, then destroyed and cleared in
     * onDestroy.
     */
    private AMapLocationClient mLocationClient;
    /**
     * Kept in a field so the click listener opens the URL from the latest news reply.
     */
    private String mNewsUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_clock_in);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mClockPresenter = new ClockPresenter<>(this, new ActionFacade(this));
        mClockPresenter.onAttach(this);
        // Hidden again by updateUIByTodayClock or by an error callback.
        showLoading();
        mClockPresenter.queryTodayClock();
        mClockPresenter.queryTodayNews();
        mClockPresenter.queryWorkSchedule();
        mClockPresenter.queryIfShowMonitorViews();
        mClockPresenter.checkSmileClockOpen();
        mClockPresenter.getUserQuestionnaireInfo();
        // Each tick updates only the time label; the day, weekday and month badge are not changed
        // as time passes.
        mClockDisplayer = new ClockDisplayer(this, new ClockDisplayer.DisplayCallback() {
            @Override
            public void onTimeUpdate(long time) {
                if (mCurTimeTv != null) {
                    mCurTimeTv.setText(TimeUtil.getHourAndMin(time));
                }
            }
        });
        mQuickClickChecker = new QuickClickChecker(2000);
        // Must run after ButterKnife.bind, since it sets a listener on mClockInView and loads
        // animations for the tip views.
        initAnim();
        // A punch already running, such as an automatic one, reports LOADING right away.
        ClockInSdk.getInstance(this).addClockInStateListener(this);
    }

    /**
     * Retry button of the no-network layout; unlike clockIn it skips the quick-click and
     * loading-state checks, and startClock restores the normal layout once the network is back.
     */
    public void onNetRefreshClicked() {
        startClock();
    }

    /**
     * Goes through onBackPressed, while back(View) calls finish directly.
     */
    public void onBacklicked() {
        onBackPressed();
    }

    public void back(View view) {
        finish();
    }

    /**
     * Only REQUEST_GPS is handled here, and resultCode is not read: whether a location provider is
     * now on decides between retrying the punch and showing the toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GPS) {
            if (gpsIsOPen(this)) {
                startClock();
            } else {
                Toast.makeText(this, "gps还未开启，不能打卡", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * True when either the GPS or the network provider is enabled, so network-only location counts
     * as on; false when no LocationManager is available.
     */
    public boolean gpsIsOPen(Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager != null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }

    @Override
    protected void onDestroy() {
        // Pairs with addClockInStateListener in onCreate.
        ClockInSdk.getInstance(this).removeClockInStateListener(this);
        // Pending ad work is cancelled before the presenter is detached.
        mClockPresenter.cancelAdPromotion();
        mClockPresenter.onDetach();
        // Stops the minute ticks. Messages already posted are dropped once the displayer is
        // discarded.
        mClockDisplayer.discard();
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        super.onDestroy();
    }

    /**
     * Wires the clock view's finish callback and both tip animations; called once from onCreate.
     */
    private void initAnim() {
        mClockInView.setLoadingListener(new ClockingView.LoadingListener() {
            @Override
            public void onFinish() {
                // The tip text is chosen by isFaceClockIn at the moment the animation finishes, so
                // it matches whichever mode is shown then.
                mClickClockTv.setText(isFaceClockIn() ? R.string.smile_clock_in_tips : R.string.clock_in_tips);
            }
        });
        mMoveInAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.clock_worked_tip_in);
        mMoveInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mWorkedTipRl.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // slide the tip out again after three seconds
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // The visibility check skips the slide-out when the tip is already gone,
                        // for example after onViewClicked hid it.
                        if (mWorkedTipRl != null && mWorkedTipRl.getVisibility() == View.VISIBLE) {
                            mWorkedTipRl.startAnimation(mMoveOutAnimation);
                        }
                    }
                }, 3000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mMoveOutAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.clock_worked_tip_out);
        mMoveOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mWorkedTipRl.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Calendar.MONTH is 0-based, so the fallback adds one: in March it reads 2 and month becomes
     * 3.
     */
    public void checkMonthDetail(View view) {
        if (year <= 0 || month <= 0) {
            Calendar calendar = Calendar.getInstance();
            //取得系统日期
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
        }
        MonthClockRecordActivity.start(this, year, month);
    }

    public void clockIn(View view) {
        // A tap counts only when it is not quick and the button is in PREPARE, so taps while a
        // punch is loading or showing its result do nothing.
        if (!mQuickClickChecker.isQuick() && mClockInView.getLoadingType() == ClockingView.LoadingType.PREPARE) {
            startClock();
        }
    }

    /**
     * start the requesting process of attendance
     */
    private void startClock() {
        // Offline, the screen switches to the no-network layout and no punch starts; online, the
        // normal layout is restored, which also hides any failure layout.
        if (!isNetworkConnected()) {
            showNoNetLayout();
            return;
        } else {
            hideNoNetLayout();
        }
        ClockInSdk.getInstance(this).startClockIn(ClockInType.CLOCKIN_MANUAL);
        // The button goes to LOADING at once; onLoading sets the same state and text, so the order
        // in which the two run does not change the result.
        mClockInView.setLoadingType(ClockingView.LoadingType.LOADING);
        mClickClockTv.setText("打卡中...");
    }

    private void showNoNetLayout() {
        mHeaderLayout.setVisibility(View.GONE);
        mClickAreaLayout.setVisibility(View.GONE);
        mFailureLayout.setVisibility(View.GONE);
        mNetErrorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Also hides mFailureLayout, so a TIPSPAGE_UPDATEDEVICE3 failure view is cleared by the next
     * online startClock.
     */
    private void hideNoNetLayout() {
        mNetErrorLayout.setVisibility(View.GONE);
        mHeaderLayout.setVisibility(View.VISIBLE);
        mClickAreaLayout.setVisibility(View.VISIBLE);
        mFailureLayout.setVisibility(View.GONE);
    }

    /**
     * Returns the full weekday name in the Chinese locale, such as 星期一, for an epoch-millisecond
     * time.
     */
    public static String getWeek(long timeMillis) {
        Date date = new Date(timeMillis);
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.CHINA);
        return sdf.format(date);
    }

    /**
     * Tapping the tip slides it out without waiting for the three-second timer.
     */
    public void onViewClicked() {
        if (mWorkedTipRl.getVisibility() == View.VISIBLE) {
            mWorkedTipRl.startAnimation(mMoveOutAnimation);
        }
    }

    public void onSettingViewClicked() {
        ARouter.getInstance().build("/ehr/attendance/SignInReminderSettingActivity").navigation(this);
    }

    public void onAttendaceMonitorClick() {
        ARouter.getInstance().build("/ehr/attendance/AttendanceMonitorActivity").navigation(this);
    }

    /**
     * 人脸录入. Without extras the face screen asks the server for the registration state and does
     * not clock in.
     */
    public void onFaceEntryBtn() {
        ARouter.getInstance().build("/ehr/attendance/SmileClockActivity").navigation(this);
    }

    public void onMoreScheduleClicked() {
        mClockPresenter.queryMoreSchedule();
    }

    /**
     * 刷脸打卡: locates first, asks which workplace that is, then opens the face screen, which
     * starts the punch itself.
     */
    public void smileClockClick() {
        // Uses the same quick-click window as clockIn.
        if (mQuickClickChecker.isQuick()) {
            return;
        }
        // This state is turned away before any network check or location request, with a dialog
        // instead of the no-network layout.
        if ("NO_FACE_IMG_WITHOUT_CHECK".equals(mFaceResCode)) {
            new AlertDialog.Builder(this)
                    .setMessage("打卡需先录入人脸底图，您的设备不支持，请使用同事手机登录账号后进行录入")
                    .setPositiveButton("知道了", null)
                    .show();
            return;
        }
        if (!isNetworkConnected()) {
            showNoNetLayout();
            return;
        }
        // Loading stays up until the location fails or getSmileUserLocationInfo runs.
        showLoading();
        // One client per screen: created here on first use and reused by later taps, each of which
        // sets fresh options and a fresh listener.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getApplicationContext());
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        // Asks for one high-accuracy fix without address lookup, rejects mock locations, and sets
        // 15000 as the HTTP timeout.
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        option.setNeedAddress(false);
        option.setHttpTimeOut(15000);
        option.setMockEnable(false);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // A fix that arrives after the screen has started finishing is dropped.
                if (isFinishing()) {
                    return;
                }
                // A fix counts only when it is non-null and its error code is LOCATION_SUCCESS.
                if (location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    mClockPresenter.queryLocationInfo(location);
                } else {
                    hideLoading();
                    // onError hides loading again and passes the text to the base class, since it
                    // is not the "smile" marker.
                    onError("无法获取您的位置呢，请确认手机已打开定位服务");
                }
            }
        });
        mLocationClient.startLocation();
    }

    /**
     * Reads the face button's visibility, so the mode is whatever setFaceClockIn last chose; false
     * while the button is null.
     */
    private boolean isFaceClockIn() {
        return mSmileClockInBtn != null && mSmileClockInBtn.getVisibility() == View.VISIBLE;
    }

    /**
     * Face clock-in and plain clock-in are mutually exclusive: exactly one of the two buttons is
     * visible, and the tip text follows the same choice.
     */
    private void setFaceClockIn(boolean isAvailable) {
        mClockInView.setVisibility(isAvailable ? View.GONE : View.VISIBLE);
        mSmileClockInBtn.setVisibility(isAvailable ? View.VISIBLE : View.GONE);
        mClickClockTv.setText(isAvailable ? R.string.smile_clock_in_tips : R.string.clock_in_tips);
    }

    @Override
    public void showServerError() {
        hideLoading();
        mClockErrorTipTv.setText("服务器开小差了，辛苦您稍后再试");
    }

    @Override
    public void showNetWorkError() {
        hideLoading();
        mClockErrorTipTv.setText("连接失败，请检查您的网络设置");
        showNoNetLayout();
    }

    @Override
    public void showEvaluateDialog(String message) {
        if (isFinishing()) {
            return;
        }
        // The message reaches the dialog under the "data" argument key.
        HomeEvaluateDialog dialog = new HomeEvaluateDialog();
        Bundle bundle = new Bundle();
        bundle.putString("data", message);
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "HomeEvaluateDialog");
    }

    @Override
    public void showAdPromotionDialog(AdPromotion adPromotion) {
        if (isFinishing()) {
            return;
        }
        AdPromotionDialog dialog = new AdPromotionDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable(AdPromotionDialog.KEY_AD_PROMOTION, adPromotion);
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "AdPromotionDialog");
    }

    /**
     * 今日热点: the text links to the page given with it.
     */
    @Override
    public void updateUIForNews(String copy, String url) {
        // Stored before the empty check, so an empty copy still replaces the earlier URL.
        mNewsUrl = url;
        if (TextUtils.isEmpty(copy)) {
            mNewsTv.setVisibility(View.GONE);
            return;
        }
        mNewsTv.setVisibility(View.VISIBLE);
        mNewsTv.setText(copy);
        // Checked means the text is a link; for example, copy with an empty url is shown unchecked
        // with no click listener, so taps on it do nothing.
        mNewsTv.setChecked(!TextUtils.isEmpty(url));
        mNewsTv.setOnClickListener(TextUtils.isEmpty(url) ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/core/ZenvetiaWebActivity").withString("url", mNewsUrl).navigation(ClockInActivity.this);
            }
        });
    }

    @Override
    public void updateUiForMonitor(boolean show_monitor, boolean show_camera) {
        // Each flag controls its own button independently.
        mAttendanceMonitor.setVisibility(show_monitor ? View.VISIBLE : View.GONE);
        mFaceEntryBtn.setVisibility(show_camera ? View.VISIBLE : View.GONE);
    }

    /**
     * 今日排班: scheduled hours, or a rest day.
     */
    @Override
    public void updateUIBySchduleInfo(int scheduleType, String startTime, String endTime, boolean isRest) {
        mScheduleTimeLayout.setVisibility(View.VISIBLE);
        // A rest day wins over any times, and a range needs both times; a start time with an empty
        // end, or no times at all, shows the flexible-work text.
        if (isRest) {
            mScheduleTimeTv.setText("今日排班：休息");
        } else if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            mScheduleTimeTv.setText("今日排班：" + startTime + " - " + endTime);
        } else {
            mScheduleTimeTv.setText("今日排班：弹性工作");
        }
    }

    @Override
    public void updateUIForMoreSchedule(List<Pair<String, String>> results) {
        if (isFinishing()) {
            return;
        }
        // A null or empty list gives a toast instead of a dialog.
        if (results == null || results.isEmpty()) {
            ToastUtil.showShort("暂无更多排班");
            return;
        }
        String[] items = new String[results.size()];
        for (int i = 0; i < results.size(); i++) {
            // Each row is the pair's first and second joined by two spaces; the rows have no click
            // handler.
            items[i] = results.get(i).first + "  " + results.get(i).second;
        }
        new AlertDialog.Builder(this)
                .setTitle("更多排班")
                .setItems(items, null)
                .setPositiveButton("我知道了", null)
                .show();
    }

    @Override
    public void updateUIByTodayClock(ClockInEntity clockInEntity) {
        // Loading is hidden even for a null record.
        hideLoading();
        // A failed query reports null, and showServerError follows.
        if (clockInEntity == null) {
            return;
        }
        String checkInTime = clockInEntity.getCheckInTime();
        // An empty check-in time leaves the layout's placeholder text. onSucceed relies on that
        // text to decide check-in vs check-out.
        if (!TextUtils.isEmpty(checkInTime)) {
            mCheckInTimeTv.setText(TimeUtil.getHourAndMin(checkInTime));
            mCheckInTime = TimeUtil.getLongTime(checkInTime);
            mCheckInTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_clock_in_normal, 0, 0, 0);
        }
        // Filled independently of check-in, so a record with only a check-out time keeps the
        // check-in placeholder.
        String checkOutTime = clockInEntity.getCheckOutTime();
        if (!TextUtils.isEmpty(checkOutTime)) {
            mCheckOutTimeTv.setText(TimeUtil.getHourAndMin(checkOutTime));
            mCheckOutTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_clock_in_normal, 0, 0, 0);
        }

        // Device time, used only when the record lacks the week or a usable server date.
        long localTime = System.currentTimeMillis();
        String week = clockInEntity.getWeek();
        if (!TextUtils.isEmpty(week)) {
            mCurWeekTv.setText(week);
        } else {
            mCurWeekTv.setText(getWeek(localTime));
        }

        String checkday = clockInEntity.getCheckday();
        // A checkday that parses to 0 or less is treated like an empty one, so the label, the
        // displayer and the date all fall back to the device clock.
        long serverTime = TextUtils.isEmpty(checkday) ? 0 : TimeUtil.getLongTime(checkday);
        if (serverTime > 0) {
            mCurTimeTv.setText(TimeUtil.getHourAndMin(checkday));
            mClockDisplayer.start(serverTime);
            // The date arrives as colon-separated year, month and day. With fewer than three
            // parts, year, month and the day label keep their previous values. A non-digit year or
            // month part keeps its old value, while the day part is always shown as it is.
            String yearMonthDay = TimeUtil.getYMd(checkday);
            if (!TextUtils.isEmpty(yearMonthDay)) {
                String[] dateArr = yearMonthDay.split(":");
                if (dateArr.length > 2) {
                    if (TextUtils.isDigitsOnly(dateArr[0])) {
                        year = Integer.parseInt(dateArr[0]);
                    }
                    if (TextUtils.isDigitsOnly(dateArr[1])) {
                        month = Integer.parseInt(dateArr[1]);
                        // The month badge changes only when the month part parses.
                        setCurMonth(month);
                    }
                    mCurDayTv.setText(dateArr[2]);
                }
            }
        } else {
            mCurTimeTv.setText(TimeUtil.getHourAndMin(localTime));
            // Started with 0, since there is no server time to follow.
            mClockDisplayer.start(0);
            Calendar calendar = Calendar.getInstance();
//            取得系统日期
            year = calendar.get(Calendar.YEAR);
            // The fallback also sets year and month, so checkMonthDetail opens the device's
            // current month.
            month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            mCurDayTv.setText(String.valueOf(day));
            setCurMonth(month);
        }

        String tempWorkMinutes = clockInEntity.getWorkMinutes();
        // Only a non-empty, all-digit string is used, so a missing or signed value leaves the old
        // workMinutes and tip text in place.
        if (!TextUtils.isEmpty(tempWorkMinutes) && TextUtils.isDigitsOnly(tempWorkMinutes)) {
            workMinutes = Integer.parseInt(tempWorkMinutes);
            mWorkedTipTv.setText("陛下今天工作了\n" + TimeUtil.getHourMinute(workMinutes));
            // The text is set for any parsed value, but the tip only slides in from one hour on:
            // 45 keeps it hidden, while 135 slides it in.
            if (workMinutes >= 60) {
                mWorkedTipRl.startAnimation(mMoveInAnimation);
            }
        }

    }

    @Override
    public void getSmileUserLocationInfo(String companyCode, String empId, Location location) {
        // Loading is hidden before the finishing check, so a closing screen does not keep the
        // indicator.
        hideLoading();
        if (isFinishing()) {
            return;
        }
        // companyCode is the workplace's name and empId the user's organisation, shown on the
        // photo as place and post.
        boolean registered = "SUCCESS".equals(mFaceResCode);
        // registered is true only for SUCCESS, and needCheckFace is false only for
        // WITHOUT_CHECK_PHOTO; for NO_FACE_IMG that gives false and true, so the face screen has
        // the face registered first.
        boolean needCheckFace = !"WITHOUT_CHECK_PHOTO".equals(mFaceResCode);
        // Null ids become empty strings before they reach the face screen; the result comes back
        // under SMILE_REQUEST_CODE_CLOCK_IN.
        startActivityForResult(SmileClockActivity.newIntentForClockIn(this, registered, needCheckFace,
                empId == null ? "" : empId, companyCode == null ? "" : companyCode, new LocateInfo(location)),
                SmileClockActivity.SMILE_REQUEST_CODE_CLOCK_IN);
    }

    /**
     * SUCCESS (face registered), NO_FACE_IMG (to register first), WITHOUT_CHECK_PHOTO (photo only)
     * and NO_FACE_IMG_WITHOUT_CHECK (must register elsewhere) all clock in with the face button;
     * NO_PERMISSION and anything else keep the plain button.
     */
    @Override
    public void checkSmileClockOpen(EntranceFaceAttendEntity entranceFaceAttendEntity) {
        // Kept in a field because smileClockClick and getSmileUserLocationInfo read it later.
        mFaceResCode = entranceFaceAttendEntity.getResCode();
        boolean faceClockIn = "SUCCESS".equals(mFaceResCode)
                || "NO_FACE_IMG".equals(mFaceResCode)
                || "WITHOUT_CHECK_PHOTO".equals(mFaceResCode)
                || "NO_FACE_IMG_WITHOUT_CHECK".equals(mFaceResCode);
        setFaceClockIn(faceClockIn);
        // A registered face with no copy on this phone is fetched for the comparison.
        if ("SUCCESS".equals(mFaceResCode)) {
            // Only a non-null file that does not exist yet triggers the request for the registered
            // photo.
            File registerFile = SmileFileUtil.obtainSmileFile(false);
            if (registerFile != null && !registerFile.exists()) {
                mClockPresenter.getRegisterFaceInfo();
            }
        }
    }

    @Override
    public void onAppSpanAppealSucceed() {
        ToastUtil.showShort("申诉已提交，请等待审核");
    }

    /**
     * Saves the registered face photo as the local register file, in the background.
     */
    @Override
    public void retrieveRegisterFaceInfo(final String registerFaceInfo) {
        ThreadHelper.runOnBackground(new Runnable() {
            @Override
            public void run() {
                // The download and the write both run on the background thread; a null bitmap
                // writes nothing, so a later SUCCESS state finds no file and asks for it again.
                Bitmap bitmap = FileUtil.getHttpBitmap(registerFaceInfo);
                if (bitmap != null) {
                    FileUtil.writeBitMapToDisk(bitmap, SmileFileUtil.obtainSmileFilePath(false));
                }
            }
        });
    }

    /**
     * "smile" is the failed face clock-in query: the plain button stays, without a message.
     */
    @Override
    public void onError(String message) {
        // The "smile" case returns before hideLoading, so a loading indicator shown for another
        // request stays up.
        if ("smile".equals(message)) {
            setFaceClockIn(false);
            return;
        }
        hideLoading();
        super.onError(message);
    }

    @Override
    public void showLoading(int requestCode, Bundle bundle) {
        showLoading();
    }

    @Override
    public void hideLoading(int requestCode) {
        hideLoading();
    }

    @Override
    public void showMessage(int requestCode, Bundle bundle, CharSequence message) {
        // Shown as a short toast whatever the requestCode.
        ToastUtil.showShort(message);
    }

    @NonNull
    @Override
    public Context takeContext() {
        return this;
    }

    @Override
    public void onLoading(String clockInType) {
        // Same UI as startClock, so a punch the SDK began on its own looks the same as a tapped
        // one.
        mClockInView.setLoadingType(ClockingView.LoadingType.LOADING);
        mClickClockTv.setText("打卡中...");
    }

    @Override
    public void onSucceed(String clockInType, String checkInTime, @Nullable TipsEntity entity) {
        // clockInType is not read; all punch types update the screen the same way.
        mClockInView.setLoadingType(ClockingView.LoadingType.SUCCESS);
        if (!TextUtils.isEmpty(checkInTime)) {
            String hourMinute = TimeUtil.getHourAndMin(checkInTime);
            // A null from TimeUtil.getHourAndMin falls back to the raw string.
            if (hourMinute == null) {
                hourMinute = checkInTime;
            }
            // While the check-in label still shows the placeholder, this punch is the check-in;
            // otherwise it fills check-out, so a third punch of the day overwrites the check-out
            // time.
            if (mCheckInTimeTv.getText().toString().equals(getString(R.string.clock_in_time_placeholder))) {
                mCheckInTimeTv.setText(hourMinute);
                mCheckInTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_clock_in_normal, 0, 0, 0);
            } else {
                mCheckOutTimeTv.setText(hourMinute);
                mCheckOutTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_clock_in_normal, 0, 0, 0);
            }
        }
        // Today's calendar reminders are trimmed now that the user has clocked in.
        startService(new Intent(this, ReminderEnhanceService.class));
        // The tips dialog opens only for a non-null entity with a non-empty message.
        if (entity != null && !TextUtils.isEmpty(entity.getMessage())) {
            showTipsDialog(entity);
        }
    }

    @Override
    public void onFailed(String clockInType, @NonNull TipsEntity entity) {
        // FAILURE is not PREPARE, so clockIn ignores taps after this; the dialog's retry paths
        // call startClock directly.
        mClockInView.setLoadingType(ClockingView.LoadingType.FAILURE);
        showFailureDialog(entity);
    }

    private void showTipsDialog(TipsEntity entity) {
        // Skipped while the screen is finishing.
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(entity.getTitle())
                .setMessage(entity.getMessage())
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    private void showFailureDialog(TipsEntity entity) {
        final FailureType failureType = entity.getFailureType();
        String message = entity.getMessage();
        if (!TextUtils.isEmpty(message)) {
            // Line breaks are removed so the message reads as one paragraph: a\nb becomes ab, and
            // a null or empty message becomes an empty one.
            Pattern p = Pattern.compile("\n");
            Matcher m = p.matcher(message);
            message = m.replaceAll("");
        } else {
            message = "";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(entity.getTitle());
        builder.setMessage(message);
        // SERVER_ERROR gets a retry button. GPS_ERROR opens location settings and returns through
        // REQUEST_GPS. APP_SPAN offers an appeal. Other types get only the dismiss button.
        if (failureType == FailureType.SERVER_ERROR) {
            builder.setPositiveButton("再次打卡", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    startClock();
                }
            });
        } else if (failureType == FailureType.GPS_ERROR) {
            builder.setPositiveButton("去检查", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent gpsOptionsIntent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // The settings screen returns through onActivityResult, which retries only if
                    // a provider is then on.
                    startActivityForResult(gpsOptionsIntent, REQUEST_GPS);
                }
            });
        } else if (failureType == FailureType.APP_SPAN) {
            builder.setPositiveButton("申诉", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    mClockPresenter.doAppSpanAppeal();
                }
            });
        }
        builder.setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        if (!isFinishing()) {
            builder.create().show();
        }
        // Runs even when the dialog was skipped: this type replaces the click area with the
        // failure layout.
        if (failureType == FailureType.TIPSPAGE_UPDATEDEVICE3) {
            mClickAreaLayout.setVisibility(View.GONE);
            mFailureLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the month badge image for the given month (1-12).
     */
    private void setCurMonth(int month) {
        switch (month) {
            case 1:
                mCurMonthTv.setBackgroundResource(R.drawable.clock_in_month_1);
                break;
            case 2:
                mCurMonthTv.setBackgroundResource(R.drawable.clock_in_month_2);
                break;
            case 3:
                mCurMonthTv.setBackgroundResource(R.drawable.clock_in_month_3);
                break;
            case 4:
                mCurMonthTv.setBackgroundResource(R.drawable.clock_in_month_4);
                break;
            case 5:
                mCurMonthTv.setBackgroundResource(R.drawable.clock_in_month_5);
                break;
            case 6:
                mCurMonthTv.setBackgroundResource(R.drawable.clock_in_month_6);
                break;
            case 7:
                mCurMonthTv.setBackgroundResource(R.drawable.clock_in_month_7);
                break;
            case 8:
                mCurMonthTv.setBackgroundResource(R.drawable.clock_in_month_8);
                break;
            case 9:
                mCurMonthTv.setBackgroundResource(R.drawable.clock_in_month_9);
                break;
            case 10:
                mCurMonthTv.setBackgroundResource(R.drawable.clock_in_month_10);
                break;
            case 11:
                mCurMonthTv.setBackgroundResource(R.drawable.clock_in_month_11);
                break;
            case 12:
                mCurMonthTv.setBackgroundResource(R.drawable.clock_in_month_12);
                break;
            // Any month outside 1-12, such as 0, gets the first month's badge.
            default:
                mCurMonthTv.setBackgroundResource(R.drawable.clock_in_month_1);
        }
    }
}
