/*
 * Shows attendance statistics for an organization: an intent id of zero opens the top-level page
 * and any other id opens a sub-organization page. onCreate reads the intent extras, builds the
 * list with a header suited to the page type and a footer, then asks the presenter for data. The
 * presenter answers through updateAttendance, which fills the adapter, header and footer, or
 * through fetchAttendanceDataError. Each of these ends the loading indicator and any
 * pull-to-refresh in progress. Pulling the list down fetches the same organization again.
 */
package com.zenvetia.ehr.attendance.monitor;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.zenvetia.core.ui.customView.headerandfooterrecyclerview.HeaderAndFooterWrapper;
import com.zenvetia.core.ui.semi.ContentView;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.StaffPlatformStatistic;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.ehr.R;
import com.zenvetia.ehr.attendance.entity.AttendanceMonitorEntity;

@Route(path = "/ehr/attendance/AttendanceMonitorActivity")
public class AttendanceMonitorActivity extends SwipeBackActivity implements AttendanceMonitorContract.View {

    /**
     * Intent extra key for the organization id; the adapter's organization rows pass it when
     * opening a sub-organization page.
     */
    public static final String ORG_ID = "orgID";
    private static final int DEFAULT_ORG_ID = 0;//默认的OrgID
    /**
     * Longest organization name shown in the title before it is cut and given an ellipsis.
     */
    private static final int MAX_NAME_SIZE = 10;
    /**
     * Zero, whether passed or absent from the intent, marks the top-level page; any other value is
     * a sub-organization.
     */
    private int mOrgId;

    private View footerView;
    private TextView attendanceNoUnusual;

    private String orgName;
    private int orgNumbers;

    @BindView(R.id.rc_attendance_list)
    PullToRefreshRecyclerView mAttendanceList;


    /**
     * Header views for the top-level page; they are found only when isMonitorHomePage is true, so
     * they stay null otherwise.
     */
    TextView tvAttendanceLateNum;
    TextView tvRefreshTime;
    TextView tvShouldAttendanceNum;
    TextView tvAttendanceNum;

    /**
     * Header views for a sub-organization page; they are found only in the other branch, so every
     * use must check isMonitorHomePage first.
     */
    TextView tvAttendanceLate;
    TextView tvAttendanceLeave;
    TextView tvAttendanceNoClock;
    TextView tvAttendanceSubOrgRate;

    /**
     * Wraps the AttendanceMonitorAdapter with one header row and one footer row.
     */
    private HeaderAndFooterWrapper mAdapter;
    private AttendanceMonitorPresenter<AttendanceMonitorContract.View> mPresenter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_attendance_monitor);
        // The extras are read before super.onCreate, so these fields are already set during the
        // superclass's creation.
        mOrgId = getIntent().getIntExtra(ORG_ID, DEFAULT_ORG_ID);
        orgNumbers = getIntent().getIntExtra("org_numbers",DEFAULT_ORG_ID);
        orgName = getIntent().getStringExtra("org_name");
        super.onCreate(savedInstanceState);
        // Binding must come after setContentView, because it looks up the list inside the content
        // view.
        ButterKnife.bind(this);
        mPresenter = new AttendanceMonitorPresenter<>();
        mPresenter.onAttach(this);
        initRecyclerView();
        // The indicator stays until updateAttendance or fetchAttendanceDataError hides it.
        showLoading();
        mPresenter.fetchAttendanceData(mOrgId);
    }

    private boolean isMonitorHomePage() {
        return mOrgId == DEFAULT_ORG_ID;
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        mAttendanceList.setOrientation(PullToRefreshBase.Orientation.VERTICAL);
        RecyclerView attendanceRv = mAttendanceList.getRefreshableView();
        attendanceRv.setLayoutManager(new LinearLayoutManager(this));

        // The adapter receives the page type once, and it stays fixed for the life of the
        // activity.
        mAdapter = new HeaderAndFooterWrapper(new AttendanceMonitorAdapter(isMonitorHomePage()));

        View headerView;
        if (isMonitorHomePage()) {
            headerView = LayoutInflater.from(this).inflate(R.layout.layout_monitor_header, null, false);
            tvAttendanceLateNum = (TextView) headerView.findViewById(R.id.tv_attendance_late_num);
            tvRefreshTime = (TextView) headerView.findViewById(R.id.tv_refresh_time);
            tvShouldAttendanceNum = (TextView) headerView.findViewById(R.id.tv_should_attendance_num);
            tvAttendanceNum = (TextView) headerView.findViewById(R.id.tv_attendance_num);
        } else {
            headerView = LayoutInflater.from(this).inflate(R.layout.layout_monitor_sub_header, null, false);

            tvAttendanceLate = (TextView) headerView.findViewById(R.id.tv_attendance_late);
            tvAttendanceLeave = (TextView) headerView.findViewById(R.id.tv_attendance_leave);
            tvAttendanceNoClock = (TextView) headerView.findViewById(R.id.tv_attendance_no_clock);
            tvAttendanceSubOrgRate = (TextView) headerView.findViewById(R.id.tv_attendance_sub_org_rate);
        }

        // Inflating with a null parent gives the header no layout params, so full width and
        // wrapped height are set here.
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mAdapter.addHeaderView(headerView);
        footerView = LayoutInflater.from(this).inflate(R.layout.attendace_monitor_footview, null, false);
        attendanceNoUnusual = (TextView) footerView.findViewById(R.id.tv_attendance_no_unusual);
        mAdapter.addFootView(footerView);
        attendanceRv.setAdapter(mAdapter);

        // Each pull reloads the same organization; handleRefresh ends the pull animation when a
        // result or an error arrives.
        mAttendanceList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                StaffPlatformStatistic.recordAction(getApplicationContext(), "renew_statistics", "organization_structure2_page");
                mPresenter.fetchAttendanceData(mOrgId);
            }
        });
    }

    @Override
    protected void initActionbarView(View view) {
        TextView title = (TextView) view.findViewById(R.id.actionbarTitle);
        TextView dataSpec = (TextView) view.findViewById(R.id.headerRightText);
        if (isMonitorHomePage()) {
            dataSpec.setVisibility(View.VISIBLE);
            dataSpec.setText(getString(R.string.monitor_data_spec) + "?");
            title.setText(R.string.attendance_statistic);
            dataSpec.setTextColor(ResourcesCompat.getColor(getResources(), R.color.message_remind, null));
            ((ViewGroup.MarginLayoutParams) dataSpec.getLayoutParams()).rightMargin = getResources()
                    .getDimensionPixelSize(R.dimen.dimen_8_dp);
            // Setting the same params again makes the view apply the changed right margin.
            dataSpec.setLayoutParams(dataSpec.getLayoutParams());
            dataSpec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDataSpecDialog();
                }
            });
        } else {
            // Example: a 14-character name becomes its first 10 characters plus "...", and with 25
            // people the title reads that text followed by (25).
            if (orgName.length() > MAX_NAME_SIZE) {
                orgName = orgName.substring(0, MAX_NAME_SIZE) + "...";
            }
            title.setText(orgName + "(" + orgNumbers + ")");
        }
    }

    /**
     *显示指标说明对话框
     */
    private void showDataSpecDialog() {
        ContentView.Builder builder = new ContentView.Builder(this);
        ContentView contentView = builder.setLayoutRes(R.layout.content_picker_view_attendance_monitor_spec)
                .setTitleStr(getString(R.string.monitor_data_spec))
                .setTitleStrColor(getResources().getColor(R.color.color_black_323232))
                .setTitleStrSize(18)
                .setTitleBgColor(getResources().getColor(R.color.color_gray_ededed))
                .setRightBtnStr(getString(R.string.close))
                .setRightBtnStrColor(getResources().getColor(R.color.message_remind))
                .setLeftRightBtnStrSize(17)
                .build();
        contentView.show();

        // Nothing is recorded until the adapter holds data; this check also keeps hasOrgData from
        // reading a null result.
        if (mAdapter != null && mAdapter.getmInnerAdapter() != null &&
                ((AttendanceMonitorAdapter) mAdapter.getmInnerAdapter()).getmData() != null) {
            if (((AttendanceMonitorAdapter) mAdapter.getmInnerAdapter()).hasOrgData()) {
                StaffPlatformStatistic.recordAction(getApplicationContext(), "instruction_click2", "organization_structure_page");
            } else {
                StaffPlatformStatistic.recordAction(getApplicationContext(), "instruction_click", "staff_list2_page");
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDetach();
    }

    @Override
    public void updateAttendance(AttendanceMonitorEntity.ResultMessageBean resultMessageBean) {
        // A null result returns here and leaves the loading and refresh indicators as they are.
        if (resultMessageBean == null)
            return;
        ((AttendanceMonitorAdapter) mAdapter.getmInnerAdapter()).setData(resultMessageBean);
        mAdapter.notifyDataSetChanged();
        hideLoading();
        handleRefresh();
        updateHeaderView(resultMessageBean);
        // If there are unusual entries, the empty message is hidden and the footer is white;
        // otherwise the message is shown on a cleared background.
        if (hasAttendanceUnusual(resultMessageBean)) {
            attendanceNoUnusual.setVisibility(View.GONE);
            footerView.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            attendanceNoUnusual.setVisibility(View.VISIBLE);
            footerView.setBackground(null);
        }

        if (isMonitorHomePage()) {
            attendanceNoUnusual.setText(R.string.attendance_no_unusual);
        } else {
            // Sub-organization pages use their own message and push it down by the margin that
            // Utils.dip2px gives for 200.
            attendanceNoUnusual.setText(R.string.attendance_no_unusual_2);
            ((ViewGroup.MarginLayoutParams) attendanceNoUnusual.getLayoutParams()).topMargin = (int) Utils.dip2px(this, 200);
        }

    }

    /**
     * 判断考勤是否有异常
     * @param resultMessageBean resultMessageBean
     * @return true: 有异常  false: 没异常
     */
    boolean hasAttendanceUnusual(AttendanceMonitorEntity.ResultMessageBean resultMessageBean) {
        // True when either list has at least one entry; if both lists are null or empty, there is
        // nothing unusual.
        return (resultMessageBean.getOrgData() != null && resultMessageBean.getOrgData().size() != 0) ||
                (resultMessageBean.getEmployeeData() != null && resultMessageBean.getEmployeeData().size() != 0);
    }

    @Override
    public void fetchAttendanceDataError(String message) {
        // The presenter's message is not shown; the toast always uses the same fixed text.
        hideLoading();
        handleRefresh();
        ToastUtil.showShort("服务器返回数据异常");
    }

    /**
     * 处理刷新状态
     */
    private void handleRefresh() {
        // Only a pull in progress is completed, so the first load, which no pull started, leaves
        // the list state alone.
        if (mAttendanceList.isRefreshing()) mAttendanceList.onRefreshComplete();
    }

    /**
     * 更新头部数据
     * @param resultMessageBean resultMessageBean
     */
    @SuppressLint("SetTextI18n")
    private void updateHeaderView(AttendanceMonitorEntity.ResultMessageBean resultMessageBean) {
        // Uses the same page test as initRecyclerView, because only that branch's TextViews were
        // found.
        if (isMonitorHomePage()) {
            tvAttendanceLateNum.setText(String.valueOf(resultMessageBean.getAttendanceLateNum()));
            tvRefreshTime.setText(resultMessageBean.getAttendanceServiceTime());
            tvShouldAttendanceNum.setText(getString(R.string.should_attendance_num) + " (" + resultMessageBean.getAttendanceNum() + ")");
        } else {
            tvAttendanceLate.setText(String.valueOf(resultMessageBean.getAttendanceLateNum()));
            tvAttendanceLeave.setText(String.valueOf(resultMessageBean.getAttendanceLeaveNum()));
            tvAttendanceNoClock.setText(String.valueOf(resultMessageBean.getAttendanceNoClockNum()));
            tvAttendanceSubOrgRate.setText(resultMessageBean.getAttendanceRate());
        }
    }

}
