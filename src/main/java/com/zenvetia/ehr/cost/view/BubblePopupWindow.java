/*
 * Shows a caller-supplied view inside a bubble-shaped popup placed beside an anchor view, with the
 * bubble's leg facing the anchor. setBubbleView wraps the content in a BubbleRelativeLayout and
 * must run before show, because show measures the content view and configures the wrapper. show
 * computes screen coordinates in calcLocation4Window, passes the leg orientation and an offset to
 * the wrapper in calcOffset, then displays the popup; calling show while the popup is visible
 * dismisses it instead.
 */
package com.zenvetia.ehr.cost.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class BubblePopupWindow extends PopupWindow{

    /**
     * Null until setBubbleView runs; calcOffset dereferences it, so show needs setBubbleView
     * first.
     */
    private BubbleRelativeLayout bubbleView;
    private Context context;

    /**
     * @param context
     */
    public BubblePopupWindow(Context context) {
        this.context = context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(false);
        // With clipping off, coordinates passed to showAtLocation can place the window partly past
        // the screen edges instead of having it pushed back inside.
        setClippingEnabled(false);
        // A fully transparent background, so only the wrapped bubble is drawn.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * 设置响应的显示视图并通过BubbleRelativeLayout包装
     *
     * @param bubbleView
     */
    public void setBubbleView(View bubbleView) {
        // Each call builds a new wrapper and replaces the previous content view.
        this.bubbleView = new BubbleRelativeLayout(context);
        this.bubbleView.setBackgroundColor(Color.TRANSPARENT);
        this.bubbleView.addView(bubbleView);
        setContentView(this.bubbleView);
    }

    /**
     * 框高
     * @param width
     * @param height
     */
    public void setParam(int width, int height) {
        // Explicit sizes replace WRAP_CONTENT; once the height is positive, calcLocation4Window
        // uses it instead of measuring the content.
        setWidth(width);
        setHeight(height);
    }
    /**
     * 弹出视图
     *
     * @param context
     * @param parent
     * @param gravity   类似于Gravity.TOP、Gravity.LEFT等等
     */
    public final void show(Activity context, View parent, int gravity) {
        BubbleRelativeLayout.BubbleLegOrientation type = BubbleRelativeLayout.BubbleLegOrientation.LEFT;
        // Acts as a toggle: a second call while visible only dismisses.
        if (!isShowing()) {
            // The leg goes on the side facing the anchor, so a popup above the anchor (TOP) gets a
            // BOTTOM leg. Any other gravity keeps LEFT.
            switch (gravity) {
                case Gravity.TOP:
                    type = BubbleRelativeLayout.BubbleLegOrientation.BOTTOM;
                    break;
                case Gravity.LEFT:
                    type = BubbleRelativeLayout.BubbleLegOrientation.RIGHT;
                    break;
                case Gravity.BOTTOM:
                    type = BubbleRelativeLayout.BubbleLegOrientation.TOP;
                    break;
                case Gravity.RIGHT:
                    type = BubbleRelativeLayout.BubbleLegOrientation.LEFT;
                    break;
            }
            //获取x与y坐标
            int[] location = calcLocation4Window(parent, gravity);
            // BOTTOM ignores the computed location and lets showAsDropDown place the popup under
            // the anchor. A gravity outside these four cases shows nothing.
            switch (gravity) {
                case Gravity.TOP:
                    calcOffset(type, gravity, parent, location);
                    showAtLocation(context.getWindow().getDecorView(), Gravity.NO_GRAVITY,
                            location[0], location[1]);
                    break;
                case Gravity.LEFT:
                    calcOffset(type, gravity, parent, location);
                    showAtLocation(context.getWindow().getDecorView(), Gravity.NO_GRAVITY,
                            location[0], location[1]);
                    break;
                case Gravity.RIGHT:
                    calcOffset(type, gravity, parent, location);
                    showAtLocation(context.getWindow().getDecorView(), Gravity.NO_GRAVITY,
                            location[0], location[1]);
                    break;
                case Gravity.BOTTOM:
                    calcOffset(type, gravity, parent, location);
                    showAsDropDown(parent);
                    break;
                default:
                    break;
            }
        } else {
            dismiss();
        }
    }

    /**
     * 计算显示的位置
     * @param parent
     * @param gravity
     * @return
     */
    private int[] calcLocation4Window(View parent, int gravity) {
        int windows_position[] = new int[2];
        // 获得当前所在View对应在屏幕中的位置
        int anchor_loc[] = new int[2];
        // Screen coordinates, matching showAtLocation on the decor view with NO_GRAVITY.
        parent.getLocationOnScreen(anchor_loc);
        // 获得anchor的尺寸
        int anchor_height = parent.getHeight();
        int screen_width = getScreenWidth(parent.getContext());
        int screen_height = getScreenHeight(parent.getContext());
        int windows_pos_X = 0;
        int windows_pos_Y = 0;
        //当前自定义菜单view的高度
        int height = 0;
        // WRAP_CONTENT is negative, so the content is measured unless setParam gave a real height.
        if (getHeight() > 0) {
            height = getHeight();
        } else {
            height = getMeasureHeight();
        }
        switch (gravity) {
            case Gravity.LEFT:
                // The popup's right edge meets the anchor's left edge. Its top is set so both
                // centres line up, e.g. anchor y 300, height 100, popup 60 tall gives y = 300 + 50
                // - 30 = 320.
                windows_pos_X = anchor_loc[0] - getMeasuredWidth();
                windows_pos_Y = anchor_loc[1]
                        + anchor_height / 2 - height / 2;
                // Keeps the bottom on screen, e.g. screen 1920, popup 60, computed y 1900 becomes
                // 1860.
                if ((windows_pos_Y + height) > screen_height) {
                    windows_pos_Y = screen_height - height;
                }
                break;
            case Gravity.TOP:
                windows_pos_X = anchor_loc[0];
                // TOP always measures the content, even when setParam set a height.
                windows_pos_Y = anchor_loc[1] - getMeasureHeight();
                break;
            case Gravity.BOTTOM:
                // Not used, because BOTTOM is shown with showAsDropDown.
                windows_pos_X = 0;
                windows_pos_Y = 0;
                break;
            case Gravity.RIGHT:
                windows_pos_X = anchor_loc[0] + parent.getWidth();
                windows_pos_Y = anchor_loc[1]
                        + anchor_height / 2 - height / 2;
                if ((windows_pos_Y + height) > screen_height) {
                    windows_pos_Y = screen_height - height;
                }
                break;

        }
        windows_position[0] = windows_pos_X;
        windows_position[1] = windows_pos_Y;
        return windows_position;
    }

    /**
     * 重新设置偏移量
     *
     * @param type
     * @param gravity
     * @param parent
     * @param windowLocation    // 位置
     */
    private void calcOffset(BubbleRelativeLayout.BubbleLegOrientation type, int gravity, View parent, int[] windowLocation) {
        int moveValue = 0;

        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        switch (gravity) {
            case Gravity.LEFT:
            case Gravity.RIGHT:
                // Distance from the popup's top to the anchor's vertical centre. Unclamped
                // example: (300 - 320) + 50 = 30, half the popup height. Clamped example: anchor y
                // 1880, window y 1860 gives 20 + 50 = 70. TOP and BOTTOM pass 0.
                moveValue = (location[1] - windowLocation[1]) + parent.getHeight() / 2;
                break;
        }

        bubbleView.setBubbleParams(type, moveValue);
    }

    public int getMeasureHeight() {
        // A 0 measure spec means UNSPECIFIED with size 0, so the content reports its natural size.
        // getContentView must already be set.
        getContentView().measure(0, 0);
        return getContentView().getMeasuredHeight();
    }

    public int getMeasuredWidth() {
        getContentView().measure(0, 0);
        return getContentView().getMeasuredWidth();
    }

    private static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    private static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
