/*
 * Button that logs each touch event seen in dispatchTouchEvent and onTouchEvent, and lets a
 * gesture that moved and then ended in ACTION_CANCEL still count as a click. dispatchTouchEvent
 * records the start point on ACTION_DOWN and sets a moved flag on ACTION_MOVE. On ACTION_UP or
 * ACTION_CANCEL it clears both, and isTouchClick compares the end point with the system touch
 * slop.
 */
package com.zenvetia.course.ui.Download;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.zenvetia.core.util.L;

public class DownloadDeleteButton extends android.support.v7.widget.AppCompatButton {

    private Context context;

    public final static String TAG = "DownloadDeleteButton";
    /**
     * Set by any ACTION_MOVE of the current gesture and reset on up or cancel, so the
     * cancel-to-click check only runs for gestures that moved.
     */
    private boolean hasActionMoveCalled = false;

    public DownloadDeleteButton(Context context) {
        this(context, null);
    }

    public DownloadDeleteButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private int touchSlop;
    private float startX;
    private float startY;

    public DownloadDeleteButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // Touch slop in pixels, scaled for this display; isTouchClick uses it as the radius inside
        // which a movement still counts as a tap.
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = MotionEventCompat.getActionMasked(event);
        // The base class handles the event first and the switch below only logs, so the returned
        // value is exactly the base result.
        boolean result = super.onTouchEvent(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                L.d(TAG, "DownloadDeleteButton onTouchEvent ACTION_DOWN:" + result);
                break;
            case MotionEvent.ACTION_MOVE:
                L.d(TAG, "DownloadDeleteButton onTouchEvent ACTION_MOVE:" + result);
                break;
            case MotionEvent.ACTION_UP:
                L.d(TAG, "DownloadDeleteButton onTouchEvent ACTION_UP:" + result);
                break;
            case MotionEvent.ACTION_CANCEL:
                L.d(TAG, "DownloadDeleteButton onTouchEvent ACTION_CANCEL:" + result);
                break;
        }

        return result;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = MotionEventCompat.getActionMasked(event);
        // The base dispatch runs before the switch, so the start point saved on ACTION_DOWN serves
        // later events of the gesture.
        boolean result = super.dispatchTouchEvent(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                L.d(TAG, "DownloadDeleteButton dispatchTouchEvent ACTION_DOWN:" + result);
                break;
            case MotionEvent.ACTION_MOVE:
                hasActionMoveCalled = true;
                L.d(TAG, "DownloadDeleteButton dispatchTouchEvent ACTION_MOVE:" + result);
                break;
            case MotionEvent.ACTION_UP:
            // The base handling already clicks on an up; a cancelled gesture that moved but stayed
            // within the slop calls performClick here.
            case MotionEvent.ACTION_CANCEL:
                // after a move, still treat the gesture as a click if it stayed within the touch slop
                if (hasActionMoveCalled) {
                    hasActionMoveCalled = false;
                    if (action == MotionEvent.ACTION_CANCEL && isTouchClick(event)) {
                        performClick();
                    }
                }
                // Zeroing the start point ends the gesture; the next ACTION_DOWN sets it again
                // before isTouchClick can read it.
                startX = 0;
                startY = 0;
                L.d(TAG, "DownloadDeleteButton dispatchTouchEvent ACTION_CANCEL:" + result);
                break;
        }

        return result;
    }

    private boolean isTouchClick(MotionEvent event) {
        // Compares squared distances, so no square root is needed: with a slop of 16, a move of 9
        // and 12 pixels gives 81+144=225 ≤ 256, a click, while 12 and 12 gives 288, not a click.
        return Math.pow(startX - event.getX(), 2) + Math.pow(startY - event.getY(), 2) <= Math.pow(touchSlop, 2);
    }
}
