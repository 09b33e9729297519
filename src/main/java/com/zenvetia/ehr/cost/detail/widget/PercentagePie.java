/*
 * Draws a ring chart of integer values as colored wedges, labels each wedge with its rounded
 * percentage, and lets a tap toggle one wedge as selected. setData stores the values, colors and
 * their total, then requests a redraw. onSizeChanged derives the center, ring size and two drawing
 * rectangles from the measured size, so it must run before drawing or hit-testing give sensible
 * results. onDraw draws every wedge and label into an offscreen layer and then covers the middle
 * with a white circle. A finished tap is mapped to a wedge by distance and angle, which flips
 * mSelectedIndex and notifies the listener.
 */
package com.zenvetia.ehr.cost.detail.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.zenvetia.ehr.cost.detail.entity.PercentDetailEntity;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 占比空心饼状图
 */

public class PercentagePie extends View {

    /**
     * Quadrants are numbered clockwise from the top-right, in screen coordinates where y grows
     * downward, so 2 is bottom-right.
     */
    private static final int FIRST_QUADRANT = 1;
    private static final int SECOND_QUADRANT = 2;
    private static final int THIRD_QUADRANT = 3;
    private static final int FOURTH_QUADRANT = 4;

    private int mCenterX;
    private int mCenterY;
    /**
     * 外环的宽度
     */
    private float mArcWidth;
    /**
     * 外环到原点的距离
     */
    private float mRadius;
    /**
     * 画笔
     */
    private Paint mArcPaint, mCirclePaint, mPercentagePaint;
    /**
     * 外环正常状态的矩形
     */
    private RectF mArcRectF;
    /**
     * Inset less than mArcRectF by mSelectedOffset on each side, so the selected wedge is drawn
     * larger than the rest.
     */
    private RectF mSelectedArcRectF;
    private OnSelectCategoryListener mOnSelectCategoryListener;

    private Rect mPercentageTextRect = new Rect();
    private float mPercentageTextSize = sp2px(14);
    private float mOutsidePercentageTextSize = sp2px(11);
    private int mPercentageTextColor = Color.WHITE;
    private int[] mPercentages;
    private int[] mColors;
    /**
     * -1 means no wedge is selected; any other value is compared with a wedge index while drawing.
     */
    private int mSelectedIndex = -1;
    private int mSelectedOffset = dp2px(4);
    /**
     * Total of all values, used as the denominator for every wedge's share.
     */
    private int mSum;
    /**
     * DST_OVER paints only beneath pixels already in the layer, so a wedge drawn later cannot
     * cover an earlier one; SRC_OVER paints on top.
     */
    private Xfermode mXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OVER);
    private Xfermode mSelectedXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);

    public PercentagePie(Context context) {
        this(context, null);
    }

    public PercentagePie(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentagePie(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }
    //定义接口
    public interface OnSelectCategoryListener{
        void onSelect(int position, boolean isSelected);
    }

    private void initPaints() {
        //扇形
        mArcPaint = new Paint();
        mArcPaint.setAntiAlias(true);
        mArcPaint.setStyle(Paint.Style.FILL);
        //中心的圆
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setColor(Color.WHITE);
        //文字
        mPercentagePaint = new Paint();
        mPercentagePaint.setStrokeWidth(2);
        mPercentagePaint.setTextSize(mPercentageTextSize);
        mPercentagePaint.setAntiAlias(true);
        mPercentagePaint.setColor(mPercentageTextColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // The view is 16dp wider than it is tall; both sides derive from the smaller of the two
        // offered sizes.
        setMeasuredDimension(Math.min(widthSize, heightSize) + dp2px(16), Math.min(widthSize, heightSize));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float allArcWidth = Math.min(getMeasuredWidth(), getMeasuredHeight());
        mCenterX = getMeasuredWidth() / 2;
        mCenterY = getMeasuredHeight() / 2;

        // The ring width and mRadius are both a third of the size minus 20dp. Example: a 320px
        // size at density 1 gives 100, so the hit-test ring runs from 50 to 150px and the center
        // circle's radius is 50, which matches the inner edge.
        mArcWidth = (allArcWidth - dp2px(20)) / 3;
        mRadius = mArcWidth;
        float left = mCenterX - allArcWidth / 2f + mSelectedOffset + dp2px(10);
        float top = mCenterY - allArcWidth / 2f + mSelectedOffset + dp2px(10);
        float right = mCenterX + allArcWidth / 2f - mSelectedOffset - dp2px(10);
        float bottom = mCenterY + allArcWidth / 2f - mSelectedOffset - dp2px(10);
        mArcRectF = new RectF(left, top, right, bottom);
        float selectedLeft = mCenterX - allArcWidth / 2f + dp2px(10);
        float selectedTop = mCenterY - allArcWidth / 2f + dp2px(10);
        float selectedRight = mCenterX + allArcWidth / 2f - dp2px(10);
        float selectedBottom = mCenterY + allArcWidth / 2f - dp2px(10);
        mSelectedArcRectF = new RectF(selectedLeft, selectedTop, selectedRight, selectedBottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The layer gives the DST_OVER and SRC_OVER modes their own transparent target, so wedges
        // compose with one another and not with whatever lies behind the view.
        int layerId = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        calculateAndDraw(canvas);
        canvas.restoreToCount(layerId);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            onPercentageClick(event);
        }
        // Returning true keeps the gesture coming to this view, so ACTION_UP arrives even when no
        // click listener is set.
        return true;
    }

    /**
     * 监听点击事件，判断点击区域，确定比例
     * @param event
     */
    private void onPercentageClick(MotionEvent event) {
        if (mPercentages == null || mPercentages.length == 0) {
            return;
        }
        float touchX = event.getX();
        float touchY = event.getY();
        // Squared distances are compared, so no square root is taken; only touches strictly
        // between the inner and outer ring edges count.
        double touchInToDistance = Math.pow(touchX - mCenterX, 2) + Math.pow(touchY - mCenterY, 2);
        double outToDistance = Math.pow(mRadius + mArcWidth / 2, 2);
        double innerToDistance = Math.pow(mRadius - mArcWidth / 2, 2);
        if (touchInToDistance < outToDistance && touchInToDistance > innerToDistance) {
            double endAngle = 0;
            // Each case yields the touch angle in degrees, clockwise from straight up. Example: a
            // touch 10px right of and 10px below the center is in quadrant 2, where atan2(10, 10)
            // is 45, plus 90 gives 135.
            switch (touchOnWhichQuadrant(event)) {
                case FIRST_QUADRANT:
                    endAngle = Math.atan2(touchX - mCenterX, mCenterY - touchY) * 180 / Math.PI;
                    break;
                case SECOND_QUADRANT:
                    endAngle = Math.atan2(touchY - mCenterY, touchX - mCenterX) * 180 / Math.PI + 90;
                    break;
                case THIRD_QUADRANT:
                    endAngle = Math.atan2(mCenterX - touchX, touchY - mCenterY) * 180 / Math.PI + 180;
                    break;
                case FOURTH_QUADRANT:
                    endAngle = Math.atan2(mCenterY - touchY, mCenterX - touchX) * 180 / Math.PI + 270;
                    break;
            }
            float sum = 0;
            float percentage = 0;
            for (int i = 0; i < mPercentages.length; i++) {
                sum += ((float) mPercentages[i] / mSum) * 360;
                if (i > 0) {
                    percentage = ((float) (mPercentages[i - 1]) / mSum) * 360;
                }
                // The loop picks the first wedge whose cumulative end angle passes the touch angle
                // and whose lower bound, taken from the previous wedge's own span, is below it. A
                // touch angle of exactly 0 never matches.
                if (endAngle != 0 && endAngle < sum && endAngle > percentage) {
                    // Tapping the selected wedge again clears the selection; the listener then
                    // receives -1 and false.
                    mSelectedIndex = mSelectedIndex == i ? -1 : i;
                    invalidate();
                    if (mOnSelectCategoryListener != null) {
                        mOnSelectCategoryListener.onSelect(mSelectedIndex, mSelectedIndex != -1);
                    }
                    return;
                }
            }
        }

    }

    /**
     * 判断触摸点在中心点的象限（一、二、三、四）
     * @param event
     * @return
     */
    private int touchOnWhichQuadrant(MotionEvent event) {
        if (event.getX() > mCenterX) {
            if (event.getY() > mCenterY) {
                return SECOND_QUADRANT;
            } else {
                return FIRST_QUADRANT;
            }
        } else {
            if (event.getY() > mCenterY) {
                return THIRD_QUADRANT;
            } else {
                return FOURTH_QUADRANT;
            }
        }
    }

    /**
     * 计算画笔比例位置，开始画笔
     * @param canvas
     */
    private void calculateAndDraw(Canvas canvas) {
        // Nothing is drawn until values and colors are set with matching lengths.
        if (mPercentages == null || mPercentages.length == 0) {
            return;
        }
        if (mColors == null || mColors.length == 0){
            return;
        }
        if (mPercentages.length != mColors.length) {
            return;
        }
        // Canvas angles start at 3 o'clock, so -90 begins the first wedge at 12 o'clock.
        int currentStartAngle = -90;
        int percentageLength = mPercentages.length;
        for (int i = 0; i < percentageLength; i++) {
            float percentage = mPercentages[i] / (float) mSum;
            // Wedges are rounded up to whole degrees, and the last one takes whatever remains up
            // to 270. Example: values {1,2,1} give sweeps of 90 and 180, then 270 - 180 = 90.
            float sweepAngle = (i == percentageLength - 1) ? 270 - currentStartAngle : (float) Math.ceil(360 * percentage);
            drawArc(canvas, currentStartAngle, sweepAngle, mColors[i], i);
            currentStartAngle += sweepAngle;
            if (mPercentages[i] > 0){
                // Adding 90 converts the canvas angle to one measured from the top, and
                // subtracting half the sweep gives the wedge's middle; in the example above, the
                // first label is at 45.
                drawData(canvas, currentStartAngle + 90 - sweepAngle / 2, percentage, i);
            }
        }
        // The white disc covers the wedges' inner half, which makes the ring hollow; it is drawn
        // last so it sits on top.
        canvas.drawCircle(mCenterX, mCenterY, mRadius / 2, mCirclePaint);

    }

    /**
     * 画出扇形，选中项使用放大的矩形
     * @param canvas 画布对象
     * @param startArc 起始角度
     * @param sweepArc 扫过的角度
     * @param color 背景色
     * @param index 索引
     */
    private void drawArc(Canvas canvas, float startArc, float sweepArc, int color, int index) {
        mArcPaint.setColor(color);
        // Each nonzero wedge is widened by dp2px(0.5f) degrees. Because that value is truncated to
        // an int, it is 0 below density 2, and it overlaps the next wedge to close seams.
        sweepArc = (sweepArc == 0) ? sweepArc : sweepArc + dp2px(0.5f);
        // The selected wedge is drawn with SRC_OVER in the larger rectangle, and later wedges use
        // DST_OVER, so its enlarged edge stays visible over its neighbors.
        if (mSelectedIndex == index) {
            mArcPaint.setXfermode(mSelectedXfermode);
            canvas.drawArc(mSelectedArcRectF, startArc, sweepArc, true, mArcPaint);
            mArcPaint.setXfermode(null);
        } else {
            // A last wedge whose value is exactly 1 is drawn on top when nothing is selected.
            if (mPercentages != null && index == mPercentages.length - 1 && mPercentages[index] == 1 && mSelectedIndex == -1) {
                mArcPaint.setXfermode(mSelectedXfermode);
            } else {
                mArcPaint.setXfermode(mXfermode);
            }
            canvas.drawArc(mArcRectF, startArc, sweepArc, true, mArcPaint);
            mArcPaint.setXfermode(null);
        }

    }

    /**
     * 画出当前区域的百分比
     * @param canvas 画布对象
     * @param currentAngle 扇形中心的角度（从正上方顺时针）
     * @param percentage 比例
     * @param index 索引
     */
    private void drawData(Canvas canvas, float currentAngle, float percentage, int index) {
        float radiusTxt = mRadius - mSelectedOffset;
        boolean isOutsidePercentage = false;
        // Values below 5 put the label just outside the ring, in smaller text and the wedge's own
        // color, instead of inside in white.
        if (mPercentages != null && mPercentages.length > index && mPercentages[index] < 5) {
            radiusTxt = mRadius + mArcWidth / 2f + dp2px(1);
            isOutsidePercentage = true;
        }
        // The angle is measured clockwise from the top, so sin gives the x offset and cos gives
        // the upward offset, which is then subtracted from the screen y.
        float radiusX = (float) (Math.sin(Math.toRadians(currentAngle)) * radiusTxt);
        float radiusY = (float) (Math.cos(Math.toRadians(currentAngle)) * radiusTxt);
        mPercentagePaint.setTextSize(isOutsidePercentage ? mOutsidePercentageTextSize : mPercentageTextSize);
        String txt = new DecimalFormat("0").format(percentage * 100) + "%";
        mPercentagePaint.getTextBounds(txt, 0, txt.length(), mPercentageTextRect);
        int percentageTxtWidth = mPercentageTextRect.width();
        int percentageTxtHeight = mPercentageTextRect.height();
        if (isOutsidePercentage) {
            // When the label is within 30 degrees of the top or bottom (|cos| > √3/2), it is
            // pushed out by mSelectedOffset; elsewhere it is pushed out by half its text width so
            // it clears the ring sideways.
            if (Math.cos(Math.toRadians(currentAngle)) > Math.sqrt(3) / 2 || Math.cos(Math.toRadians(currentAngle)) < -Math.sqrt(3) / 2) {
                radiusX = (float) (Math.sin(Math.toRadians(currentAngle)) * (radiusTxt + mSelectedOffset));
                radiusY = (float) (Math.cos(Math.toRadians(currentAngle)) * (radiusTxt + mSelectedOffset));
            } else {
                radiusX = (float) (Math.sin(Math.toRadians(currentAngle)) * (radiusTxt + percentageTxtWidth / 2));
                radiusY = (float) (Math.cos(Math.toRadians(currentAngle)) * (radiusTxt + percentageTxtWidth / 2));
            }
        }
        float x = mCenterX + radiusX;
        float y = mCenterY - radiusY;
        mPercentagePaint.setColor(isOutsidePercentage ? mColors[index] : mPercentageTextColor);
        // The text bounds measured above center the label on the computed point.
        canvas.drawText(txt, x - percentageTxtWidth / 2, y + percentageTxtHeight / 2, mPercentagePaint);

    }

    /**
     * 添加数据
     * @param percentages 比例数组
     * @param colors 颜色数组
     */
    public void setData(int[] percentages, int[] colors) {
        // Mismatched lengths are ignored and the previous data is kept. The arrays are stored as
        // given, and the current selection is not reset.
        if (percentages.length != colors.length) {
            return;
        }
        mPercentages = percentages;
        mColors = colors;
        mSum = 0;
        for (int i = 0; i < mPercentages.length; i++) {
            mSum += percentages[i];
        }
        invalidate();
    }

    public void setData(List<PercentDetailEntity> datas) {
        int len = datas.size();
        // An empty list, or one with any null entry, is rejected before any state changes.
        if (len == 0) {
            return;
        }
        for (int i = 0; i < len; i++) {
            if (datas.get(i) == null) {
                return;
            }
        }
        mSum = 0;
        mSelectedIndex = -1;
        mPercentages = new int[len];
        mColors = new int[len];
        for (int i = 0; i < len; i++) {
            if (datas.get(i) == null) {
                return;
            }
            mPercentages[i]=datas.get(i).getValue();
            // Color.parseColor throws IllegalArgumentException on an unparseable string, which
            // leaves the arrays partly filled.
            mColors[i]=Color.parseColor(datas.get(i).getColor());
            mSum+=datas.get(i).getValue();
        }
        invalidate();
    }

    /**
     * 设置选中项
     * @param index
     * @param isSelected
     */
    public void setSelect(int index, boolean isSelected) {
            // The listener is not called. An index matching no wedge leaves every wedge
            // unhighlighted.
            mSelectedIndex = isSelected ? index : -1;
        invalidate();
    }
    /**
     * dp 2 px
     */
    private int dp2px(float dpVal) {
        // The pixel value is truncated toward zero, not rounded.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, getResources().getDisplayMetrics());
    }

    /**
     * sp 2 px
     */
    private int sp2px(float spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                spVal, getResources().getDisplayMetrics());
    }

    public void setOnSelectCategoryListener(OnSelectCategoryListener onSelectCategoryListener) {
        mOnSelectCategoryListener = onSelectCategoryListener;
    }

}
