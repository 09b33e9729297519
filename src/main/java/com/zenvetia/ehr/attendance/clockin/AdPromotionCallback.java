/*
 * Handles the result of the clock-in page pop-up request. When the result carries an image URL and
 * a view is attached, the image is loaded first and, once loaded, the presenter is asked to show
 * the promotion. For a promotion that cannot be closed, a loading indicator covers the wait and is
 * hidden on success or error if the view is still attached. The start, cancel and failure
 * callbacks do nothing.
 */
package com.zenvetia.ehr.attendance.clockin;

import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.image.newversion.ImageLoadCallback;
import com.zenvetia.core.mvp.ActionContract;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.ehr.attendance.clockin.entity.AdPromotion;
import com.zenvetia.ehr.attendance.clockin.entity.AdPromotionResult;

/**
 * 签卡页面弹窗请求结果回调
 */
class AdPromotionCallback implements ActionContract.ActionCallback<AdPromotionResult> {
    /**
     * Gives access to the view for the loading indicator and receives the promotion once its image
     * has loaded.
     */
    private final ClockPresenter<? extends ClockMvpView> mPresenter;

    AdPromotionCallback(@NonNull ClockPresenter<? extends ClockMvpView> presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onActionStart(int actionId, Bundle params) {

    }

    @Override
    public void onActionFinish(int actionId, Bundle params, AdPromotionResult result) {
        // A result with no message means there is nothing to show, so the request ends silently.
        final AdPromotion entity = result.getResultMessage();
        if (entity == null) {
            return;
        }

        String url = entity.getInfoImage();
        final boolean isCloseable = entity.isCloseable();

        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Checked before any loading starts; later callbacks check attachment again because the
        // view may go away while the image loads.
        if (mPresenter.getMvpView() == null) {
            return;
        }

        // Only non-closeable promotions block the screen with loading; closeable ones load with no
        // indicator.
        if (!isCloseable) {
            mPresenter.getMvpView().showLoading();
        }

        // The target ImageView is created from the application context and never placed on screen;
        // the load exists only to drive the callbacks below. Memory caching is skipped and the
        // original size is requested.
        ImageLoad.with(AppInstance.INSTANCE)
                .load(Uri.parse(url))
                .setCallback(new ImageLoadCallback() {
                    @Override
                    public void onLoadSuccess(BitmapDrawable bd) {
                        if (mPresenter.isViewAttached()) {
                            mPresenter.getMvpView().hideLoading();
                        }

                        // Called whether or not the view is still attached; the loading indicator
                        // is the only part guarded by attachment.
                        mPresenter.showAdPromotion(entity);
                    }

                    @Override
                    public void onLoadSuccess(GifDrawable gd) {
                        if (mPresenter.isViewAttached()) {
                            mPresenter.getMvpView().hideLoading();
                        }

                        mPresenter.showAdPromotion(entity);
                    }

                    @Override
                    public void onLoadError(Exception e) {
                        // A failed load clears the indicator and shows nothing, so no promotion
                        // appears without its image.
                        if (mPresenter.isViewAttached()) {
                            mPresenter.getMvpView().hideLoading();
                        }
                    }
                })
                .setDiskStratege(3)
                .setSkipMemory(true)
                .setOriginalSize(true)
                .into(new ImageView(AppInstance.INSTANCE));
    }

    @Override
    public void onActionCancel(int actionId, Bundle params) {

    }

    @Override
    public void onActionFailed(int actionId, Bundle params, Throwable throwable) {

    }
}
