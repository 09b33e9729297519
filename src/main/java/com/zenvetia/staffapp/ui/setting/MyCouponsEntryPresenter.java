/*
 * Chooses which panel HomeMineFragment shows and whether the coupons entry appears. refreshEntry
 * picks the duty or guest panel from the shared CouponsConfigManager and then always requests
 * coupons. If the config has not loaded yet, a listener is registered; when it fires it either
 * requests coupons or falls back to the guest panel. A reply with at least one parsed coupon leads
 * to onUpdateCheckDone; an empty result or a failure leads to onUpdateNone.
 */
package com.zenvetia.staffapp.ui.setting;

import com.zenvetia.staffapp.entity.CouponItemEntity;
import com.zenvetia.staffapp.ui.main.CouponsConfigManager;
import com.zenvetia.staffapp.ui.main.HomeMineFragment;

import java.util.ArrayList;

import okhttp3.Response;

public class MyCouponsEntryPresenter {

    private HomeMineFragment fragment;

    public MyCouponsEntryPresenter(HomeMineFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Attached means the fragment exists and still has an activity.
     */
    private boolean isAttached() {
        return fragment != null && fragment.getActivity() != null;
    }

    /**
     * Without a loaded config this returns false and registers configChangeListener, so the
     * decision is made later when the config arrives.
     */
    private boolean isCouponsEnabled() {
        boolean isEnabled = false;
        if (isAttached()) {
            CouponsConfigManager configManager = CouponsConfigManager.getInstance();
            if (configManager.hasConfig()) {
                isEnabled = configManager.isShowCouponPop();
            } else {
                configManager.addListener(configChangeListener);
            }
        }
        return isEnabled;
    }

    public void refreshEntry() {
        if (isCouponsEnabled()) {
            fragment.showOnDutyPanel();
        } else {
            fragment.showGuestPanel();
        }
        // Coupons are requested whichever panel was chosen.
        requestCoupons(couponsCallback);
    }

    /**
     * 请求优惠券
     * @param callBack 回调
     */
    public void requestCoupons(final MyCouponsHelper.requestCouponsCallBack callBack) {
        // The request is skipped when the fragment or its activity is gone, and the callback is
        // then never invoked.
        if (fragment != null && fragment.getActivity() != null) {
            CouponsConfigManager configManager = CouponsConfigManager.getInstance();
            MyCouponsHelper.sendCouponsRequest(
                    fragment.getActivity(),
                    configManager.getCouponFunc(),
                    configManager.getEntSecretKey(),
                    MyCouponsHelper.getCouponStatusFilter(),
                    callBack);
        }
    }

    private void showCouponsEntry() {
        if (fragment != null) {
            fragment.onUpdateCheckDone();
        }
    }

    private void showEmptyEntry() {
        if (fragment != null) {
            fragment.onUpdateNone();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 回调
    ///////////////////////////////////////////////////////////////////////////

    private CouponsConfigManager.OnCouponsConfigChangeListener configChangeListener =
            new CouponsConfigManager.OnCouponsConfigChangeListener() {
                // Reacts only while attached: if the popup is enabled it requests coupons,
                // otherwise it shows the guest panel.
                @Override
                public void onCouponsConfigChanged() {
                    if (isAttached()) {
                        if (CouponsConfigManager.getInstance().isShowCouponPop()) {
                            requestCoupons(couponsCallback);
                        } else {
                            fragment.showGuestPanel();
                        }
                    }
                }
            };

    /**
     * Maps the coupon reply onto the fragment's entry state.
     */
    private MyCouponsHelper.requestCouponsCallBack couponsCallback =
            new MyCouponsHelper.requestCouponsCallBack() {
                @Override
                public void onResponse(Response response) {
                    ArrayList<CouponItemEntity> coupons = MyCouponsHelper.parseCoupons(response);
                    // A null or empty parse result is treated the same as a failure.
                    if (coupons != null && coupons.size() > 0) {
                        showCouponsEntry();
                    } else {
                        showEmptyEntry();
                    }

                }

                @Override
                public void onFailure(int errorno, String errmsg) {
                    showEmptyEntry();
                }
            };

}
