/*
 * Screen listing the user's coupons. onCreate binds views, shows loading, asks a presenter to
 * fetch coupons, and configures the list. The presenter reports back through
 * onMyCouponsLoadSuccess or onMyCouponLoadFailed, and both results are moved onto the main thread
 * before views are touched. A non-empty list fills the adapter; anything else shows the empty
 * layout. Tapping a coupon opens its detail screen, and for an inactive coupon it does so for a
 * result, so that a successful return fetches the list again.
 */
package com.zenvetia.usercenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvetia.core.greendao.entity.CouponItemEntity;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.R2;
import com.zenvetia.usercenter.adapter.MyCouponsListAdapter;
import com.zenvetia.usercenter.presenter.MyCouponsListPresenter;
import com.tencent.stat.StatService;

import java.util.List;

/**
 * @className:MyCouponsListActivity
 * @description: 我的优惠卷界面
 */
public class MyCouponsListActivity extends SwipeBackActivity implements AdapterView.OnItemClickListener {

    /**
     * Both bound fields are filled by ButterKnife.bind in onCreate and are null before that.
     */
    @BindView(R2.id.my_coupons_list)
     PullToRefreshListView mListCoupons;
    @BindView(R2.id.layout_my_coupons_empty)
     LinearLayout mEmptyView;

    private MyCouponsListPresenter mPresenter;
    /**
     * Set only from a non-empty successful load; the item click handler indexes into it.
     */
    private List<CouponItemEntity> mCoupons;
    private MyCouponsListAdapter mCouponsListAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_coupons);
        super.onCreate(savedInstanceState);
        // Binding must precede initViews, which uses mListCoupons.
        ButterKnife.bind(this);
        showLoading();
        getMyCoupons();
        initViews();
    }

    /**
     * @description 获取我的优惠卷
     * */
    private void getMyCoupons() {
        getPresenter().requestMyCoupons();
    }

    /**
     * Creates the presenter on first use and reuses it for later requests, such as the reload
     * after activation.
     */
    private MyCouponsListPresenter getPresenter() {
        if (null == mPresenter) {
            mPresenter = new MyCouponsListPresenter(this);
        }
        return mPresenter;
    }

    private void initViews() {
        setTitle();
        addPlaceHolder();
        // Pull-to-refresh is turned off; the list reloads only on the activation result.
        mListCoupons.setMode(PullToRefreshBase.Mode.DISABLED);
        mListCoupons.setOnItemClickListener(this);
    }

    public void onMyCouponsLoadSuccess(List<CouponItemEntity> couponsList) {
        // Null and empty results both go to the empty view.
        if (null != couponsList && couponsList.size() > 0) {
            mCoupons = couponsList;
            refreshMyCouponsList();
        } else {
            loadMyCouponsEmpty();
        }
    }

    private void refreshMyCouponsList() {
        // If called off the main thread, the adapter update is posted to it with runOnUiThread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshAdapter();
                }
            });
        } else {
            refreshAdapter();
        }
    }

    private void refreshAdapter() {
        // The adapter is created and attached once; later loads only replace its data.
        if (null == mCouponsListAdapter) {
            mCouponsListAdapter = new MyCouponsListAdapter(this,mCoupons);
            mListCoupons.setAdapter(mCouponsListAdapter);
        } else {
            mCouponsListAdapter.setData(mCoupons);
        }
    }

    public void onMyCouponLoadFailed() {
        loadMyCouponsEmpty();
    }

    private void loadMyCouponsEmpty() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showEmptyView();
                }
            });
        } else {
            showEmptyView();
        }
    }

    private void setTitle() {
        TextView tvTitle = (TextView) customActionBar.findViewById(R.id.actionbarTitle);
        tvTitle.setText(getResources().getString(R.string.my_coupons_label));
    }

    private void addPlaceHolder() {
        // The same layout is inflated twice because one view can be added to only one parent. The
        // header shifts item positions by one.
        View placeHolder = LayoutInflater.from(this).inflate(R.layout.layout_coupons_list_empty_header,null);
        View footerPlaceHolder = LayoutInflater.from(this).inflate(R.layout.layout_coupons_list_empty_header,null);
        mListCoupons.getRefreshableView().addHeaderView(placeHolder);
        mListCoupons.getRefreshableView().addFooterView(footerPlaceHolder);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //统计点击事件
        StatService.trackCustomEvent(this, "mypage_coupon_couponcard");
        // position 含头部占位视图，需减一；点在占位视图上不打开任何优惠券
        int realPos = position - 1;
        // The footer placeholder sits at position size + 1, so its realPos equals size and is
        // rejected too. With two coupons, positions 1 and 2 map to indices 0 and 1.
        if (realPos < 0 || realPos >= mCoupons.size()) {
            return;
        }
        CouponItemEntity itemEntity = mCoupons.get(realPos);
        if (null != itemEntity) {
            // Inactive coupons open the detail screen for a result with request code 1; all others
            // open it without a result.
            if (TextUtils.equals(itemEntity.getCouponStatus(), "UNACTIVE")) {
                startActiveCoupons(mCoupons.get(realPos));
            } else {
                startActivity(CouponsDetailActivity.buildIntent(this,mCoupons.get(realPos)));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Request code 1 comes from startActiveCoupons; a successful return reloads the list.
            if (requestCode == 1) {
                getMyCoupons();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * @description  跳转到激活优惠卷界面
     *
     * @param entity
     */
    public void startActiveCoupons(CouponItemEntity entity) {
        startActivityForResult(CouponsDetailActivity.buildIntent(this, entity), 1);
    }

    public void showEmptyView() {
        // Hides the list and shows the empty layout in its place.
        mListCoupons.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
    }
}
