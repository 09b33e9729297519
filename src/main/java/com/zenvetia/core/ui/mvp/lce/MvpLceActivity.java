package com.zenvetia.core.ui.mvp.lce;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetia.core.R;
import com.zenvetia.core.ui.base.MvpPresenter;
import com.zenvetia.core.ui.mvp.MvpActivity;
import com.zenvetia.core.ui.mvp.model.EmptyEntity;
import com.zenvetia.core.util.ToastUtil;

/**
 * A screen that switches between its loading, content and error views. The layout holds
 * loading_rl (with loading_img), contentView and errorView (with refresh_btn, error_tv and
 * error_iv).
 */
public abstract class MvpLceActivity<M, V extends MvpLceView<M>, P extends MvpPresenter<V>>
        extends MvpActivity<V, P> implements MvpLceView<M> {

    public AnimationDrawable animationDrawable;
    public View loadingView;
    public View contentView;
    public View errorView;

    /**
     * Runs after every setContentView, so the three views are looked up again each time.
     */
    @Override
    @CallSuper
    public void onContentChanged() {
        super.onContentChanged();
        loadingView = findViewById(R.id.loading_rl);
        contentView = findViewById(R.id.contentView);
        errorView = findViewById(R.id.errorView);
        if (loadingView == null || contentView == null || errorView == null) {
            throw new NullPointerException(
                    "The layout needs the views loading_rl, contentView and errorView");
        }
        ImageView loadingImage = (ImageView) loadingView.findViewById(R.id.loading_img);
        Drawable drawable = loadingImage == null ? null : loadingImage.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            animationDrawable = (AnimationDrawable) drawable;
            animationDrawable.start();
        }
        errorView.findViewById(R.id.refresh_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onErrorViewClicked();
            }
        });
    }

    /**
     * A retry from the error view reloads with the full loading view.
     */
    public void onErrorViewClicked() {
        loadData(false);
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        if (!pullToRefresh) {
            LceAnimator.showLoading(loadingView, contentView, errorView);
        }
    }

    @Override
    public void showContent() {
        LceAnimator.showContent(loadingView, contentView, errorView);
    }

    /**
     * A light error only toasts and keeps the current view.
     */
    protected void showLightError(String errorMessage) {
        ToastUtil.showShort(errorMessage);
    }

    @Override
    public void showError(String message, String code, boolean pullToRefresh) {
        if (pullToRefresh) {
            showLightError(message);
            return;
        }
        ((TextView) errorView.findViewById(R.id.error_tv)).setText(message);
        ((ImageView) errorView.findViewById(R.id.error_iv))
                .setImageResource(R.drawable.topic_list_no_network);
        errorView.findViewById(R.id.refresh_btn).setVisibility(View.VISIBLE);
        LceAnimator.showErrorView(loadingView, contentView, errorView);
    }

    /**
     * A light empty result only toasts while the loading view is hidden; on a normal load it shows
     * the empty state, or the loading view would stay up.
     */
    @Override
    public void showEmpty(EmptyEntity emptyEntity) {
        if (emptyEntity.isLightError() && loadingView.getVisibility() != View.VISIBLE) {
            showLightError(emptyEntity.getMessage());
            return;
        }
        ((TextView) errorView.findViewById(R.id.error_tv)).setText(emptyEntity.getMessage());
        ((ImageView) errorView.findViewById(R.id.error_iv)).setImageResource(
                emptyEntity.getImageResId() < 0 ? R.drawable.ic_empty_picture
                        : emptyEntity.getImageResId());
        errorView.findViewById(R.id.refresh_btn).setVisibility(View.INVISIBLE);
        LceAnimator.showErrorView(loadingView, contentView, errorView);
    }

    /**
     * By default no result counts as empty.
     */
    @Override
    public EmptyEntity emptyData(M data) {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        animationDrawable = null;
        if (errorView != null && errorView.findViewById(R.id.refresh_btn) != null) {
            errorView.findViewById(R.id.refresh_btn).setOnClickListener(null);
        }
        loadingView = null;
        contentView = null;
        errorView = null;
    }
}
