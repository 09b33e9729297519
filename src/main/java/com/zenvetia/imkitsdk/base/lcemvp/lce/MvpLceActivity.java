/*
 * Activity base that runs an LCE screen. onContentChanged finds the loading, content and error
 * views in the layout, and the MvpLceView calls from the presenter switch among them through
 * LceAnimator. Errors and empty results either show a toast or fill the error view, whose refresh
 * button reloads through loadData(false). onDestroy stops the loading animation and drops the view
 * references after the superclass has released the presenter.
 */
package com.zenvetia.imkitsdk.base.lcemvp.lce;

import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetia.imkitsdk.R;
import com.zenvetia.imkitsdk.base.lcemvp.MvpActivity;
import com.zenvetia.core.ui.mvp.model.EmptyEntity;
import com.zenvetia.core.ui.base.MvpPresenter;
import com.zenvetia.imkitsdk.base.utils.ToastUtils;

public abstract class MvpLceActivity<M, V extends MvpLceView<M>, P extends MvpPresenter<V>> extends MvpActivity<V, P> implements MvpLceView<M> {

    public AnimationDrawable animationDrawable;
    public View loadingView;
    public View contentView;
    public View errorView;

    @Override
    @CallSuper
    public void onContentChanged() {
        // Activity calls this once the content view is set, so the lookups run only after the
        // layout is in place. A layout missing any of the three views fails here with
        // NullPointerException.
        super.onContentChanged();

        // Assign the shared views
        loadingView = createLoadingView();
        contentView = createContentView();
        errorView = createErrorView();

        // Checks
        if (loadingView == null) {
            throw new NullPointerException("Loading view is null! Have you specified a loading view in your layout xml file?" +
                    " You have to give your loading View the id R.id.loadingView");
        }
        if (contentView == null) {
            throw new NullPointerException("Content view is null! Have you specified a content view in your layout xml file?" +
                    " You have to give your content View the id R.id.contentView");
        }
        if (errorView == null) {
            throw new NullPointerException("Error view is null! Have you specified an error view in your layout xml file?" +
                    " You have to give your error View the id R.id.errorView");
        }

        // The error view must contain R.id.refresh_btn, or this line throws.
        View refreshButton = errorView.findViewById(R.id.refresh_btn);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onErrorViewClicked();
            }
        });
    }

    @NonNull
    public View createLoadingView() {
        // The loading view is R.id.loading_rl. Its R.id.loading_img must hold an AnimationDrawable
        // or the cast throws, and that animation is started here.
        View inflate = findViewById(R.id.loading_rl);
        ImageView imgCartoon = (ImageView) inflate.findViewById(R.id.loading_img);
        animationDrawable = (AnimationDrawable) imgCartoon.getDrawable();
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }
        return inflate;
    }

    @NonNull
    public View createContentView() {
        return findViewById(R.id.contentView);
    }

    @NonNull
    public View createErrorView() {
        return findViewById(R.id.errorView);
    }

    public void onErrorViewClicked() {
        // Passing false makes this a normal load, so the loading view is shown again instead of
        // being left to a pull-to-refresh widget.
        loadData(false);
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        // Switch between pull to refresh (PTR) or not
        if (!pullToRefresh) {
            // With pullToRefresh true the views stay as they are; for example, the content remains
            // on screen while a refresh widget spins.
            animateLoadingViewIn();
        }
        // else: is handled by PTR
    }

    public void animateLoadingViewIn() {
        LceAnimator.showLoadingView(loadingView, contentView, errorView);
    }

    @Override
    public void showContent() {
        animateContentViewIn();
    }

    public void animateContentViewIn() {
        LceAnimator.animateToContent(loadingView, contentView, errorView);
    }

    public void showLightError(String errorMessage) {
        ToastUtils.showToast(errorMessage);
    }

    @Override
    public void showError(String errorCode, String errorMsg, boolean isLightError) {
        // The presenter passes its keep-content flag here. A failed refresh therefore only shows a
        // toast, while a failed normal load fills the error view with the message, the network
        // image and a visible refresh button.
        if (isLightError) {
            showLightError(errorMsg);
        } else {
            TextView errorTextView = (TextView) errorView.findViewById(R.id.error_tv);
            errorTextView.setText(errorMsg);
            ImageView imgView = (ImageView) errorView.findViewById(R.id.error_iv);
            imgView.setImageResource(R.drawable.topic_list_no_network);
            errorView.findViewById(R.id.refresh_btn).setVisibility(View.VISIBLE);
            animateErrorViewIn();
        }
    }

    /**
     * A light empty result only toasts while the loading view is hidden; on a normal load it shows
     * the empty state, or the loading view would stay up.
     */
    @Override
    public void showEmpty(EmptyEntity emptyEntity) {
        if (emptyEntity.isLightError() && loadingView.getVisibility() != View.VISIBLE) {
            showLightError(emptyEntity.getMessage());
        } else {
            TextView errorTextView = (TextView) errorView.findViewById(R.id.error_tv);
            errorTextView.setText(emptyEntity.getMessage());
            ImageView imgView = (ImageView) errorView.findViewById(R.id.error_iv);
            // A negative image id selects the default empty picture. INVISIBLE hides the refresh
            // button but keeps its layout space.
            imgView.setImageResource(emptyEntity.getImageResId() < 0 ? R.drawable.ic_empty_picture : emptyEntity.getImageResId());
            errorView.findViewById(R.id.refresh_btn).setVisibility(View.INVISIBLE);
            animateErrorViewIn();
        }
    }

    @Override
    public EmptyEntity emptyData(M data) {
        // Returning null by default makes the presenter treat every result as data and pass it to
        // setData.
        return null;
    }

    public void animateErrorViewIn() {
        LceAnimator.animateToError(loadingView, contentView, errorView);
    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs first, so the presenter is detached and subscriptions are dropped
        // before the views are released.
        super.onDestroy();
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
            animationDrawable = null;
        }
        // Removing the click listener drops the button's reference to this activity.
        if (errorView != null && errorView.findViewById(R.id.refresh_btn) != null)
            errorView.findViewById(R.id.refresh_btn).setOnClickListener(null);
        loadingView = null;
        contentView = null;
        errorView = null;
    }
}
