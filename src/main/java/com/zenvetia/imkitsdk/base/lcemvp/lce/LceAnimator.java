/*
 * Switches among three sibling views, loading, content and error, so that one of them shows.
 * Loading appears at once, while error and content are reached through short AnimatorSet
 * transitions. When those transitions end, they restore the loading view's alpha and translation.
 */
package com.zenvetia.imkitsdk.base.lcemvp.lce;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.view.View;

import com.zenvetia.imkitsdk.R;

/**
 * Contains various LCE View animations.
 */
public class LceAnimator {

    /**
     * No animation runs here: the loading view appears immediately and the other two are hidden.
     */
    public static void showLoadingView(@NonNull View loadingView, @NonNull View contentView, @NonNull View errorView) {
        contentView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    public static void animateToError(@NonNull final View loadingView, @NonNull final View contentView, final View errorView) {
        contentView.setVisibility(View.GONE);

        loadingView.getResources();

        AnimatorSet errorAnimatorSet = new AnimatorSet();
        // Each animator gets only an end value, so it starts from the view's current alpha. An
        // error view already at alpha 1 simply stays opaque.
        errorAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(errorView, View.ALPHA, 1.0f),
                ObjectAnimator.ofFloat(loadingView, View.ALPHA, 0.0f)
        );
        errorAnimatorSet.setDuration(200);
        errorAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                errorView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The loading view ends gone but at alpha 1. Without the reset it would stay
                // transparent the next time it is made visible.
                loadingView.setVisibility(View.GONE);
                loadingView.setAlpha(1f);
            }
        });
        errorAnimatorSet.start();
    }

    public static void animateToContent(@NonNull final View loadingView, @NonNull final View contentView, @NonNull View errorView) {
        // Content that is already visible is left in place, and the other two views are hidden
        // without animation.
        if (contentView.getVisibility() == View.VISIBLE) {
            errorView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        } else {
            errorView.setVisibility(View.GONE);
            Resources res = loadingView.getResources();
            int translateY = res.getDimensionPixelSize(R.dimen.lce_content_view_animation_translate_y);

            AnimatorSet contentAnimatorSet = new AnimatorSet();
            // Over 500 ms the content fades in while rising from translateY below its place, and
            // the loading view fades out while rising by the same distance. With a 40 px
            // dimension, the content starts 40 px low and the loading view ends 40 px high.
            contentAnimatorSet.playTogether(
                    ObjectAnimator.ofFloat(contentView, View.ALPHA, 0f, 1.0f),
                    ObjectAnimator.ofFloat(contentView, View.TRANSLATION_Y, translateY, 0),
                    ObjectAnimator.ofFloat(loadingView, View.ALPHA, 1.0f, 0.0f),
                    ObjectAnimator.ofFloat(loadingView, View.TRANSLATION_Y, 0, -translateY)
            );
            contentAnimatorSet.setDuration(500);
            contentAnimatorSet.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    contentView.setTranslationY(0f);
                    loadingView.setTranslationY(0f);
                    contentView.setVisibility(View.VISIBLE);

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    loadingView.setVisibility(View.GONE);
                    loadingView.setAlpha(1f);
                    contentView.setTranslationY(0f);
                    loadingView.setTranslationY(0f);

                }
            });
            contentAnimatorSet.start();
        }
    }
}
