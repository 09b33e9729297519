/*
 * Overlay that shows one of three panels: loading, error or empty. Each panel is a ViewStub in
 * layout_status that is inflated only the first time it is shown. A show method makes this view
 * visible, hides the other two panels if they exist, and then shows its own. Every dismiss method
 * hides this whole view, so dismissing one panel also hides any other visible panel. Icon and
 * message ids given before a panel exists are kept in fields and applied when it inflates. A retry
 * tap on the error panel hides it and then calls the ErrorEventListener.
 */
package com.zenvetia.core.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetia.core.R;

/**
 * Shows error and empty and loading views with animation.
 */
public class ZenvetiaStatusView extends FrameLayout implements View.OnClickListener {

    private View mLoadingView;
    private View mErrorView;
    private View mErrorRetryView;
    private View mEmptyView;
    private ImageView mLoadingImageView;
    private ImageView mErrorImageView;
    private ImageView mEmptyImageView;
    private TextView mEmptyMessgaeTextView;
    private TextView mErrorMessgaeTextView;
    private AnimationDrawable mLoadingAnimation;
    private ErrorEventListener mErrorListener;
    /**
     * A value of 0 means unset; the init methods skip applying a 0 id.
     */
    private int mErrorIconRes;
    private int mEmptyIconRes;
    private int mErrorMessageRes;
    private int mEmptyMessageRes;

    public ZenvetiaStatusView(Context context) {
        super(context);
        init();
    }

    public ZenvetiaStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZenvetiaStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Attaches the layout directly to this FrameLayout; the stubs stay uninflated until a show
        // method needs them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_status, this);

    }

    public void setErrorListener(ErrorEventListener listener) {
        mErrorListener = listener;
    }

    public void setEmptyResource(int textResId, int imageResId) {
        mEmptyIconRes = imageResId;
        mEmptyMessageRes = textResId;
        if (mEmptyImageView != null)
            mEmptyImageView.setImageResource(imageResId);
        if (mEmptyMessgaeTextView != null)
            mEmptyMessgaeTextView.setText(textResId);
    }

    public void setErrorResource(int textResId, int imageResId) {
        mErrorIconRes = imageResId;
        mErrorMessageRes = textResId;
        if (mErrorImageView != null)
            mErrorImageView.setImageResource(imageResId);
        if (mErrorMessgaeTextView != null) {
            mErrorMessgaeTextView.setText(textResId);
        }
    }

    /**
     * Only affects an error panel that is already inflated, and the text is not stored, so calling
     * this before the first showErrorView has no effect.
     */
    public void setErrorResource(String textResStr) {
        if (mErrorMessgaeTextView != null) {
            mErrorMessgaeTextView.setText(textResStr);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener the tap does nothing and the error panel stays. Dismissing before the
        // callback lets the callback show another panel without that panel being hidden afterward.
        if (v.getId() == R.id.refresh_btn) {
            if (mErrorListener != null) {
                dismissErrorView();
                mErrorListener.onRetryClick();
            }
        }
    }

    public void showLoadingView() {
        setVisibility(VISIBLE);
        if (mEmptyView != null)
            mEmptyView.setVisibility(GONE);
        if (mErrorView != null)
            mErrorView.setVisibility(GONE);
        // ViewStub.inflate removes the stub from the tree, so it could not be found a second time;
        // this null check makes inflation run once.
        if (mLoadingView == null) {
            initLoadingView();
        }
        mLoadingView.setVisibility(VISIBLE);
        mLoadingAnimation.start();
    }

    /**
     * Stops the animation only if the loading panel was inflated; otherwise it just hides this
     * view.
     */
    public void dismissLoadingView() {
        setVisibility(GONE);
        if (mLoadingView != null) {
            mLoadingView.setVisibility(GONE);
            mLoadingAnimation.stop();
        }
    }

    public void showErrorView() {
        setVisibility(VISIBLE);
        if (mEmptyView != null)
            mEmptyView.setVisibility(GONE);
        if (mLoadingView != null)
            mLoadingView.setVisibility(GONE);
        if (mErrorView == null) {
            initErrorView();
        }

        mErrorView.setVisibility(VISIBLE);


    }

    public void dismissErrorView() {
        setVisibility(GONE);
        if (mErrorView != null)
            mErrorView.setVisibility(GONE);
    }

    public void showEmptyView() {
        setVisibility(VISIBLE);
        if (mErrorView != null)
            mErrorView.setVisibility(GONE);
        if (mLoadingView != null)
            mLoadingView.setVisibility(GONE);
        if (mEmptyView == null)
            initEmptyView();
        mEmptyView.setVisibility(VISIBLE);
    }


    public void dismissEmptyView() {
        setVisibility(GONE);
        if (mEmptyView != null)
            mEmptyView.setVisibility(GONE);
    }

    @SuppressLint("WrongViewCast")
    private void initLoadingView() {
        ViewStub loadingViewStub = (ViewStub) findViewById(R.id.loading_view);
        mLoadingView = loadingViewStub.inflate();
        // Looked up after inflation, because the stub's views only enter the tree at that point.
        mLoadingImageView = (ImageView) findViewById(R.id.loading_img);
        mLoadingImageView.setImageResource(R.drawable.anim_loading);
        // The cast holds only if anim_loading is an animation-list drawable; the reference is kept
        // to start and stop it.
        mLoadingAnimation = (AnimationDrawable) mLoadingImageView.getDrawable();
    }

    private void initErrorView() {
        ViewStub errorViewStub = (ViewStub) findViewById(R.id.error_view);
        mErrorView = errorViewStub.inflate();
        mErrorRetryView = findViewById(R.id.refresh_btn);
        mErrorRetryView.setOnClickListener(this);
        mErrorImageView = (ImageView) findViewById(R.id.error_iv);
        mErrorMessgaeTextView = (TextView) findViewById(R.id.error_tv);
        // Applies ids that setErrorResource(int, int) stored before the panel existed.
        if (mErrorMessageRes != 0) {
            mErrorMessgaeTextView.setText(mErrorMessageRes);
        }
        if (mErrorIconRes != 0) {
            mErrorImageView.setImageResource(mErrorIconRes);
        }
    }

    /**
     * Has no effect before the error panel is first inflated, and the value is not reapplied when
     * it inflates.
     */
    public void setErrorRetryVisible(int visibility) {
        if (mErrorRetryView != null)
            mErrorRetryView.setVisibility(visibility);
    }

    private void initEmptyView() {
        ViewStub emptyViewStub = (ViewStub) findViewById(R.id.empty_view);
        mEmptyView = emptyViewStub.inflate();
        mEmptyImageView = (ImageView) findViewById(R.id.empty_iv);
        mEmptyMessgaeTextView = (TextView) findViewById(R.id.empty_tv);
        if (mEmptyMessageRes != 0) {
            mEmptyMessgaeTextView.setText(mEmptyMessageRes);
        }
        if (mEmptyIconRes != 0) {
            mEmptyImageView.setImageResource(mEmptyIconRes);
        }
    }

    /**
     * Receives retry taps from the error panel, after that panel has been hidden.
     */
    public interface ErrorEventListener {
        void onRetryClick();
    }
}
