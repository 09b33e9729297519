/*
 * Draws a track, the highlighted segment between two indexes, labels 0 to 10 and two circles, all
 * placed by markX. Touch maps an x position to the nearest mark with indexAt. ACTION_DOWN picks
 * the nearer cursor, and both down and move events move it through moveCursor. moveCursor keeps
 * leftIndex at or below rightIndex and calls the listener only when an index changes.
 * setLeftSelection and setRightSelection set the indexes without calling the listener.
 */
package com.zenvetia.staffapp.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar of marks 0 to 10 with a left and a right cursor that snap to the marks. The range between
 * the cursors is drawn highlighted. Moving a cursor reports the mark index and its text.
 */
public class RangeSeekbar extends View {

    public interface OnCursorChangeListener {
        void onLeftCursorChanged(int index, String value);

        void onRightCursorChanged(int index, String value);
    }

    /**
     * Eleven marks, so valid indexes run from 0 to 10.
     */
    private static final int MARK_COUNT = 11;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int leftIndex;
    private int rightIndex;
    /**
     * Chosen on ACTION_DOWN and kept for the rest of the drag.
     */
    private boolean draggingLeft;
    private OnCursorChangeListener listener;

    public RangeSeekbar(Context context) {
        this(context, null);
    }

    public RangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(4 * density);
        rangePaint.setColor(Color.parseColor("#CE0000"));
        rangePaint.setStrokeWidth(4 * density);
        cursorPaint.setColor(Color.parseColor("#CE0000"));
        textPaint.setColor(Color.parseColor("#888888"));
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnCursorChangeListener(OnCursorChangeListener listener) {
        this.listener = listener;
    }

    public void setLeftSelection(int index) {
        // Only clamped to 0..10, not checked against rightIndex. Set the left cursor first, since
        // setRightSelection then raises right to at least left.
        leftIndex = clamp(index);
        invalidate();
    }

    public void setRightSelection(int index) {
        // Example: with left at 6, setRightSelection(4) sets right to 6.
        rightIndex = Math.max(leftIndex, clamp(index));
        invalidate();
    }

    private int clamp(int index) {
        return Math.max(0, Math.min(MARK_COUNT - 1, index));
    }

    private float markX(int index) {
        // A 12 dp inset on each side leaves room for the 8 dp cursor circles at the ends. Example:
        // width 224 px with density 1 and no padding puts the marks 20 px apart, from 12 to 212.
        float start = getPaddingLeft() + 12 * density;
        float end = getWidth() - getPaddingRight() - 12 * density;
        return start + (end - start) * index / (MARK_COUNT - 1);
    }

    private int indexAt(float x) {
        float start = markX(0);
        float end = markX(MARK_COUNT - 1);
        // Before layout the width is 0 and the span is not positive, so 0 is returned instead of
        // dividing by it.
        if (end <= start) {
            return 0;
        }
        // Rounds to the nearest mark. With start 12 and end 212, x = 45 gives 33 / 200 * 10 =
        // 1.65, which rounds to mark 2.
        return clamp(Math.round((x - start) / (end - start) * (MARK_COUNT - 1)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is 48 dp plus padding unless the parent limits it; the width comes from the
        // parent.
        int height = (int) (48 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track runs 16 dp below the top padding, with the labels 24 dp below the track.
        float lineY = getPaddingTop() + 16 * density;
        canvas.drawLine(markX(0), lineY, markX(MARK_COUNT - 1), lineY, linePaint);
        canvas.drawLine(markX(leftIndex), lineY, markX(rightIndex), lineY, rangePaint);
        for (int i = 0; i < MARK_COUNT; i++) {
            canvas.drawText(String.valueOf(i), markX(i), lineY + 24 * density, textPaint);
        }
        canvas.drawCircle(markX(leftIndex), lineY, 8 * density, cursorPaint);
        canvas.drawCircle(markX(rightIndex), lineY, 8 * density, cursorPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = indexAt(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float leftDistance = Math.abs(event.getX() - markX(leftIndex));
                float rightDistance = Math.abs(event.getX() - markX(rightIndex));
                // The nearer cursor wins. On a tie, as when both sit on one mark, the left cursor
                // is taken if the touch is left of it or both sit on mark 10, where only left can
                // move; otherwise the right cursor is taken.
                draggingLeft = leftDistance < rightDistance || (leftDistance == rightDistance
                        && (event.getX() < markX(leftIndex) || rightIndex == MARK_COUNT - 1));
                moveCursor(index);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveCursor(index);
                return true;
            default:
                // Other actions such as up and cancel go to the View default.
                return super.onTouchEvent(event);
        }
    }

    private void moveCursor(int index) {
        if (draggingLeft) {
            // The left cursor stops at the right one, so they can meet but not cross. For example,
            // with right at 4, dragging left to 7 stops at 4.
            index = Math.min(index, rightIndex);
            if (index != leftIndex) {
                leftIndex = index;
                invalidate();
                if (listener != null) {
                    // The reported value is the index as text, the same as the label drawn under
                    // that mark.
                    listener.onLeftCursorChanged(index, String.valueOf(index));
                }
            }
        } else {
            // The right cursor likewise stops at leftIndex.
            index = Math.max(index, leftIndex);
            if (index != rightIndex) {
                rightIndex = index;
                invalidate();
                if (listener != null) {
                    listener.onRightCursorChanged(index, String.valueOf(index));
                }
            }
        }
    }
}
