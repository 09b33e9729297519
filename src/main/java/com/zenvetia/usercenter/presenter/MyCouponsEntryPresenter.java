/*
 * Decides whether the mine-screen fragment shows its coupon entry and its coupon hot mark. Both
 * checkCouponEntry and startGetCoupons ask checkCouponsConfig, which reads the shared
 * CouponsConfigManager. If that config is not ready yet, the entry is hidden and a listener is
 * registered so that onConfigUpdate shows or hides the entry later. requestCoupons sends the
 * coupon query through MyCouponsHelper, using the fragment's activity as context and the caller's
 * callback.
 */
package com.zenvetia.usercenter.presenter;

import com.zenvetia.core.CouponsConfigManager;
import com.zenvetia.core.greendao.entity.CouponItemEntity;
import com.zenvetia.usercenter.login.HomeMineFragment;
import com.zenvetia.usercenter.utils.MyCouponsHelper;

import java.util.ArrayList;

import okhttp3.Response;

public class MyCouponsEntryPresenter {

    private HomeMineFragment mFragment;

    public MyCouponsEntryPresenter(HomeMineFragment fragment) {
        mFragment = fragment;
    }

    /**
     * True only while the fragment exists and is attached to an activity.
     */
    private boolean checkContext() {
        return (mFragment != null && mFragment.getActivity() != null);
    }

    /**
     * Returns false when detached or when the config is not yet loaded. In the second case it
     * registers mOnCouponConfigChangeListener so the real answer arrives later. When ready,
     * returns the config's isShowCouponsPopup flag.
     */
    private boolean checkCouponsConfig() {
        boolean result = false;
        if (checkContext()) {
            CouponsConfigManager configManager = CouponsConfigManager.getInstance();
            if (configManager.isConfigReady()) {
                result = configManager.isShowCouponsPopup();
            } else {
                configManager.registerConfigChangeListener(mOnCouponConfigChangeListener);
            }
        }

        return result;
    }

    /**
     * Hides the entry until the config says to show it. A config that arrives later can flip it
     * through the listener.
     */
    public void checkCouponEntry() {
        if (checkCouponsConfig()) {
            mFragment.showCouponEntry();
        } else {
            mFragment.hideCouponEntry();
        }

    }

    public void startGetCoupons() {
        if (checkCouponsConfig()) {
            mFragment.showCouponEntry();
        } else {
            mFragment.hideCouponEntry();

        }
    }

    /**
     * Returns without calling callBack when there is no activity. The endpoint and signing key
     * come from the config, and the status filter comes from buildCouponStatus.
     */
    public void requestCoupons(MyCouponsHelper.requestCouponsCallBack callBack) {
        if (mFragment == null || mFragment.getActivity() == null) {
            return;
        }

        CouponsConfigManager configManager = CouponsConfigManager.getInstance();
        MyCouponsHelper.getMyCoupons(mFragment.getActivity(), configManager.getCouponFuncConfig(), configManager.getSecretKey(),
                MyCouponsHelper.buildCouponStatus(),callBack);
    }

    /**
     * Runs when the config updates. It re-checks attachment because the fragment may have detached
     * since the listener was registered.
     */
    private CouponsConfigManager.OnCouponsConfigChangeListener mOnCouponConfigChangeListener = new CouponsConfigManager.OnCouponsConfigChangeListener() {
        @Override
        public void onConfigUpdate() {
            if (checkContext()) {
                if (CouponsConfigManager.getInstance().isShowCouponsPopup()) {
                    mFragment.showCouponEntry();
                } else {
                    mFragment.hideCouponEntry();
                }
            }
        }
    };


    /**
     * 获取优惠券信息的回调，有优惠券时显示角标，否则隐藏
     */
    private MyCouponsHelper.requestCouponsCallBack mOnCompleteListener = new MyCouponsHelper.requestCouponsCallBack() {
        @Override
        public void onResponse(Response response) {
            // One or more parsed coupons show the mark. A null list hides it; parsing yields null
            // for a failed request, an empty array or an unreadable body.
            ArrayList<CouponItemEntity> coupons = MyCouponsHelper.parseMyCouponsResponse(response);
            if (coupons != null && coupons.size() > 0) {
                showCouponHotMark();
            } else {
                hideCouponHotMark();
            }
        }

        @Override
        public void onError(int errorCode, String msg) {
            // Any error, including the helper's visitor and empty-address cases, hides the mark.
            hideCouponHotMark();
        }
    };

    private void showCouponHotMark() {
        if (mFragment != null) {
            mFragment.showCouponHotMark();
        }
    }

    private void hideCouponHotMark() {
        if (mFragment != null) {
            mFragment.hideCouponHotMark();
        }
    }

}
