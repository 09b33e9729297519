/*
 * Builds one TextView per label in setLables and places the views left to right, wrapping to a new
 * line when the next would pass the available width. Selection lives in the selected list, which
 * the tap handlers and getLables share, and each change repaints the tapped view through show.
 * onMeasure and onLayout walk the children with the same wrapping rule, so the measured height
 * matches where children are placed. A change to the rule in one must be made in the other.
 */
package com.zenvetia.course.ui.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvetia.core.greendao.entity.FeedBackLabelsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The feedback labels, laid out in as many lines as they need. Before submitting, a tap selects
 * or unselects a label (getLables gives the selected ones); after submitting, the labels given
 * are shown as chosen.
 */
public class LineAdaptiveLayout extends ViewGroup {

    private static final int COLOR_NORMAL = Color.parseColor("#999999");
    private static final int COLOR_SELECTED = Color.parseColor("#FF7E00");

    private final List<FeedBackLabelsEntity> labels = new ArrayList<>();
    /**
     * Keeps tap order; contains and remove match by equals, so lookup follows how
     * FeedBackLabelsEntity defines equality.
     */
    private final List<FeedBackLabelsEntity> selected = new ArrayList<>();
    private final int spacing;

    public LineAdaptiveLayout(Context context) {
        this(context, null);
    }

    public LineAdaptiveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8dp in pixels, used as the gap between labels and between lines, and as the base for
        // padding and corner radius.
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    /**
     * Shows labels; allSelected shows them all as chosen, selectable lets a tap choose them.
     */
    public void setLables(List<FeedBackLabelsEntity> list, boolean allSelected, boolean selectable) {
        // Everything is cleared first, so a second call replaces the labels and resets the
        // selection rather than appending.
        removeAllViews();
        labels.clear();
        selected.clear();
        if (list != null) {
            labels.addAll(list);
            if (allSelected) {
                selected.addAll(list);
            }
        }
        for (final FeedBackLabelsEntity label : labels) {
            final TextView view = new TextView(getContext());
            view.setText(label.getLabel());
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            // With 8dp spacing this gives 16dp on the sides and 4dp on top and bottom.
            view.setPadding(spacing * 2, spacing / 2, spacing * 2, spacing / 2);
            show(view, selected.contains(label));
            // Without selectable no listener is set, so after submitting the labels only display
            // their given state.
            if (selectable) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener's captured label and view are per label, so each tap
                        // toggles and repaints only its own view.
                        if (selected.contains(label)) {
                            selected.remove(label);
                        } else {
                            selected.add(label);
                        }
                        show(view, selected.contains(label));
                    }
                });
            }
            addView(view);
        }
    }

    /** The chosen labels, in the order they were chosen. */
    public List<FeedBackLabelsEntity> getLables() {
        return new ArrayList<>(selected);
    }

    private void show(TextView view, boolean isSelected) {
        int color = isSelected ? COLOR_SELECTED : COLOR_NORMAL;
        GradientDrawable background = new GradientDrawable();
        // Radius is 16dp, while the stroke width of 2 is raw pixels, not dp.
        background.setCornerRadius(spacing * 2);
        background.setStroke(2, color);
        view.setBackground(background);
        view.setTextColor(color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wrapping width excludes horizontal padding; x and y are relative to the padded area.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // The x > 0 check puts a label wider than the row on a line of its own instead of
            // wrapping before it. Example: width 300, spacing 8, labels 120 and 150 wide. The
            // first sits at 0; the second at 128 fits since 278 is at most 300. A third 40 wide
            // would start at 286, and 326 exceeds 300, so it wraps.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            x += w + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // Only the lines' heights plus gaps count; padding is added once here because the loop
        // ignores it.
        int height = y + lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Same width as in onMeasure whenever the final width equals the measured spec size, so
        // lines break at the same labels.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
