/*
 * Parses the string as a BigDecimal and builds a DecimalFormat with as many fraction digits as the
 * number has. A ValueAnimator then runs from 0 to 1, and each frame multiplies the target by that
 * fraction. A new call, or detaching the view, cancels any animation that is running.
 */
package com.zenvetia.usercenter.mypercentage.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * TextView that counts up from 0 to the number it is given, keeping the number's decimals and
 * grouping thousands: "12345.6" runs to "12,345.6". Text that is not a number is shown as it is.
 */
public class NumberAnimTextView extends AppCompatTextView {

    /**
     * In milliseconds. It is only read when setNumberString starts an animation, so a change takes
     * effect on the next call.
     */
    private long duration = 1000;
    private ValueAnimator animator;

    public NumberAnimTextView(Context context) {
        super(context);
    }

    public NumberAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberAnimTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setNumberString(String number) {
        if (animator != null) {
            animator.cancel();
        }
        final BigDecimal end;
        try {
            // A null argument throws here, and the catch turns it into setText(null).
            end = new BigDecimal(number.trim());
        } catch (Exception e) {
            setText(number);
            return;
        }
        // A negative scale, as with "1E+3", is treated as 0, which gives a pattern with no
        // decimals.
        int scale = Math.max(end.scale(), 0);
        // For "12.50" the scale is 2, so the pattern becomes "#,##0.00"; for "300" it stays
        // "#,##0".
        StringBuilder pattern = new StringBuilder("#,##0");
        if (scale > 0) {
            pattern.append('.');
            for (int i = 0; i < scale; i++) {
                pattern.append('0');
            }
        }
        final DecimalFormat format = new DecimalFormat(pattern.toString());
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                // The last frame shows end itself, so the final text is exactly the given value
                // and not end times a float fraction.
                BigDecimal current = fraction >= 1f ? end : end.multiply(new BigDecimal(fraction));
                setText(format.format(current));
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }
}
