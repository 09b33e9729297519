/*
 * Screen that lists the user's coupons in a pull-to-refresh list with pulling disabled. It asks
 * the presenter to load coupons on creation, and the presenter calls back into showCoupons or
 * onCouponsFailed, possibly from a background thread, so both move to the UI thread before
 * touching views. Tapping a not-yet-activated coupon opens its detail for a result, and an OK
 * result reloads the list; other coupons open their detail plainly.
 */
package com.zenvetia.staffapp.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.CouponItemEntity;
import com.zenvetia.staffapp.ui.base.BaseActivity;
import com.tencent.wxop.stat.StatService;

import java.util.List;

public class MyCouponsListActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	@BindView(R.id.list_coupons)
	PullToRefreshListView mListCoupons;

	@BindView(R.id.empty_view)
	LinearLayout mEmptyView;

	private MyCouponsListAdapter adapter;

	private List<CouponItemEntity> coupons;

	private MyCouponsListPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_coupons_list);
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		loadCoupons();
		initViews();
	}

	private void loadCoupons() {
		getPresenter().requestCoupons();
	}

	/**
	 * Created lazily so that loadCoupons, including reloads from onActivityResult, reuses one
	 * presenter.
	 */
	private MyCouponsListPresenter getPresenter() {
		if (presenter == null) {
			presenter = new MyCouponsListPresenter(this);
		}
		return presenter;
	}

	private void initViews() {
		initActionBar();
		addListPadding();
		mListCoupons.setMode(PullToRefreshBase.Mode.DISABLED);
		mListCoupons.setOnItemClickListener(this);
	}

	/**
	 * Null and empty lists are treated alike and switch to the empty view; a non-empty list is
	 * kept in coupons, which onItemClick indexes into.
	 */
	public void showCoupons(List<CouponItemEntity> coupons) {
		if (coupons != null && coupons.size() > 0) {
			this.coupons = coupons;
			refreshCouponList();
		} else {
			showEmptyOnMainThread();
		}
	}

	private void refreshCouponList() {
		// The presenter's callback may run on the request's worker thread, so adapter work is
		// posted to the UI thread unless already on it.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					bindAdapter();
				}
			});
		} else {
			bindAdapter();
		}
	}

	private void bindAdapter() {
		// The first result creates and attaches the adapter; later ones hand over the new list,
		// and the adapter refreshes only if the list instance differs.
		if (adapter == null) {
			adapter = new MyCouponsListAdapter(this, coupons);
			mListCoupons.setAdapter(adapter);
		} else {
			adapter.setCoupons(coupons);
		}
	}

	public void onCouponsFailed() {
		showEmptyOnMainThread();
	}

	private void showEmptyOnMainThread() {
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

	private void initActionBar() {
		TextView title = (TextView) customActionBar
				.findViewById(R.id.tv_course_detail_title);
		title.setText(getResources().getString(R.string.coupon));
	}

	/**
	 * The same padding layout is added as both header and footer. The header shifts every coupon row
	 * down by one position.
	 */
	private void addListPadding() {
		View header = LayoutInflater.from(this).inflate(
				R.layout.case_listview_paddings_layout, null);
		View footer = LayoutInflater.from(this).inflate(
				R.layout.case_listview_paddings_layout, null);
		((ListView) mListCoupons.getRefreshableView()).addHeaderView(header);
		((ListView) mListCoupons.getRefreshableView()).addFooterView(footer);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		StatService.trackCustomEvent(this, "mypage_coupon_couponcard");
		// skip the padding header row and ignore taps on the padding rows
		position = position - 1;
		// With the header at position 0, three coupons sit at positions 1 to 3 and the footer at
		// 4; after the shift the header gives -1 and the footer gives 3, both rejected here.
		if (position < 0 || position >= coupons.size()) {
			return;
		}
		CouponItemEntity couponItemEntity = coupons.get(position);
		if (couponItemEntity != null) {
			if (TextUtils.equals(couponItemEntity.getCouponStatus(),
					"UNACTIVE")) {
				openDetailForResult(coupons.get(position));
			} else {
				startActivity(CouponsDetailActivity.getStartIntent(this,
						coupons.get(position)));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Request code 1 is the one openDetailForResult uses, so an OK result from an
			// unactivated coupon's detail reloads the list.
			case 1:
				loadCoupons();
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void openDetailForResult(CouponItemEntity item) {
		startActivityForResult(CouponsDetailActivity.getStartIntent(
				MyCouponsListActivity.this, item),
				1);
	}

	public void showEmptyView() {
		mListCoupons.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.VISIBLE);
	}
}
