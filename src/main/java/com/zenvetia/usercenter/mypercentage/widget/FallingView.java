/*
 * Animates copies of FallObject by redrawing itself about every 16 ms: each onDraw moves and draws
 * every item, then posts the next invalidate. An item needs the view's width and height to pick
 * where it starts. Items added before the view has a size are therefore queued as builders with
 * their counts and created in onSizeChanged. The loop stops posting while there are no items or
 * the view is not VISIBLE, and detaching removes a frame that is still pending.
 */
package com.zenvetia.usercenter.mypercentage.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen layer of falling items (the coins shown when a target is reached). Items keep
 * falling while the view is shown.
 */
public class FallingView extends View {
    private static final int FRAME_DELAY = 16;

    /**
     * Parallel to pendingCounts: index i of this list goes with index i of that one, and
     * onSizeChanged clears both together.
     */
    private final List<FallObject.Builder> pending = new ArrayList<>();
    private final List<Integer> pendingCounts = new ArrayList<>();
    private final List<FallObject> fallObjects = new ArrayList<>();

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    public FallingView(Context context) {
        super(context);
    }

    public FallingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FallingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adds num copies of fallObject. Before the view has a size, the copies are made once it has
     * one.
     */
    public void addFallObject(FallObject fallObject, int num) {
        if (getWidth() > 0 && getHeight() > 0) {
            for (int i = 0; i < num; i++) {
                // Every copy shares the template's builder but picks its own random position and
                // speed for the current size.
                fallObjects.add(new FallObject(fallObject.getBuilder(), getWidth(), getHeight()));
            }
            invalidate();
        } else {
            pending.add(fallObject.getBuilder());
            pendingCounts.add(num);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a size change that finds a non-empty queue creates items. Items already made keep
        // the bounds from the size they were built with.
        if (w > 0 && h > 0 && !pending.isEmpty()) {
            for (int i = 0; i < pending.size(); i++) {
                for (int j = 0; j < pendingCounts.get(i); j++) {
                    fallObjects.add(new FallObject(pending.get(i), w, h));
                }
            }
            pending.clear();
            pendingCounts.clear();
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (fallObjects.isEmpty() || getVisibility() != VISIBLE) {
            return;
        }
        for (FallObject fallObject : fallObjects) {
            fallObject.draw(canvas);
        }
        // Posting again after each draw keeps the animation going, at roughly 60 frames a second
        // with a 16 ms delay.
        postDelayed(frame, FRAME_DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a frame still waiting, so invalidate is not called after the view has left the
        // window.
        removeCallbacks(frame);
    }
}
