/*
 * Shows a stock horizontal SeekBar turned upright by swapping width and height at each stage.
 * onMeasure and onSizeChanged hand the base class swapped sizes, so it lays out its track along
 * the view's height, and onDraw rotates the canvas to match. Touches do not go through the base
 * class's horizontal handling: trackTouch maps the vertical position to progress itself and calls
 * the kept listener.
 */
package com.zenvetia.course.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar standing upright: the bottom is 0 and the top is max. Dragging along the bar sets the
 * progress and reports it to the listener as a user change.
 */
public class VerticalSeekBar extends SeekBar {

    /**
     * Kept here as well as in the base class because onTouchEvent and trackTouch call the listener
     * directly.
     */
    private OnSeekBarChangeListener listener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
        super.setOnSeekBarChangeListener(listener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Swapped so the base class sizes its track to the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // The base measured with swapped specs, so its result is swapped back to fit the upright
        // view.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.rotate(-90);
        // After the -90° turn, the drawing would fall above the view; shifting by the height
        // brings the track's start to the bottom edge.
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // The drawn thumb follows the rotated size only after a new layout pass.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture unconsumed, so a disabled bar neither moves nor
        // notifies.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                setPressed(true);
                trackTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event);
                break;
            case MotionEvent.ACTION_UP:
                trackTouch(event);
                setPressed(false);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
            // Cancel does not track, so progress stays where the last move left it.
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
        }
        return true;
    }

    private void trackTouch(MotionEvent event) {
        int height = getHeight();
        // Before layout the height is 0, which would divide by zero below.
        if (height <= 0) {
            return;
        }
        float fromBottom = height - event.getY();
        // Example: height 200, max 100, touch at y=50 gives 150 from the bottom and progress 75; a
        // touch at y=210 gives -5, clamped to 0.
        int progress = Math.max(0, Math.min(getMax(), Math.round(getMax() * fromBottom / height)));
        // The listener is detached around the base call so the base class's own progress callback
        // does not reach it; the listener then gets a single onProgressChanged marked as a user
        // change.
        super.setOnSeekBarChangeListener(null);
        super.setProgress(progress);
        super.setOnSeekBarChangeListener(listener);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        if (listener != null) {
            listener.onProgressChanged(this, progress, true);
        }
    }
}
