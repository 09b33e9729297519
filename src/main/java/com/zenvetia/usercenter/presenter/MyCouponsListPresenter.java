/*
 * Loads the coupon list for MyCouponsListActivity. requestMyCoupons sends the signed query through
 * MyCouponsHelper. mOnCouponResponse then hides the loading state and hands the activity either
 * the parsed list or a failure.
 */
package com.zenvetia.usercenter.presenter;

import com.zenvetia.core.CouponsConfigManager;
import com.zenvetia.usercenter.activity.MyCouponsListActivity;
import com.zenvetia.usercenter.utils.MyCouponsHelper;

import okhttp3.Response;

public class MyCouponsListPresenter {

    private MyCouponsListActivity mActivity;

    public MyCouponsListPresenter(MyCouponsListActivity activity) {
        mActivity = activity;
    }


    /**
     * With a null activity nothing is sent and no callback fires.
     */
    public void requestMyCoupons(){
        if (mActivity != null){
            CouponsConfigManager configManager = CouponsConfigManager.getInstance();
            MyCouponsHelper.getMyCoupons(mActivity, configManager.getCouponFuncConfig(), configManager.getSecretKey(),
                    MyCouponsHelper.buildCouponStatus(),mOnCouponResponse);
        }
    }


    private final MyCouponsHelper.requestCouponsCallBack mOnCouponResponse = new MyCouponsHelper.requestCouponsCallBack() {


        @Override
        public void onResponse(Response response) {
            if (mActivity != null) {
                mActivity.hideLoading();
                // The parsed list can be null when the server reports failure, returns no coupons
                // or the body cannot be read. Network results arrive on the helper's worker
                // thread.
                mActivity.onMyCouponsLoadSuccess(MyCouponsHelper.parseMyCouponsResponse(response));
            }
        }

        @Override
        public void onError(int errorCode, String msg) {
            if (mActivity != null) {
                mActivity.hideLoading();
                // Precondition failures in the helper, such as visitor mode or an empty endpoint,
                // reach here synchronously on the caller's thread.
                mActivity.onMyCouponLoadFailed();
            }
        }
    };
}
