/*
 * Switches a loading, content and error view so that one of them is left shown. Callers use these
 * static helpers on each state change. Loading is shown at once. Error and content fade in while
 * the loading view fades out. At the end the loading view's alpha and translation are reset, so a
 * later showLoading displays it normally.
 */
package com.zenvetia.core.ui.mvp.lce;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.view.View;

import com.zenvetia.core.R;

public class LceAnimator {

    /**
     * The private constructor keeps the class from being instantiated; it only offers static
     * helpers.
     */
    private LceAnimator() {
    }

    public static void showLoading(@NonNull View loadingView,
                                   @NonNull View contentView,
                                   @NonNull View errorView) {

        contentView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    public static void showErrorView(@NonNull final View loadingView,
                                     @NonNull final View contentView,
                                     final View errorView) {

        contentView.setVisibility(View.GONE);
        Resources resources = loadingView.getResources();
        AnimatorSet animatorSet = new AnimatorSet();

        // Each animator has a single target value, so it starts from the view's current alpha. The
        // error view fades up to 1 and the loading view fades down to 0 together over 200 ms.
        ObjectAnimator errorAlphaAnim = ObjectAnimator.ofFloat(errorView, View.ALPHA, 1.f);
        ObjectAnimator loadingAlphaAnim = ObjectAnimator.ofFloat(loadingView, View.ALPHA, 0.f);

        animatorSet.playTogether(errorAlphaAnim,loadingAlphaAnim);
        animatorSet.setDuration(200);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The error view becomes visible only when the animation starts, so it stays
                // hidden until the fade begins.
                errorView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                loadingView.setVisibility(View.GONE);
                // Alpha is restored to 1 after hiding. The loading view was faded to 0 and would
                // otherwise stay invisible the next time showLoading makes it visible.
                loadingView.setAlpha(1.f);
            }
        });
        animatorSet.start();
    }

    public static void showContent(@NonNull final View loadingView,
                                   @NonNull final View contentView,
                                   @NonNull final View errorView) {

        // If content is already visible, the animation is skipped and only the other two views are
        // hidden, so repeated calls do not replay the slide-in.
        if (contentView.getVisibility() == View.VISIBLE) {
            errorView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            return;
        }
        errorView.setVisibility(View.GONE);

        Resources resources = loadingView.getResources();

        // Content slides up from translateDiff pixels below its place while loading slides the
        // same distance upward. For example, with 40 px, content moves from 40 to 0 and loading
        // from 0 to -40 over 500 ms.
        int translateDiff = resources.getDimensionPixelSize(R.dimen.lce_content_view_animation_translate_y);
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator contentAlphaAnim = ObjectAnimator.ofFloat(contentView, View.ALPHA, 0.f, 1.f);
        ObjectAnimator contentTransAnim = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_Y, translateDiff, 0.f);

        ObjectAnimator loadingAlphaAnim = ObjectAnimator.ofFloat(loadingView, View.ALPHA, 1.f, 0.f);
        ObjectAnimator loadingTransAnim = ObjectAnimator.ofFloat(loadingView, View.TRANSLATION_Y, 0.f, -translateDiff);

        animatorSet.playTogether(
                contentAlphaAnim,
                contentTransAnim,
                loadingAlphaAnim,
                loadingTransAnim);
        animatorSet.setDuration(500);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Leftover translation is cleared before the content view becomes visible; the
                // animators then drive the values.
                contentView.setTranslationY(0);
                loadingView.setTranslationY(0);
                contentView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                loadingView.setVisibility(View.GONE);
                // The loading view is hidden and its alpha and translation are put back to their
                // resting values, ready for the next showLoading.
                loadingView.setAlpha(1.f);
                contentView.setTranslationY(0);
                loadingView.setTranslationY(0);
            }
        });
        animatorSet.start();
    }
}
