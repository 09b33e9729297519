/*
 * A ScrollView that passes each scroll change to an optional listener and takes a touch gesture
 * away from its children once the finger has moved vertically past the system touch slop from
 * where it went down. Smaller or sideways movement stays with the children unless ScrollView's own
 * rule intercepts. Every constructor reads the scaled touch slop, because the intercept check
 * needs it.
 */
package com.zenvetia.staffapp.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class NoConflicScrollView extends ScrollView {

    private int downRawX; // x轴按下的距离

    private int downRawY; // y轴按下的距离

    private int touchSlop; // 最小滑动距离

    /**
     * Called after the ScrollView has updated, with the new offsets x and y and the previous
     * offsets oldx and oldy.
     */
    public interface ScrollViewListener {
        void onScrollChanged2(NoConflicScrollView scrollView, int x, int y,
                              int oldx, int oldy);
    }

    private ScrollViewListener scrollViewListener = null;

    public NoConflicScrollView(Context context) {
        super(context);
        // The scaled slop depends on screen density, so it is read from this view's context.
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public NoConflicScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    public NoConflicScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // 能够及时获取ScrollView内容滑动的各种数据
        if (scrollViewListener!=null) {
            scrollViewListener.onScrollChanged2(this, x, y, oldx, oldy);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch(ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are relative to the screen, so the distance does not change as
                // the content scrolls under the finger.
                downRawX = (int) ev.getRawX();
                downRawY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveRawY = (int)ev.getRawY();
                int deltaY = moveRawY - downRawY;
                // 竖直移动的距离大于最小滑动距离时拦截
                if(Math.abs(deltaY)>touchSlop){
                    // With a slop of 8 px, a move 10 px above or below the down point returns
                    // true; the child then gets a cancel and the rest of the gesture goes to this
                    // view's onTouchEvent.
                    return true;
                }
                break;
        }
        // Below the slop, ScrollView's own intercept logic decides.
        return super.onInterceptTouchEvent(ev);
    }
}
