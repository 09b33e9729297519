/*
 * Draws a horizontal row of star images and sets them from a numeric rating. The constructor reads
 * size, count, drawables and clickability from the styled attributes, then creates every star and
 * gives each a click listener. A tap turns the star's position into a rating, redraws the row
 * through setStar and tells the listener. setStar fills whole stars, may show one half star and
 * empties the rest.
 */
package com.zenvetia.course.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvetia.course.R;
import com.zenvetia.core.util.Utils;

import java.math.BigDecimal;

/**
 * Rating bar
 */
public class CustomRatingBar extends LinearLayout {
    /**
     * Assigned in the constructor but not read by any method here.
     */
    private Context context;                // context
    /**
     * Holds only the whole part of the last value passed to setStar.
     */
    private int star;
    private float starImageSize;             // size
    private int starCount;                  // count
    private Drawable starEmptyDrawable;
    private Drawable starFillDrawable;
    private Drawable starHalfDrawable;
    private boolean clickable;
    private OnRatingChangeListener listener;

    public void setStarHalfDrawable(Drawable starHalfDrawable) {
        this.starHalfDrawable = starHalfDrawable;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Read when a star is tapped, so it can be changed at any time after construction.
     */
    public void setmClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setStarFillDrawable(Drawable starFillDrawable) {
        this.starFillDrawable = starFillDrawable;
    }

    public void setStarEmptyDrawable(Drawable starEmptyDrawable) {
        this.starEmptyDrawable = starEmptyDrawable;
    }

    /**
     * Stars are built in the constructor, so changing the size later does not resize existing
     * stars.
     */
    public void setStarImageSize(float starImageSize) {
        this.starImageSize = starImageSize;
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
        int count = (int) Utils.dip2px(context, 1 * 52);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomRatingBar);
        // The styleable entries are read by position; when an attribute is missing, the size falls
        // back to Utils.dip2px(context, 52), five stars and clickable.
        starImageSize = a.getDimension(0, count);
        starCount = a.getInteger(1, 5);
        starEmptyDrawable = a.getDrawable(2);
        starFillDrawable = a.getDrawable(3);
        this.clickable = a.getBoolean(5, true);
        // Child i is the star at position i; setStar relies on this order.
        for (int i = 0; i < starCount; i++) {
            addView(createStarView(context, attrs));
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickable) {
                        // The rating is the star's child index plus one, so tapping the third star
                        // gives 3.
                        setStar(indexOfChild(v) + 1);
                        if (listener != null)
                            listener.onRatingChange(indexOfChild(v) + 1);
                    }
                }
            });
        }
        a.recycle();
    }

    /**
     * Each star starts with the empty drawable and has right-side padding that spaces it from the
     * next star.
     */
    private ImageView createStarView(Context context, AttributeSet attrs) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(Math.round(starImageSize), Math.round(starImageSize)));
        int paddingRight = (int) Utils.dip2px(context, 32);
        int maxWidth = (int) Utils.dip2px(context, 1 * 52);
        int maxheight = (int) Utils.dip2px(context, 1 * 50);
        imageView.setPadding(0, 0, paddingRight, 0);
        imageView.setImageDrawable(starEmptyDrawable);
        imageView.setMaxWidth(maxWidth);
        imageView.setMaxHeight(maxheight);
        return imageView;
    }

    /**
     * Example with five stars and 3.5: this.star becomes 3, fraction 0.5 and f 3; children 0 to 2
     * get the fill drawable, child 3 the half drawable, and child 4 the empty drawable.
     */
    public void setStar(float star) {
        this.star = (int) star;
        // fractional part decides whether a half star is shown
        float fraction = new BigDecimal(Float.toString(star)).subtract(new BigDecimal(Integer.toString((int) star))).floatValue();
        // Clamps to the star count, so a value of 7 fills all five stars; the lower clamp to 0
        // follows.
        float f = (int) star > starCount ? starCount : (int) star;
        if (f < 0) {
            f = 0;
        }
        for (int i = 0; i < f; i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(starFillDrawable);
        }
        // The f < starCount check means that when every star is already filled, there is no extra
        // child to receive a half star.
        if (fraction > 0 && f < starCount) {
            ((ImageView) getChildAt((int) star)).setImageDrawable(starHalfDrawable);
            // Starts after the half star so the half drawable is not overwritten.
            for (int i = starCount - 1; i >= f + 1; i--) {
                ((ImageView) getChildAt(i)).setImageDrawable(starEmptyDrawable);
            }
        } else {
            for (int i = starCount - 1; i >= f; i--) {
                ((ImageView) getChildAt(i)).setImageDrawable(starEmptyDrawable);
            }
        }
    }

    public int getStar() {
        return this.star;
    }

    public interface OnRatingChangeListener {
        public void onRatingChange(int star);
    }
}
