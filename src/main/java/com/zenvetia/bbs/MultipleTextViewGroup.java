/*
 * Lays out text children in wrapping rows. setTextViews builds one styled TextView per string,
 * onMeasure walks the children to find the rows' total height and widest row, and onLayout repeats
 * the same walk to place each child. The two walks must break rows at the same words, so a change
 * to the wrap rule or the spacing in one must be made in the other too.
 */
package com.zenvetia.bbs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Shows a list of words as tag-like text views that flow left to right and wrap onto new rows;
 * a tap on one reports its position in the list.
 */
public class MultipleTextViewGroup extends ViewGroup {

    /**
     * Told which word was tapped; position is the index in the list given to setTextViews.
     */
    public interface OnMultipleTVItemClickListener {
        void onMultipleTVItemClick(View view, int position);
    }

    /**
     * Read when a tap happens, so a listener set after setTextViews still receives taps.
     */
    private OnMultipleTVItemClickListener listener;
    /**
     * Gaps between words and between rows, in pixels converted from dp once at construction.
     */
    private final int horizontalSpacing;
    private final int verticalSpacing;
    /**
     * Padding inside each word's background, left/right and top/bottom.
     */
    private final int textPaddingH;
    private final int textPaddingV;

    public MultipleTextViewGroup(Context context) {
        this(context, null);
    }

    public MultipleTextViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleTextViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        horizontalSpacing = dp(10);
        verticalSpacing = dp(10);
        textPaddingH = dp(12);
        textPaddingV = dp(6);
    }

    /**
     * Converts dp to pixels for the screen density and truncates; e.g. 10 dp at density 2.0 gives
     * 20 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnMultipleTVItemClickListener(OnMultipleTVItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the shown words with texts, one text view each, in list order.
     */
    public void setTextViews(List<String> texts) {
        // Old views are removed first, so a null or empty list leaves the group empty.
        removeAllViews();
        if (texts == null) {
            return;
        }
        for (int i = 0; i < texts.size(); i++) {
            // A final copy per iteration gives each click listener its own index.
            final int position = i;
            TextView textView = new TextView(getContext());
            textView.setText(texts.get(i));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(textPaddingH, textPaddingV, textPaddingH, textPaddingV);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.parseColor("#F0F2F4"));
            background.setCornerRadius(dp(4));
            // The stroke width is 1 pixel, not 1 dp.
            background.setStroke(1, Color.parseColor("#DDDDDD"));
            textView.setBackground(background);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMultipleTVItemClick(v, position);
                    }
                }
            });
            addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // measureChild subtracts this group's padding from the parent spec before measuring
            // the word.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A word that does not fit on the current row starts a new one.
            if (x > 0 && x + w > maxWidth) {
                // The x > 0 test keeps a word wider than maxWidth on a row by itself instead of
                // breaking before it; the next row starts below the tallest word of this one.
                height += rowHeight + verticalSpacing;
                x = 0;
                rowHeight = 0;
            }
            // x carries one trailing gap, which widest leaves out; e.g. words 100 and 80 wide with
            // a 20 gap give x 120 then 220, and widest 200.
            x += w + horizontalSpacing;
            widest = Math.max(widest, x - horizontalSpacing);
            rowHeight = Math.max(rowHeight, h);
        }
        // The last row gets no gap below it.
        height += rowHeight;
        // With EXACTLY or AT_MOST the group takes the full spec width; only UNSPECIFIED shrinks it
        // to the widest row plus padding.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? widest + getPaddingLeft() + getPaddingRight()
                : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Must equal onMeasure's maxWidth for rows to break at the same words as measured.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same break rule as in onMeasure, so the placed rows match the measured height.
            if (x > 0 && x + w > maxWidth) {
                y += rowHeight + verticalSpacing;
                x = 0;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x;
            child.layout(left, y, left + w, y + h);
            x += w + horizontalSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
