package com.zenvetia.usercenter.mypercentage.widget.scaleview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A ruler from mMin to mMax, one tick per integer spaced mScaleMargin pixels apart, scrolled with
 * a Scroller. Subclasses lay it out (initVar), draw it (onDrawLine, onDrawScale, onDrawPointer)
 * and turn touches into scrolling.
 */
public abstract class BaseScaleView extends View {

    /** 最小刻度 */
    protected int mMin = 0;
    /** 最大刻度 */
    protected int mMax = 100;
    /** 刻度间距 */
    protected int mScaleMargin = 15;
    /** 刻度线长度 */
    protected int mScaleHeight = 20;
    /** 整刻度线长度 */
    protected int mScaleMaxHeight;
    /** 尺子的长与宽 */
    protected int mRectWidth;
    protected int mRectHeight;
    /** 可见范围 */
    protected int mScaleScrollViewRange;
    /** 指针所指刻度 */
    protected int mCountScale;
    /** 滑动前的刻度 */
    protected int mTempScale;
    /** 初始位置对应的刻度 */
    protected int mMidCountScale;
    protected int mScrollLastX;

    protected Scroller mScroller;
    protected OnScrollListener mScrollListener;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BaseScaleView(Context context) {
        super(context);
        init();
    }

    public BaseScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BaseScaleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mScroller = new Scroller(getContext());
        initVar();
    }

    /**
     * Sets the range; the pointer goes back to the middle of the view. A view already placed keeps
     * the layout params of its parent (initVar sizes one that has none yet).
     */
    public void setScale(int min, int max) {
        mMin = min;
        mMax = max;
        ViewGroup.LayoutParams params = getLayoutParams();
        initVar();
        if (params != null) {
            setLayoutParams(params);
        }
        requestLayout();
        invalidate();
    }

    protected abstract void initVar();

    protected abstract void onDrawLine(Canvas canvas, Paint paint);

    protected abstract void onDrawScale(Canvas canvas, Paint paint);

    protected abstract void onDrawPointer(Canvas canvas, Paint paint);

    /** Scrolls so that the pointer stands on scale. */
    public abstract void scrollToScale(int scale);

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(Color.GRAY);
        mPaint.setStrokeWidth(2);
        mPaint.setStyle(Paint.Style.FILL);
        onDrawLine(canvas, mPaint);
        onDrawScale(canvas, mPaint);
        onDrawPointer(canvas, mPaint);
        super.onDraw(canvas);
    }

    /**
     * Moves the scroller's final position by dx, dy and animates there.
     */
    public void smoothScrollBy(int dx, int dy) {
        mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), dx, dy);
        invalidate();
    }

    public void smoothScrollTo(int fx, int fy) {
        smoothScrollBy(fx - mScroller.getFinalX(), fy - mScroller.getFinalY());
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    public interface OnScrollListener {
        /** The scale the pointer stands on; may repeat while scrolling. */
        void onScaleScroll(int scale);
    }
}
