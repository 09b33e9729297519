/*
 * Connects MyCouponsListActivity to MyCouponsHelper: requestCoupons takes the endpoint and key
 * from CouponsConfigManager and asks for all four statuses. The callback parses a response into
 * the activity's showCoupons or reports failure through onCouponsFailed. It may run on the
 * request's worker thread, leaving the activity to move work to the UI thread.
 */
package com.zenvetia.staffapp.ui.setting;

import com.zenvetia.staffapp.ui.main.CouponsConfigManager;

import okhttp3.Response;

public class MyCouponsListPresenter {

	private MyCouponsListActivity activity;

	public MyCouponsListPresenter(MyCouponsListActivity activity) {
		this.activity = activity;
	}

	public void requestCoupons() {
		if (activity != null) {
			CouponsConfigManager configManager = CouponsConfigManager
					.getInstance();
			MyCouponsHelper.sendCouponsRequest(activity,
					configManager.getCouponsUrl(),
					configManager.getEntSecretKey(),
					MyCouponsHelper.getCouponStatusFilter(),
					callback);
		}
	}

	private MyCouponsHelper.requestCouponsCallBack callback = new MyCouponsHelper.requestCouponsCallBack() {

		@Override
		public void onResponse(Response response) {
			if (activity != null) {
				activity.showCoupons(MyCouponsHelper.parseCoupons(response));
			}
		}

		@Override
		public void onFailure(int code, String errorMsg) {
			if (activity != null) {
				activity.onCouponsFailed();
			}
		}
	};
}
