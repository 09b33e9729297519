/*
 * Shows one employee's attendance records for a chosen month. That is the signed-in user, or, when
 * opened from attendance monitoring, the employee passed in. onCreate reads the year, month and
 * optional employee extras, builds the list header, adapter and month picker, then requests the
 * month unless the device is offline. Each request picks an endpoint by entry mode; on success it
 * fills the adapter and the average-time header, and on failure it swaps to the error layout.
 * Picking a month updates curYear and curMonth and requests again, and every pending request uses
 * the activity as its tag so onDestroy can cancel it.
 */
package com.zenvetia.ehr.attendance.monthclock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.ui.semi.TimePickerView;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.StaffPlatformStatistic;
import com.zenvetia.core.util.TimeUtil;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.ehr.R;
import com.zenvetia.ehr.attendance.AttendanceDetailsForApp;
import com.zenvetia.ehr.attendance.entity.ClockRecordsEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 月考勤
 */
public class MonthClockRecordActivity extends SwipeBackActivity implements View.OnClickListener {
    @BindView(R.id.toolbar)
    View mTitleView;
    @BindView(R.id.m_refresh_net_btn)
    View mRefreshView;
    @BindView(R.id.m_clock_error_tip_tv)
    TextView mErrorTxt;
    @BindView(R.id.m_error_layout)
    View mErrorView;
    @BindView(R.id.m_clock_in_tv)
    TextView mTitleTxt;
    @BindView(R.id.m_record_list)
    PullToRefreshListView mRecordList;
    private View headerView;
    TextView mWorkAvgTv;
    TextView mCurMonthTv;
    ImageView mAvatar;

    private List<AttendanceDetailsForApp> mClockRecordList;
    private MonthClockAdapter mMonthClockAdapter;
    private TimePickerView mMonthPickerView;
    private int curYear;
    private int curMonth;
    private String employeeId;
    private String mobileNum;
    /**
     * Set from the "from" extra; it selects the records endpoint, the avatar source and the
     * statistics action name.
     */
    private boolean isFromAttenceDance = false;//是否从考勤监控进入

    /**
     * Opens the signed-in user's own month. The employee and mobile extras stay unset, so they
     * read as null and the flag reads as false.
     */
    public static void start(Context context, int year, int month) {
        Intent intent = new Intent(context, MonthClockRecordActivity.class);
        intent.putExtra("year", year);
        intent.putExtra("month", month);
        context.startActivity(intent);
    }
    /**
     * Opens a month for the given employee. employeeId is sent with the records request, and
     * mobileNum is used to look up the avatar when isFromAttenceDance is true.
     */
    public static void start(Context context,int year,int month,boolean isFromAttenceDance,String employeeId, String mobileNum){
        Intent intent=new Intent(context, MonthClockRecordActivity.class);
        intent.putExtra("year", year);
        intent.putExtra("month", month);
        intent.putExtra("employeeId",employeeId);
        intent.putExtra("from",isFromAttenceDance);
        intent.putExtra("mobile",mobileNum);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_month_clock_record_layout);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setToolBarTitle("月考勤记录");
        Intent intent = getIntent();
        curYear = intent.getIntExtra("year", 2017);
        curMonth = intent.getIntExtra("month", 1);
        isFromAttenceDance=intent.getBooleanExtra("from",false);
        employeeId=intent.getStringExtra("employeeId");
        mobileNum=intent.getStringExtra("mobile");
        initView();
        // When offline at start, no request is made and the error layout is shown; its refresh
        // button retries.
        if (!isNetworkConnected()) {
            showNoNetLayout();
        } else {
            // The month string has no zero padding: year 2017 and month 3 give "2017-3".
            requestMonthClock(curYear + "-" + curMonth);
        }
    }

    // 设置无网络布局
    private void showNoNetLayout() {
        // Used for offline, failed and rejected requests alike, and it also ends the loading
        // indicator. Callers set mErrorTxt afterwards to tell these cases apart.
        mTitleView.setVisibility(View.GONE);
        mRecordList.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
        hideLoading();
    }
    // 取消无网络布局
    private void hideNoNetLayout() {
        mTitleView.setVisibility(View.VISIBLE);
        mRecordList.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
    }

    @OnClick(R.id.m_refresh_net_btn)
    public void onErrorRefresh() {
        // Rechecks connectivity before retrying, so a tap while still offline only refreshes the
        // error text. Otherwise the list is restored and the current curYear and curMonth are
        // requested.
        if (!isNetworkConnected()) {
            showNoNetLayout();
            mErrorTxt.setText("连接失败，请检查您的网络设置");
        } else {
            hideNoNetLayout();
            requestMonthClock(curYear + "-" + curMonth);
        }
    }

    @OnClick(R.id.clock_net_back_ib)
    public void onClickBackBtn(){
        finish();
    }
    // 初始化UI
    private void initView() {
        // The header is inflated against the list's inner ListView so it gets that parent's layout
        // params. Attach is false because addHeaderView adds it.
        headerView = getLayoutInflater().inflate(R.layout.header_month_clock_record_layout, mRecordList.getRefreshableView(), false);
        mWorkAvgTv = headerView.findViewById(R.id.m_work_avg_tv);
        mCurMonthTv = headerView.findViewById(R.id.m_cur_month_tv);
        mAvatar = headerView.findViewById(R.id.m_avatar);
        mRecordList.getRefreshableView().addHeaderView(headerView);
        // In monitoring mode the avatar is not the signed-in user's, so it is left for the lookup
        // request in requestMonthClock.
        if (!isFromAttenceDance)
            ImageLoad.with(this).load(AccountUtils.getImageUriFromUserId(AccountUtils.getUserId(this))).setPlaceholderId(R.drawable.button_avatar_default).setCircleCrop(true).into(mAvatar);
        mCurMonthTv.setText(curYear + "年" + curMonth + "月");
        mCurMonthTv.setOnClickListener(this);

        // The adapter is given this list and keeps it as its own. Later data reaches the adapter
        // through setClockRecordList, which copies into it.
        mClockRecordList = new ArrayList<>();
        mMonthClockAdapter = new MonthClockAdapter(this, mClockRecordList);
        mRecordList.setAdapter(mMonthClockAdapter);
        mTitleTxt.setText("月考勤记录");
        initMonthPickerView();
    }

    // 初始化选择月份/年PickerView
    private void initMonthPickerView() {
        Calendar endCalendar = Calendar.getInstance();
        Calendar startCalendar = Calendar.getInstance();
        // Month index 3 with day 0 rolls back to the last day of March 2001 under Calendar's
        // default lenient handling. That is the earliest selectable date, and the latest is now.
        startCalendar.set(2001, 3, 0);
        mMonthPickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                final int selectedYear = calendar.get(Calendar.YEAR);
                // 月份+1,因为Calendar.MONTH初始值为0
                final int selectedMonth = calendar.get(Calendar.MONTH) + 1;
                // The selection becomes the current month, so a later refresh after an error
                // requests the same month.
                curYear = selectedYear;
                curMonth = selectedMonth;
                mCurMonthTv.setText(selectedYear + "年" + selectedMonth + "月");
                requestMonthClock(selectedYear + "-" + selectedMonth);
            }
        }).setSelectDate(Calendar.getInstance())
                .setRangDate(startCalendar, endCalendar)
                .setTimeType(new boolean[]{true, true, false, false, false, false})
                .setCenterLabel(false)
                .setLeftBtnStr(getString(R.string.cancel))
                .setLeftRightBtnStrSize(17)
                .setLeftBtnStrColor(ResourcesCompat.getColor(getResources(), R.color.color_red_aa0000, null))
                .setRightBtnStr(getString(R.string.submit))
                .setRightBtnStrColor(ResourcesCompat.getColor(getResources(), R.color.color_red_aa0000, null))
                .setOutSideCancelable(true)
                .setTimeXOffset(30, -30, 0, 0, 0, 0)
                .build();
    }

    // 请求获取月度考勤数据
    private void requestMonthClock(String month) {
        showLoading();
        String url="";
        // Monitoring mode asks for the passed employee's records; otherwise the own-records
        // endpoint is used. Both send the signed-in phone number and employeeId, which is null
        // after the plain start.
        if (isFromAttenceDance)
            url= NetEnv.getEhrDomain() + "attendance/monitor/getAttendanceInfo.do";
        else
            url= NetEnv.getEhrDomain() + "attendance/selectAttendanceInfo.do";
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(url)
                .putParams("account", AccountUtils.getPhoneNum(this))
                .putParams("accountType", String.valueOf(1))
                .putParams("employeeId", employeeId)
                .putParams("date",month)
                .build()
                .execute(new JSONObjectCallback2() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Callbacks can arrive after the activity is no longer alive, so the view
                        // work is skipped then.
                        if (!isActivityAlive())
                            return;
                        ToastUtil.showShort("查询月考勤失败~");
                        showNoNetLayout();
                        mErrorTxt.setText("连接失败，请检查您的网络设置");
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        if (!isActivityAlive())
                            return;
                        // rs 0 shows rsdesp as a toast when present, then the server error layout.
                        // rs 1 parses resultMessage as a JSON string. Any other value changes
                        // nothing but the loading indicator.
                        int flag = response.optInt("rs");
                        if (flag == 0) {
                            String errorMsg = response.optString("rsdesp");
                            if (!TextUtils.isEmpty(errorMsg)) {
                                ToastUtil.showShort(errorMsg);
                            }
                            showNoNetLayout();
                            mErrorTxt.setText("服务器开小差了，请再试一次");
                        } else if (flag == 1) {
                            Gson gson = new Gson();
                            ClockRecordsEntity clockRecordsEntity = gson.fromJson(response.optString("resultMessage"), ClockRecordsEntity.class);
                            if (clockRecordsEntity != null) {
                                // The field now points at the entity's list while the adapter
                                // keeps copying into its own, so after the first success the two
                                // no longer share a list.
                                mClockRecordList = clockRecordsEntity.getAttendanceDetailsForApp();
                                mMonthClockAdapter.setClockRecordList(mClockRecordList);
                                // The average is formatted with the same helper that formats each
                                // row's worked time.
                                mWorkAvgTv.setText(TimeUtil.getHourMinute(clockRecordsEntity.getMinutesAvage()));
                            } else {
                                showNoNetLayout();
                                mErrorTxt.setText("服务器开小差了，请再试一次");
                                ToastUtil.showShort("数据解析失败");
                            }
                        }
                        hideLoading();
                    }
                });
        // Sent alongside every records request in monitoring mode, including each month change, so
        // the avatar is looked up again each time.
        if (isFromAttenceDance){
            //从考勤监控进入时，请求用户头像
            ZenvetiaOkHttp.post().tag(this).url("mobile_uc/changeStaff/queryUserIdByMobile.action").putParams("mobile",mobileNum).build().execute(new JSONObjectCallback2() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    if (!isActivityAlive())
                        return;
                    mAvatar.setImageResource(R.drawable.button_avatar_default);
                }

                @Override
                public void onResponse(JSONObject response, int id) {
                    if (!isActivityAlive())
                        return;
                    // optInt yields 0 when userId is absent, and that 0 is still passed to the
                    // image URI lookup.
                    int userId=response.optInt("userId");
                    ImageLoad.with(MonthClockRecordActivity.this).load(AccountUtils.getImageUriFromUserId(userId)).setPlaceholderId(R.drawable.button_avatar_default).setCircleCrop(true).into(mAvatar);
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Only the month label is registered with this listener, in initView. The statistics
        // action differs by entry mode before the picker opens.
        if (view.getId() == R.id.m_cur_month_tv) {
            if (isFromAttenceDance){
                //从考勤监控进入时，记录选择月份埋点
                StaffPlatformStatistic.recordAction(getApplication(), "click_signdata2_date", "signdatapage", "-1");
            }else {
                StaffPlatformStatistic.recordAction(getApplication(), "click_signdata_date", "signdatapage");
            }
            if (mMonthPickerView != null) {
                mMonthPickerView.show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels every request tagged with this activity, the records calls and avatar calls
        // alike.
        super.onDestroy();
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }
}
