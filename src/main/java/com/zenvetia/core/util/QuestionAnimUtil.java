/*
 * Animates a view's layout height over 500 ms with a ValueAnimator. Closing shrinks it from a
 * height the caller supplies down to Utils.dip2px(context, 20.0F). Opening grows it from its
 * current height to a target height.
 */
package com.zenvetia.core.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;


public class QuestionAnimUtil {
    public static void closeAnim(Context context, final View view, int srcHeight) {

        // The start is srcHeight rather than view.getHeight(), so the caller must pass the height
        // the view shows now or the first frame jumps. The end value is cast to int because ofInt
        // takes ints.
        ValueAnimator valueHeightAnimator = ValueAnimator.ofInt(srcHeight, (int) Utils.dip2px(context, 20.0F));
        valueHeightAnimator.setDuration(500);
        valueHeightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams= view.getLayoutParams();
                layoutParams.height=value;
                // The same LayoutParams object is handed back through setLayoutParams, which
                // requests a new layout pass. Changing the height field on its own would not
                // resize the view on screen.
                view.setLayoutParams(layoutParams);
            }
        });

        valueHeightAnimator.start();

    }

    public static void openAnim(final View view, int destHeight) {

        // view.getHeight() is the last laid-out height, so a view that has not been laid out yet
        // opens from 0.
        ValueAnimator valueHeightAnimator = ValueAnimator.ofInt(view.getHeight(), destHeight);
        valueHeightAnimator.setDuration(500);
        valueHeightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams= view.getLayoutParams();
                layoutParams.height=value;
                view.setLayoutParams(layoutParams);
            }
        });

        valueHeightAnimator.start();

    }
}
