/*
 * Shows a window of visibleItems adapter rows centred on currentItem. invalidateWheel rebuilds
 * that window whenever the adapter, the selection, the cyclic flag or the row count changes, and
 * the adapter's observer routes its notifications into it too. selectItem changes currentItem and
 * tells the changing listeners. Every touch is intercepted from the rows. A vertical drag becomes
 * whole-row steps passed to selectItem, and an up without a drag maps the touch y to a row and
 * reports that row's adapter index.
 */
package com.zenvetia.staffapp.ui.customview.pickerViewWheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvetia.staffapp.ui.customview.pickerViewWheelAdapter.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: an odd number of rows with the current item in the middle. Dragging
 * moves the current item one row per row height, and tapping a row reports its index to the
 * clicking listeners.
 */
public class WheelView extends LinearLayout {
    private AbstractWheelTextAdapter adapter;
    private int visibleItems = 5;
    private boolean cyclic;
    private int currentItem;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();
    private float downY;
    private float lastStepY;
    private boolean dragged;

    /**
     * onChanged reuses the existing row views, while onInvalidated drops them so they are inflated
     * again.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateWheel(false);
        }

        @Override
        public void onInvalidated() {
            invalidateWheel(true);
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = viewAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Clears the rows so that every row is inflated again by the new adapter.
        invalidateWheel(true);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidateWheel(false);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        // Rows are cleared because the row count changes, and with it which row is the middle one.
        invalidateWheel(true);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        selectItem(index, false);
    }

    /**
     * Makes index the current item and tells the changing listeners when it differs from the old
     * one. Out-of-range indexes wrap on a cyclic wheel and are clamped otherwise.
     */
    public void selectItem(int index, boolean animated) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            // Example with count 5: a cyclic wheel maps -1 to ((-1 % 5) + 5) % 5 = 4 and 7 to 2,
            // and a non-cyclic one clamps -1 to 0 and 7 to 4.
            index = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
        }
        int old = currentItem;
        currentItem = index;
        invalidateWheel(false);
        if (old != index) {
            // Iterates over a copy, so a listener may add listeners while it is being told.
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, index);
            }
        }
    }

    /**
     * Brings the item at index to the middle, the same as a drag that ends on it.
     */
    public void scrollToItem(int index, boolean animated, int time) {
        selectItem(index, animated);
    }

    /**
     * Rebuilds the rows from the adapter. clearCaches drops the row views so they are inflated
     * again.
     */
    public void invalidateWheel(boolean clearCaches) {
        if (clearCaches) {
            removeAllViews();
        }
        if (adapter == null) {
            removeAllViews();
            return;
        }
        int count = itemsCount();
        // Pulls currentItem back into range when the adapter shrank; with zero items it becomes 0.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        // half is the middle row. With 5 rows half is 2, so a currentItem of 7 shows indexes 5 to
        // 9.
        int half = visibleItems / 2;
        for (int row = 0; row < visibleItems; row++) {
            int index = currentItem - half + row;
            if (cyclic && count > 0) {
                index = ((index % count) + count) % count;
            }
            // An existing row is handed back as the convert view and reused in place; a view is
            // added only for a row that did not exist yet.
            View convert = row < getChildCount() ? getChildAt(row) : null;
            View view = adapter.getItem(index, convert, this);
            // On a non-cyclic wheel, indexes before the first item or past the last one get empty
            // text from the adapter and are made invisible, so their rows still keep their space.
            view.setVisibility(index >= 0 && index < count ? VISIBLE : INVISIBLE);
            view.setAlpha(row == half ? 1f : 0.5f);
            if (convert == null) {
                addView(view);
            }
        }
        // Drops any rows beyond visibleItems.
        while (getChildCount() > visibleItems) {
            removeViewAt(getChildCount() - 1);
        }
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    private int rowHeight() {
        // The rows share the height evenly. The result is 0 before any row exists or before
        // layout, and that value turns off both drag stepping and tapping.
        return getChildCount() == 0 ? 0 : getHeight() / Math.max(1, getChildCount());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Intercepting every event keeps the rows from handling taps, so drags and taps all arrive
        // in onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rowHeight = rowHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                lastStepY = downY;
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (rowHeight > 0 && Math.abs(event.getY() - lastStepY) >= rowHeight) {
                    // A finger moving up gives positive steps, which move to later items. Example
                    // with row height 40: moving from lastStepY 200 to y 110 gives steps = 90 / 40
                    // = 2, lastStepY becomes 120, and the 10 px remainder carries into the next
                    // move.
                    int steps = (int) ((lastStepY - event.getY()) / rowHeight);
                    lastStepY -= steps * rowHeight;
                    // Once a step has happened, the gesture no longer counts as a tap on up.
                    dragged = true;
                    selectItem(currentItem + steps, false);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged && rowHeight > 0) {
                    // Maps y to a row, and the row to an index, the same way invalidateWheel lays
                    // rows out. With 5 rows of 40 px and currentItem 7, y 130 is row 3 and index
                    // 8.
                    int row = (int) (event.getY() / rowHeight);
                    int index = currentItem - visibleItems / 2 + row;
                    int count = itemsCount();
                    if (cyclic && count > 0) {
                        index = ((index % count) + count) % count;
                    }
                    // Taps on the blank rows past either end of a non-cyclic wheel are not
                    // reported.
                    if (index >= 0 && index < count) {
                        for (OnWheelClickedListener listener : new ArrayList<>(clickingListeners)) {
                            listener.onItemClicked(this, index);
                        }
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
