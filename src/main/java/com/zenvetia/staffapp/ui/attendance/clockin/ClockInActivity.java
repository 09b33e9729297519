package com.zenvetia.staffapp.ui.attendance.clockin;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.ui.attendance.ClockInEntity;
import com.zenvetia.staffapp.ui.attendance.ClockingView;
import com.zenvetia.staffapp.ui.attendance.FailureType;
import com.zenvetia.staffapp.ui.attendance.RsDespEntity;
import com.zenvetia.staffapp.ui.attendance.monthclock.MonthClockRecordActivity;
import com.zenvetia.staffapp.ui.base.BaseActivity;
import com.zenvetia.staffapp.ui.main.widget.QuickClickChecker;
import com.zenvetia.staffapp.ui.util.TimeUtil;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Clock-in screen. It shows today's record from the presenter and starts a punch on tap. Its time
 * label follows server time, not the device clock, once the server sends a date.
 */
public class ClockInActivity extends BaseActivity implements ClockMvpView {

    @BindView(R.id.clock_back_ib)
    ImageView clockBackIb;
    @BindView(R.id.mClockInTv)
    TextView mClockInTv;
    @BindView(R.id.mCurWeekTv)
    TextView mCurWeekTv;
    @BindView(R.id.mCurTimeTv)
    TextView mCurTimeTv;
    @BindView(R.id.mCheckMonthClockTv)
    TextView mCheckMonthClockTv;
    @BindView(R.id.clock_words_iv)
    ImageView mClockWordsIv;
    @BindView(R.id.mCurDayTv)
    TextView mCurDayTv;
    @BindView(R.id.mCurMonthTv)
    ImageView mCurMonthTv;
    @BindView(R.id.mRightTipRl)
    RelativeLayout mRightTipRl;
    @BindView(R.id.mCheckInTv)
    TextView mCheckInTv;
    @BindView(R.id.mCheckInTimeTv)
    TextView mCheckInTimeTv;
    @BindView(R.id.mCheckOutTv)
    TextView mCheckOutTv;
    @BindView(R.id.mCheckOutTimeTv)
    TextView mCheckOutTimeTv;
    @BindView(R.id.mClockInView)
    ClockingView mClockInView;
    @BindView(R.id.mClickClockTv)
    TextView mClickClockTv;
    @BindView(R.id.mClockBottomTips)
    TextView mClockBottomTips;
    @BindView(R.id.mWorkedTipTv)
    TextView mWorkedTipTv;
    @BindView(R.id.mWorkedTipRl)
    RelativeLayout mWorkedTipRl;
    @BindView(R.id.mClockFailureTipTv)
    TextView mClockFailureTipTv;
    @BindView(R.id.mClockErrorTipTv)
    TextView mClockErrorTipTv;
    @BindView(R.id.mRefreshNetBtn)
    TextView mRefreshNetBtn;
    @BindView(R.id.mHeaderLayout)
    View mHeaderLayout;
    @BindView(R.id.mClickAreaLayout)
    View mClickAreaLayout;
    @BindView(R.id.mFailureLayout)
    View mFailureLayout;
    @BindView(R.id.mNetErrorLayout)
    View mNetErrorLayout;

    private ClockPresenter<ClockMvpView> mClockPresenter;
    private TranslateAnimation mMoveInAnimation;
    private TranslateAnimation mMoveOutAnimation;
    private QuickClickChecker mQuickClickChecker;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Device time captured in the same moment mServerTime is taken. The displayed clock adds
     * (server − local) to the current device time.
     */
    private long mLocalTime;
    /**
     * Stays 0 when the record has no checkday. MyHandler then falls back to the plain device
     * clock.
     */
    private long mServerTime;
    private MyHandler mMyHandler;
    /**
     * Matched in onActivityResult to tell a return from the location settings screen apart from
     * other results.
     */
    private final int REQUEST_GPS = 0x1101;

    private int year;
    private int month;
    private int workMinutes;//已工作分钟数
    private long mCheckInTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130968621);
        ButterKnife.bind(this);
        mClockPresenter = new ClockPresenter<>(this);
        // Attach before queryTodayClock so the result callback has a view to update.
        mClockPresenter.onAttach(this);
        // Stays up until updateUIByTodayClock calls hideLoading.
        showLoading();
        mClockPresenter.queryTodayClock();
        // The timer is only created here. It is scheduled once today's record arrives, with a 60 s
        // first delay, so mMyHandler is assigned before the task first runs.
        initTimer();
        mMyHandler = new MyHandler(this);
        // Taps on the clock view that this checker reports as quick, with a 2000 setting, are
        // dropped.
        mQuickClickChecker = new QuickClickChecker(2000);
        initAnim();
    }

    @OnClick(R.id.mRefreshNetBtn)
    public void onNetRefreshClicked() {
        startClock();
    }

    @OnClick(R.id.clock_back_view)
    public void onBacklicked() {
        onBackPressed();
    }

    /**
     * The task runs on the Timer's thread and never touches views. It posts the current offset
     * fields to MyHandler, which updates the label on the main thread. The fields are read at each
     * run, so the latest values are used.
     */
    private void initTimer() {
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putLong("server_time", mServerTime);
                bundle.putLong("local_time", mLocalTime);
                message.setData(bundle);
                mMyHandler.sendMessage(message);
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GPS) {
            // Retry only if a location provider is now on. Otherwise the user is told that
            // clocking in is not possible.
            if (gpsIsOPen(this)) {
                startClock();
            } else {
                Toast.makeText(this, "gps还未开启，不能打卡", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * True if either GPS or network location is enabled. False when no LocationManager is
     * returned.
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
        super.onDestroy();
        mClockPresenter.onDetach();
        // Stops the minute ticks. Messages already posted are dropped by MyHandler once the
        // activity is collected.
        mTimer.cancel();
    }

    private void initAnim() {
        mClockInView.setLoadingListener(new ClockingView.LoadingListener() {
            @Override
            public void onFinish() {
                mClickClockTv.setText("点击打卡");
            }
        });
        // Move-in makes the tip visible. Move-out sets it GONE at the end, and that is what the
        // delayed check and the tap handler test.
        mMoveInAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(this, 2131034127);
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
                        if (mWorkedTipRl.getVisibility() == View.VISIBLE) {
                            mWorkedTipRl.startAnimation(mMoveOutAnimation);
                        }
                    }
                }, 3000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mMoveOutAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(this, 2131034128);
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

    @OnClick({R.id.clock_back_ib, R.id.mCheckMonthClockTv, R.id.mClockInView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.clock_back_ib:
                finish();
                break;
            case R.id.mCheckMonthClockTv:
                // Both are 0 until today's record has been parsed. The device calendar is used
                // then.
                if (year <= 0 || month <= 0) {
                    Calendar calendar = Calendar.getInstance();
                    //取得系统日期
                    year = calendar.get(Calendar.YEAR);
                    // Calendar.MONTH is zero-based, so January becomes 1.
                    month = calendar.get(Calendar.MONTH) + 1;
                }
                MonthClockRecordActivity.start(this, year, month);
                break;
            case R.id.mClockInView:
                // Only PREPARE starts a punch. startClock switches the view to LOADING, so taps
                // during a request are ignored.
                if (!mQuickClickChecker.isQuickClick() && mClockInView.getLoadingType() == ClockingView.LoadingType.PREPARE) {
                    startClock();
                }
                break;
        }
    }

    /**
     * start the requesting process of attendance
     */
    private void startClock() {
        // Without a network, show the error layout and stop. mRefreshNetBtn calls back here to
        // retry.
        if (!isNetworkConnected()) {
            showNoNetLayout();
            return;
        } else {
            hideNoNetLayout();
        }
        mClockPresenter.startClockIn();
        mClockInView.setLoadingType(ClockingView.LoadingType.LOADING);
        mClickClockTv.setText("打卡中...");
    }

    private void showNoNetLayout() {
        mHeaderLayout.setVisibility(View.GONE);
        mClickAreaLayout.setVisibility(View.GONE);
        mFailureLayout.setVisibility(View.GONE);
        mNetErrorLayout.setVisibility(View.VISIBLE);
    }

    private void hideNoNetLayout() {
        mNetErrorLayout.setVisibility(View.GONE);
        mHeaderLayout.setVisibility(View.VISIBLE);
        mClickAreaLayout.setVisibility(View.VISIBLE);
        mFailureLayout.setVisibility(View.GONE);
    }

    /**
     * Full weekday name in the Chinese locale. This is a fallback when the record has no week
     * text.
     */
    public static String getWeek(long timeMillis) {
        Date date = new Date(timeMillis);
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.CHINA);
        return sdf.format(date);
    }

    /**
     * Static, holding only a weak reference, so pending timer messages do not keep a destroyed
     * activity alive.
     */
    private static class MyHandler extends Handler {
        private WeakReference<ClockInActivity> activityWeakReference;

        public MyHandler(ClockInActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ClockInActivity activity = activityWeakReference.get();
            if (null != activity) {
                long curTime = msg.getData().getLong("server_time");
                long localTime = msg.getData().getLong("local_time");
                if (curTime > 0) {
                    // Example: server time 09:00 captured at device time 08:58; at device 09:10
                    // this shows 09:12.
                    activity.mCurTimeTv.setText(TimeUtil.formatHourMinute(System.currentTimeMillis() + curTime - localTime));
                } else {
                    activity.mCurTimeTv.setText(TimeUtil.formatHourMinute(System.currentTimeMillis()));
                }
            }
        }
    }

    @Override
    public void showDeviceChangeDialog(RsDespEntity rsDespEntity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(rsDespEntity.getTitle());
        builder.setMessage(rsDespEntity.getMessage());
        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @OnClick(R.id.mWorkedTipRl)
    public void onViewClicked() {
        if (mWorkedTipRl.getVisibility() == View.VISIBLE) {
            mWorkedTipRl.startAnimation(mMoveOutAnimation);
        }
    }

    @Override
    public void updateUIByTodayClock(ClockInEntity clockInEntity) {
        hideLoading();
        String checkInTime = clockInEntity.getCheckInTime();
        // An empty check-in time leaves the layout's placeholder text. onClockInSuccess relies on
        // that text to decide check-in vs check-out.
        if (!TextUtils.isEmpty(checkInTime)) {
            mCheckInTimeTv.setText(TimeUtil.toHourMinute(checkInTime));
            mCheckInTime = TimeUtil.parseToMillis(checkInTime);
            mCheckInTv.setCompoundDrawablesWithIntrinsicBounds(2130838131, 0, 0, 0);
        }
        String checkOutTime = clockInEntity.getCheckOutTime();
        if (!TextUtils.isEmpty(checkOutTime)) {
            mCheckOutTimeTv.setText(TimeUtil.toHourMinute(checkOutTime));
            mCheckOutTv.setCompoundDrawablesWithIntrinsicBounds(2130838151, 0, 0, 0);
        }

        // Captured before mServerTime is parsed below, so the pair brackets the same moment.
        mLocalTime = System.currentTimeMillis();
        String week = clockInEntity.getWeek();
        if (!TextUtils.isEmpty(week)) {
            mCurWeekTv.setText(week);
        } else {
            mCurWeekTv.setText(getWeek(mLocalTime));
        }

        String checkday = clockInEntity.getCheckday();
        if (!TextUtils.isEmpty(checkday)) {
            mServerTime = TimeUtil.parseToMillis(checkday);
            mCurTimeTv.setText(TimeUtil.toHourMinute(checkday));
            // The first tick comes after 60 s and then every 60 s. Until then the label holds the
            // server minute set above.
            mTimer.schedule(mTimerTask, 60000, 60000);
            String slash = TimeUtil.toSlashDate(checkday);
            if (!TextUtils.isEmpty(slash)) {
                // The parts are read as year, month and day, in that order.
                String[] dateArr = slash.split(":");
                if (dateArr.length > 0) {
                    if (TextUtils.isDigitsOnly(dateArr[0])) {
                        year = Integer.parseInt(dateArr[0]);
                    }
                    if (TextUtils.isDigitsOnly(dateArr[1])) {
                        month = Integer.parseInt(dateArr[1]);
                        setCurMonth(month);
                    }
                    mCurDayTv.setText(dateArr[2]);
                }
            }
        } else {
            mCurTimeTv.setText(TimeUtil.formatHourMinute(mLocalTime));
            mTimer.schedule(mTimerTask, 60000, 60000);
            // No server date: year, month and day come from the device calendar instead.
            Calendar calendar = Calendar.getInstance();
//            取得系统日期
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            mCurDayTv.setText(String.valueOf(day));
            setCurMonth(month);
        }

        String tempWorkMinutes = clockInEntity.getWorkMinutes();
        if (!TextUtils.isEmpty(tempWorkMinutes)) {
            workMinutes = Integer.parseInt(tempWorkMinutes);
            // The text is set for any value. The tip only slides in from 60 minutes upward.
            mWorkedTipTv.setText("陛下今天工作了\n" + TimeUtil.formatDuration(workMinutes));
            if (workMinutes >= 60) {
                mWorkedTipRl.startAnimation(mMoveInAnimation);
            }
        }

    }

    @Override
    public void onClockInSuccess(String checkInTime) {
        mClockInView.setLoadingType(ClockingView.LoadingType.SUCCESS);
        if (!TextUtils.isEmpty(checkInTime)) {
            // Still showing the placeholder means no check-in yet, so this punch is the check-in.
            // Otherwise it fills check-out.
            if (mCheckInTimeTv.getText().equals("- - : - -")) {
                mCheckInTimeTv.setText(TimeUtil.toHourMinute(checkInTime));
            } else {
                mCheckOutTimeTv.setText(TimeUtil.toHourMinute(checkInTime));
                mCheckOutTv.setCompoundDrawablesWithIntrinsicBounds(2130838151, 0, 0, 0);
            }
        }
    }

    @Override
    public void onClockInFailure(String message) {
        mClockInView.setLoadingType(ClockingView.LoadingType.FAILURE);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClockInFailureShowDialog(RsDespEntity rsDespEntity) {
        mClockInView.setLoadingType(ClockingView.LoadingType.FAILURE);
        showFailureDialog(rsDespEntity);
    }

    private void showFailureDialog(RsDespEntity rsDespEntity) {
        final String actionKey = rsDespEntity.getActionKey();
        String message = rsDespEntity.getMessage();
        if (!TextUtils.isEmpty(message)) {
            // Newlines are stripped. A null or empty message becomes "".
            Pattern p = Pattern.compile("\n");
            Matcher m = p.matcher(message);
            message = m.replaceAll("");
        } else {
            message = "";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(rsDespEntity.getTitle());
        builder.setMessage(message);
        // SERVER_ERROR gets a retry button. GPS_ERROR opens location settings and returns through
        // REQUEST_GPS. Other keys get only the dismiss button.
        if (actionKey.equals(FailureType.SERVER_ERROR.name())) {
            builder.setPositiveButton("再次打卡", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    startClock();
                }
            });
        } else if (actionKey.equals(FailureType.GPS_ERROR.name())) {
            builder.setPositiveButton("去检查", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent gpsOptionsIntent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(gpsOptionsIntent, REQUEST_GPS);
                }
            });
        }
        builder.setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Showing a dialog on a finishing activity would have no window to attach to.
        if (!isFinishing()) {
            builder.create().show();
        }
        // Runs even when the dialog was skipped: this key replaces the click area with the failure
        // layout.
        if (rsDespEntity.getActionKey().equals(FailureType.TIPSPAGE_UPDATEDEVICE3.name())) {
            mClickAreaLayout.setVisibility(View.GONE);
            mFailureLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the month badge image for the given month (1-12).
     */
    private void setCurMonth(int month) {
        // Values outside 1–12 fall back to the same badge as January.
        switch (month) {
            case 1:
                mCurMonthTv.setBackgroundResource(2130838103);
                break;
            case 2:
                mCurMonthTv.setBackgroundResource(2130838098);
                break;
            case 3:
                mCurMonthTv.setBackgroundResource(2130838106);
                break;
            case 4:
                mCurMonthTv.setBackgroundResource(2130838094);
                break;
            case 5:
                mCurMonthTv.setBackgroundResource(2130838107);
                break;
            case 6:
                mCurMonthTv.setBackgroundResource(2130838105);
                break;
            case 7:
                mCurMonthTv.setBackgroundResource(2130838104);
                break;
            case 8:
                mCurMonthTv.setBackgroundResource(2130838095);
                break;
            case 9:
                mCurMonthTv.setBackgroundResource(2130838110);
                break;
            case 10:
                mCurMonthTv.setBackgroundResource(2130838109);
                break;
            case 11:
                mCurMonthTv.setBackgroundResource(2130838108);
                break;
            case 12:
                mCurMonthTv.setBackgroundResource(2130838097);
                break;
            default:
                mCurMonthTv.setBackgroundResource(2130838103);
        }
    }
}
