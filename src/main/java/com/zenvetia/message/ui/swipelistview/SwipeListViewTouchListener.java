/*
 * Tracks one gesture at a time, from ACTION_DOWN to ACTION_UP or ACTION_CANCEL, in the down*
 * fields, and remembers at most one open row in openedPosition. A drag that passes the touch slop
 * and is more horizontal than vertical takes the gesture from the ListView and moves the front
 * view, and the release snaps it open or shut. Without a drag, the up counts as a tap whose target
 * depends on whether the row was open. A touch scroll of the list closes the open row, and opening
 * one row closes another.
 */
package com.zenvetia.message.ui.swipelistview;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zenvetia.message.R;

/**
 * The touch handling of SwipeListView: a horizontal drag slides the row's front view, released
 * past half of the way it stays open (slid left until leftOffset pixels remain visible), otherwise
 * it slides back. A tap is a click on the front view, or on the back view where it shows.
 */
public class SwipeListViewTouchListener implements View.OnTouchListener {
    private final ListView listView;
    /**
     * Touch slop in pixels for this display: a drag must move farther than this horizontally
     * before it counts as a swipe.
     */
    private final int slop;
    private BaseSwipeListViewListener listener;
    /**
     * Defaults to 0, so until it is set a row opens by the front view's full width.
     */
    private float leftOffset;

    /**
     * Adapter position under the finger at ACTION_DOWN, or INVALID_POSITION for a touch between
     * rows or past the last one.
     */
    private int downPosition = ListView.INVALID_POSITION;
    private View downFront;
    private float downX;
    private float downY;
    private boolean swiping;
    /**
     * Whether the touched row was the open one at ACTION_DOWN. It is kept for the whole gesture,
     * since ACTION_UP may change openedPosition before the tap is classified.
     */
    private boolean opened;
    private int openedPosition = ListView.INVALID_POSITION;

    SwipeListViewTouchListener(ListView listView) {
        this.listView = listView;
        this.slop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
    }

    void setSwipeListViewListener(BaseSwipeListViewListener listener) {
        this.listener = listener;
    }

    /**
     * How much of the front view stays visible when a row is open, in pixels.
     */
    public void setLeftOffset(float leftOffset) {
        this.leftOffset = leftOffset;
    }

    AbsListView.OnScrollListener makeScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Rows are recycled while the list scrolls, so the open row is closed as soon as
                // the user starts dragging the list.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    closeOpenedItems();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        };
    }

    void closeOpenedItems() {
        if (openedPosition != ListView.INVALID_POSITION) {
            // The open row may be scrolled out of view. Its translation is then left alone, but
            // the state is still reset and the listener still told.
            View row = rowAt(openedPosition);
            if (row != null) {
                frontOf(row).setTranslationX(0);
            }
            int position = openedPosition;
            openedPosition = ListView.INVALID_POSITION;
            if (listener != null) {
                listener.onClosed(position, true);
            }
        }
    }

    private View rowAt(int position) {
        // Converts an adapter position to a child index. With first visible position 10, position
        // 12 is child 2; off-screen positions give null.
        int index = position - listView.getFirstVisiblePosition();
        return index >= 0 && index < listView.getChildCount() ? listView.getChildAt(index) : null;
    }

    private static View frontOf(View row) {
        View front = row.findViewById(R.id.swipelist_frontview);
        return front != null ? front : row;
    }

    private float openDistance(View front) {
        // Example: width 1080 and leftOffset 200 give 880. A leftOffset wider than the view gives
        // 0, not a negative distance.
        return Math.max(0, front.getWidth() - leftOffset);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                swiping = false;
                downX = event.getRawX();
                downY = event.getRawY();
                downPosition = listView.pointToPosition((int) event.getX(), (int) event.getY());
                View row = downPosition == ListView.INVALID_POSITION ? null : rowAt(downPosition);
                downFront = row == null ? null : frontOf(row);
                opened = downPosition != ListView.INVALID_POSITION && downPosition == openedPosition;
                // false leaves the down to the ListView, so its own scrolling and pressed states
                // keep working.
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                if (downFront == null) {
                    return false;
                }
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (!swiping && Math.abs(dx) > slop && Math.abs(dx) > Math.abs(dy)) {
                    swiping = true;
                    // Once a swipe starts, this keeps the list from taking the rest of the gesture
                    // as a vertical scroll.
                    listView.requestDisallowInterceptTouchEvent(true);
                    if (listener != null) {
                        listener.onStartOpen(downPosition, 0, dx > 0);
                    }
                }
                if (swiping) {
                    float max = openDistance(downFront);
                    float base = opened ? -max : 0;
                    // Clamped to [-max, 0], so the front never slides right or beyond fully open.
                    // Example: max 880, row already open (base -880), finger moved right 300 →
                    // -580.
                    float x = Math.max(-max, Math.min(0, base + dx));
                    downFront.setTranslationX(x);
                    if (listener != null) {
                        listener.onMove(downPosition, x);
                    }
                    return true;
                }
                return false;
            }
            case MotionEvent.ACTION_UP: {
                if (downFront == null) {
                    return false;
                }
                if (swiping) {
                    float max = openDistance(downFront);
                    // The row opens when slid past half the distance. With max 880, a translation
                    // of -500 opens it and -400 closes it.
                    boolean open = -downFront.getTranslationX() > max / 2;
                    if (open) {
                        if (openedPosition != downPosition) {
                            // Only one row stays open, so a different open row is closed first.
                            closeOpenedItems();
                        }
                        downFront.setTranslationX(-max);
                        openedPosition = downPosition;
                        if (listener != null) {
                            listener.onOpened(downPosition, false);
                        }
                    } else {
                        downFront.setTranslationX(0);
                        if (openedPosition == downPosition) {
                            openedPosition = ListView.INVALID_POSITION;
                        }
                        if (listener != null) {
                            listener.onClosed(downPosition, true);
                        }
                    }
                    swiping = false;
                    return true;
                }
                if (listener != null) {
                    // An open row shows its back view at the right, where the front view slid away.
                    Rect listRect = new Rect();
                    listView.getGlobalVisibleRect(listRect);
                    // Example: with the list's right edge at 1080 and max 880, a tap at raw x 300
                    // on an open row hits the back view, and a tap at x 150 closes the row.
                    if (opened && event.getRawX() > listRect.right - openDistance(downFront)) {
                        listener.onClickBackView(downPosition);
                    } else if (opened) {
                        closeOpenedItems();
                    } else {
                        listener.onClickFrontView(downPosition);
                    }
                    // Returning true consumes the up, so the ListView's own item click does not
                    // also fire and the tap reaches only the listener.
                    return true;
                }
                return false;
            }
            case MotionEvent.ACTION_CANCEL:
                if (swiping && downFront != null) {
                    // A cancelled swipe snaps back to where the gesture began: an open row stays
                    // open, any other row closes.
                    downFront.setTranslationX(opened ? -openDistance(downFront) : 0);
                }
                swiping = false;
                return false;
            default:
                return false;
        }
    }
}
