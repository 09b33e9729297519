/*
 * Shows one month's orders, grouped under day headers, together with the month's flow and pay
 * totals. onCreate checks the year and month from the intent, sets up the list and asks
 * DeductDetailNewPresenter for that month's detail. updateDetailView fills the totals and the
 * list, and updateOtherDataView adds the pay not tied to orders plus a combined total.
 * fetchDataFail puts placeholders in the totals. onDestroy detaches the presenter and cancels
 * OkHttp calls under this activity's tag.
 */
package com.zenvetia.usercenter.mypercentage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.TimeUtil;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.mypercentage.adapter.MonthOrderAdapter;
import com.zenvetia.usercenter.mypercentage.entity.DeductDetailNewEntity;
import com.zenvetia.usercenter.mypercentage.entity.OrderDetailSession;
import com.zenvetia.usercenter.mypercentage.entity.OtherPercentageEntity;
import com.zenvetia.usercenter.mypercentage.presenter.DeductDetailNewContract;
import com.zenvetia.usercenter.mypercentage.presenter.DeductDetailNewPresenter;
import com.zenvetia.usercenter.mypercentage.presenter.DetailDetailHttpResult;
import com.zenvetia.usercenter.mypercentage.widget.DeductDetailItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：提成明细（管理者及旧版）
 * The orders of one month with the month's totals, read only. Managers land here from the
 * commission page, salespeople through the old-version link.
 */
public class DeductDetailActivity extends SwipeBackActivity implements DeductDetailNewContract.View {

    private static final String YEAR_MONTH = "year_month";

    /**
     * Holds [year, month] from the intent; onCreate finishes the screen unless the array has
     * exactly two elements.
     */
    private int[] mCurYearMonth;
    private String role;
    private TextView mMonthTv;
    private TextView mTotalFlowTv;
    private TextView mPayFlowTv;
    private TextView mTotalPayTv;
    private TextView mOtherPayTv;
    private MonthOrderAdapter mAdapter;
    private final List<OrderDetailSession> mData = new ArrayList<>();
    private DeductDetailNewPresenter<DeductDetailActivity> mPresenter;
    /**
     * The commission total as text from the detail reply, added to the other pay in
     * updateOtherDataView; it stays null until that reply arrives.
     */
    private String mAllPay;

    /**
     * curYearMonth holds year then month, the month 1-based.
     */
    public static Intent newIntent(Context context, int[] curYearMonth, String role) {
        Intent intent = new Intent(context, DeductDetailActivity.class);
        intent.putExtra(YEAR_MONTH, curYearMonth);
        intent.putExtra("role", role);
        return intent;
    }

    @Override
    protected int initContentLayoutId() {
        return R.layout.activity_deduct_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle(getString(R.string.deduct_detail_title));
        mCurYearMonth = getIntent().getIntArrayExtra(YEAR_MONTH);
        role = getIntent().getStringExtra("role");
        // Without a two-element [year, month] array there is no month to show.
        if (mCurYearMonth == null || mCurYearMonth.length != 2) {
            finish();
            return;
        }
        mMonthTv = findViewById(R.id.deduct_detail_old_month_tv);
        mTotalFlowTv = findViewById(R.id.deduct_detail_old_total_flow);
        mPayFlowTv = findViewById(R.id.deduct_detail_old_pay_flow);
        mTotalPayTv = findViewById(R.id.deduct_detail_old_total_pay);
        mOtherPayTv = findViewById(R.id.deduct_detail_old_other_pay);
        mMonthTv.setText(mCurYearMonth[0] + "年" + mCurYearMonth[1] + "月");

        RecyclerView list = findViewById(R.id.deduct_detail_old_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.addItemDecoration(new DeductDetailItemDecoration(this));
        // The adapter is given both the order row layout and the day-header layout, because mData
        // holds entries of both kinds.
        mAdapter = new MonthOrderAdapter(R.layout.item_deduct_detail_content_new, R.layout.item_deduct_detail_head, mData);
        list.setAdapter(mAdapter);

        mPresenter = new DeductDetailNewPresenter<>();
        mPresenter.onAttach(this);
        // Loading is shown here, and updateDetailView or fetchDataFail hides it.
        showLoading();
        // The month is not zero-padded: e.g. [Y, 3] is sent as "Y-3".
        mPresenter.fetchPercentageDetail(mCurYearMonth[0] + "-" + mCurYearMonth[1]);
    }

    @Override
    public void updateDetailView(DetailDetailHttpResult result) {
        hideLoading();
        DeductDetailNewEntity detail = result.getResultMessage();
        mAllPay = detail.getAllPay();
        mTotalFlowTv.setText(String.format("本月订单总流水：￥%s", detail.getAllFlow()));
        mPayFlowTv.setText("绩效流水：" + detail.getPayFlow());
        mTotalPayTv.setText(String.format("绩效提成：￥%s", detail.getAllPay()));
        mData.clear();
        // Each order's day is compared only with the previous order's day, so headers follow the
        // reply's order. E.g. days a, a, b, a give headers before the first a, before b and before
        // the last a.
        String lastMonthDay = "";
        for (DeductDetailNewEntity.OrderInfoBean order : detail.getOrderInfo()) {
            String monthDay = TimeUtil.getMonthDay(order.getDate());
            // A header is inserted whenever the day changes.
            if (!lastMonthDay.equals(monthDay)) {
                mData.add(new OrderDetailSession(true, monthDay));
            }
            mData.add(new OrderDetailSession(order));
            lastMonthDay = monthDay;
        }
        // A new list is handed over, so the adapter is not given mData itself.
        mAdapter.replaceData(new ArrayList<>(mData));
    }

    @Override
    public void updateOtherDataView(OtherPercentageEntity entity) {
        // With no entity the other pay shows zero, and the pay line keeps the commission text set
        // by updateDetailView.
        if (entity == null) {
            mOtherPayTv.setText("非提成绩效：￥0");
            return;
        }
        mOtherPayTv.setText(String.format("非提成绩效：￥%s", entity.getNotPercentageTotal()));
        try {
            // The total shown is the commission plus the pay not tied to orders.
            double total = Double.valueOf(entity.getNotPercentageTotal()) + Double.valueOf(mAllPay);
            mTotalPayTv.setText(String.format("总绩效：￥%.2f", total));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fetchDataFail() {
        hideLoading();
        ToastUtil.showLong("数据获取失败");
        // Only the two totals that updateDetailView would fill show dashes; the list and the other
        // totals are left as they were.
        mTotalFlowTv.setText("本月订单总流水：---");
        mTotalPayTv.setText("绩效提成：---");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPresenter is null when onCreate finished early for a bad month, hence the check.
        if (mPresenter != null) {
            mPresenter.onDetach();
        }
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }
}
