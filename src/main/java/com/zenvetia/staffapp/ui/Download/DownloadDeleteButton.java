package com.zenvetia.staffapp.ui.Download;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Button;

/**
 * Button that logs touch phases. It also calls performClick for a press that moved but ended
 * within touch slop of where it went down, when the gesture was cancelled (a release is already
 * clicked by the base handling).
 */
public class DownloadDeleteButton extends Button {
    private Context context;

    public DownloadDeleteButton(Context context) {
        this(context, null);
    }

    public DownloadDeleteButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadDeleteButton(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Touch slop scaled for the device density. A release within this radius of the down point
        // counts as a tap.
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = MotionEventCompat.a(event);
        // The result comes from the Button's own handling. The switch below only logs it.
        boolean result = super.onTouchEvent(event);
        switch (action) {
            case MotionEvent.ACTION_CANCEL:
                Log.e("tester", "DownloadDeleteButton onTouchEvent ACTION_CANCEL:" + result);
                break;
            case MotionEvent.ACTION_UP:
                Log.e("tester", "DownloadDeleteButton onTouchEvent ACTION_UP:" + result);
                break;
            case MotionEvent.ACTION_DOWN:
                Log.e("tester", "DownloadDeleteButton onTouchEvent ACTION_DOWN:" + result);
                break;
            case MotionEvent.ACTION_MOVE:
                Log.e("tester", "DownloadDeleteButton onTouchEvent ACTION_MOVE:" + result);
                break;

            default:
                break;
        }
        return result;
    }

    private float downX;
    private float downY;
    private int touchSlop;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = MotionEventCompat.a(event);
        boolean result = super.dispatchTouchEvent(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                Log.e("tester", "DownloadDeleteButton dispatchTouchEvent ACTION_DOWN:" + result);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A gesture with any MOVE ends here, and CANCEL takes the same path. performClick
                // runs only for CANCEL, since the base handling already clicks on UP, and only if
                // the point is still within slop of the down point.
                if (moved) {
                    moved = false;
                    if (action == MotionEvent.ACTION_CANCEL && isWithinTapSlop(event)) {
                        performClick();
                    }
                }
                // Cleared so the next gesture measures from its own DOWN coordinates.
                downY = 0;
                downX = 0;
                Log.e("tester", "DownloadDeleteButton dispatchTouchEvent ACTION_CANCEL:" + result);
                break;
            case MotionEvent.ACTION_MOVE:
                moved = true;
                Log.e("tester", "DownloadDeleteButton dispatchTouchEvent ACTION_MOVE:" + result);
                break;

            default:
                break;
        }
        return result;
    }

    private boolean moved = false;

    private boolean isWithinTapSlop(MotionEvent event) {
        // Compares squared distances to avoid a square root. With slop 16 and a move of 10 and 12:
        // 100 + 144 = 244 <= 256, so it counts as a tap.
        return Math.pow(downX - event.getX(), 2) + Math.pow(downY - event.getY(), 2) <= Math.pow(touchSlop, 2);
    }


}
