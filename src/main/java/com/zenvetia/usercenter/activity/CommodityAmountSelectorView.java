/*
 * Draws a quantity stepper: a minus box, a box showing the current amount and a plus box, each a
 * third of the width. onMeasure lays out the three rectangles, and both onDraw and onTouchEvent
 * read them, so drawing and hit testing use the same geometry. A press records which box was hit,
 * and movement of 2dp or more marks the gesture as a slide. A release without sliding steps the
 * amount by one within its limits, redraws, and notifies the listener.
 */
package com.zenvetia.usercenter.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenvetia.core.util.Utils;
import com.zenvetia.usercenter.R;

/**
 * 商品数量选择器
 */

public class CommodityAmountSelectorView extends View {

    private Context context;
    private Paint paint;
    private Rect minusRect, amountRect, plusRect;
    /**
     * Measured height; onDraw places the minus line and the plus sign's horizontal bar at height /
     * 2.
     */
    int height;
    /**
     * amount starts at 1 and the minus step never takes it below 1; knob is a dp offset added to
     * the text baseline in onDraw.
     */
    private int padding, amount, knob;
    private int floor;
    private int prodId;
    /**
     * Box the current press started on, or null when it started on the amount box or outside all
     * boxes.
     */
    private CLICKREFT clickReft;
    /**
     * Press position, reset to 0 on release; ACTION_MOVE measures the distance from it.
     */
    private int x0, y0;
    /**
     * Upper limit for amount; -1 means there is none.
     */
    private int ceiling = -1;
    private boolean isSlide;
    public OnAmountChangedListener amountListener;
    float textSize;
    /**
     * Width of the rendered amount, remeasured after each change so the number stays centred.
     */
    float textWidth;

    private enum CLICKREFT {
        MINUS, PLUS
    }

    public CommodityAmountSelectorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initialize();
    }

    private void initialize() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        textSize = Utils.dip2px(context, 14f);
        paint.setTextSize(textSize);
        padding = (int) Utils.dip2px(context, 2f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Utils.dip2px(context, 1f));

        // Initial width measured for one digit, matching the starting amount of 1.
        textWidth = paint.measureText("2");
        minusRect = new Rect();
        plusRect = new Rect();
        amountRect = new Rect();
        knob = 8;
        amount = 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Integer division sets the split: a width of 301 gives boxes 0–100, 100–200 and 200–301,
        // so the plus box takes the remainder.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        minusRect.left = 0;
        minusRect.right = width / 3;

        amountRect.left = minusRect.right;
        amountRect.right = width * 2 / 3;


        minusRect.top = amountRect.top = plusRect.top = 0;
        minusRect.bottom = amountRect.bottom = plusRect.bottom = height;

        plusRect.left = amountRect.right;
        plusRect.right = width;


        // Each box is inset by padding (2dp) on every side, which leaves a 4dp gap between
        // neighbouring boxes.
        minusRect.left += padding;
        minusRect.right -= padding;
        minusRect.top += padding;
        minusRect.bottom -= padding;

        amountRect.left += padding;
        amountRect.right -= padding;
        amountRect.top += padding;
        amountRect.bottom -= padding;

        plusRect.left += padding;
        plusRect.right -= padding;
        plusRect.top += padding;
        plusRect.bottom -= padding;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Style is switched to FILL for the backgrounds, and it stays FILL for the rest of onDraw.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#f5f5f5"));
        canvas.drawRect(minusRect, paint);
        canvas.drawRect(plusRect, paint);
        canvas.drawRect(amountRect, paint);
        paint.setColor(ContextCompat.getColor(context, R.color.color_coupon_content_valid));
        //画减号
        canvas.drawLine(minusRect.left + Utils.dip2px(context, 2f),
                height / 2, minusRect.right - Utils.dip2px(context, 2f), height / 2, paint);

        //画加号
        canvas.drawLine(plusRect.left + Utils.dip2px(context, 2f),
                height / 2, plusRect.right - Utils.dip2px(context, 2f), height / 2, paint);
        // Vertical bar of the plus sign, at the horizontal centre of plusRect, running from 2dp
        // below its top to 2dp above its bottom.
        canvas.drawLine((plusRect.right - plusRect.left) / 2 + plusRect.left,
                plusRect.top + Utils.dip2px(context, 2f),
                (plusRect.right - plusRect.left) / 2 + plusRect.left,
                plusRect.bottom - Utils.dip2px(context, 2f), paint);
        paint.setColor(ContextCompat.getColor(context, R.color.chat_other_text));
        // x centres the text using textWidth; y is a fixed baseline of half the text size plus
        // knob dp, independent of the measured height.
        canvas.drawText(String.valueOf(amount),
                (amountRect.right - amountRect.left) / 2 + amountRect.left - textWidth / 2,
                textSize / 2 + Utils.dip2px(context, knob), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isSlide = false;
                x0 = (int) event.getX();
                y0 = (int) event.getY();
                // Only a press inside the plus or minus box arms a step; any other press clears
                // clickReft.
                if (plusRect.contains(x0, y0)) {
                    clickReft = CLICKREFT.PLUS;
                } else if (minusRect.contains(x0, y0)) {
                    clickReft = CLICKREFT.MINUS;
                } else {
                    clickReft = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float distanceX = event.getX() - x0;
                float distanceY = event.getY() - y0;
                float scaleTouchSlop = Utils.dip2px(context, 2f);
                // Movement of at least 2dp in any direction marks a slide.
                if (Math.abs(distanceX) >= scaleTouchSlop || Math.abs(distanceY) >= scaleTouchSlop) {
                    // Once set, the slide flag stays set until release, so moving back to the
                    // start point does not turn the gesture into a tap again.
                    isSlide = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release without sliding steps once. Plus is capped when a ceiling is set, so
                // ceiling 5 with amount 5 stays 5, and minus stops at 1. The listener is told on
                // every such release, even when the amount did not change or the press hit neither
                // box.
                if (!isSlide) {
                    if (clickReft == CLICKREFT.PLUS) {
                        amount++;
                        if (ceiling != -1 && amount > ceiling) {
                            amount = ceiling;
                        }
                        textWidth = paint.measureText(String.valueOf(amount));
                        invalidate();
                    } else if (clickReft == CLICKREFT.MINUS) {
                        amount--;
                        if (amount < 1) {
                            amount = 1;
                        }
                        textWidth = paint.measureText(String.valueOf(amount));
                        invalidate();
                    }
                    if (amountListener != null) {
                        amountListener.onAmountChanged(amount);
                    }
                }
                isSlide = false;
                x0 = y0 = 0;
                break;
        }
        // Returning true claims the whole gesture, so MOVE and UP events keep arriving after DOWN.
        return true;
    }

    public void setOnAmountChangedListener(OnAmountChangedListener listener) {
        this.amountListener = listener;
    }

    public interface OnAmountChangedListener {
        void onAmountChanged(int cnt);
    }

    /**
     * Pass -1 to remove the limit; an amount already above a new ceiling is only brought down at
     * the next plus tap.
     */
    public void setCeiling(int ceiling) {
        this.ceiling = ceiling;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public void setProId(int prodId) {
        this.prodId = prodId;
    }
}
