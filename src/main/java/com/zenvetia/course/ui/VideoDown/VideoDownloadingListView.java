/*
 * A ListView that sends a whole touch gesture to one row when the gesture starts on that row's
 * right-button area, and hides the right buttons of rows the gesture does not start on. It can
 * also drop layout requests while a scrolling flag is set.
 */
package com.zenvetia.course.ui.VideoDown;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class VideoDownloadingListView extends ListView{
    /**
     * While true, requestLayout calls are dropped. setScrolling(false) does not request a layout
     * by itself.
     */
    private boolean isScrolling = false;

    /**
     * Once set, this view gets every event of the current gesture directly, and the ListView's own
     * dispatch is skipped. It is set here on ACTION_DOWN or from outside through
     * setBlockTouchEventView.
     */
    private View blockView;
    
    public VideoDownloadingListView(Context context){
        super(context);
    }

    public VideoDownloadingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public VideoDownloadingListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void requestLayout() {
        if (!isScrolling) {
            super.requestLayout();
        }
    }

    public void setScrolling(boolean scrolling) {
        isScrolling = scrolling;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        Log.d("xmei", "DownloadingListView dispatchTouchEvent 111");
        final int action = MotionEventCompat.getActionMasked(ev);

        // Only ACTION_DOWN scans the rows. Later events in the gesture go wherever blockView was
        // left by this scan.
        if (action == MotionEvent.ACTION_DOWN) {
            int start = getFirstVisiblePosition();
            int end = getLastVisiblePosition();

            // Rows above the first touched row hide their buttons. The first touched row ends the
            // loop, so rows below it are never visited.
            for (int i=start;i<=end;i++) {

                // child indices are relative to the first visible position
                if (getChildAt(i - start) instanceof VideoDownloadingItemVIew) {
                    VideoDownloadingItemVIew view = (VideoDownloadingItemVIew)getChildAt(i - start);

                    if (view.isTouchInViewArea(ev)) {

                        if (view.isTouchInRightButtonArea(ev)) {
                            blockView = view;
                            return blockView.dispatchTouchEvent(ev);
                        }

                        // When vanishRightButton returns true, the down is reported unhandled.
                        // Android then sends the rest of that gesture neither to this list nor to
                        // the row.
                        if (view.vanishRightButton()) {
                            return false;
                        }
                        else {
                            break;
                        }
                    }
                    else {
                        view.vanishRightButton();
                    }
                }
            }
        }

        Log.d("xmei", "DownloadingListView dispatchTouchEvent 222");
        boolean result;

        if (blockView != null) {
            result = blockView.dispatchTouchEvent(ev);

            // Clearing blockView on UP or CANCEL makes the next gesture run the row scan again.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                blockView = null;
            }
        } else {
            Log.d("xmei", "DownloadingListView dispatchTouchEvent 333");
            result = super.dispatchTouchEvent(ev);
        }

        return result;

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.d("xmei", "DownloadingListView onInterceptTouchEvent");

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Log.d("xmei", "DownloadingListView onTouchEvent");

        return super.onTouchEvent(ev);
    }

    /**
     * A view set here keeps receiving events until an UP or CANCEL passes through
     * dispatchTouchEvent.
     */
    public void setBlockTouchEventView(View view) {
        blockView = view;
    }
}
