/*
 * Draws a thin blue background circle with a thicker gradient arc that grows clockwise from twelve
 * o'clock as setProgress moves from 0 to 100. onMeasure computes the centre, radius and arc
 * bounds. onSizeChanged builds the rotated sweep gradient from that centre. onDraw uses both, so
 * the gradient relies on onMeasure having run first.
 */
package com.zenvetia.ehr.attendance.clockin.smile.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.zenvetia.core.util.Utils;

/**
 * 加载圈
 */
public class FrontLoadingView extends View {

    private int mWidth;// 控件宽
    private int mHeight;// 控件高
    private int mCenterX;// 中心点X轴
    private int mCenterY;// 中心点Y轴
    private int mOutCircleRadius;// 背景圆圈半径
    private int mProgress;// 进度
    private float mOutCircleWidth = Utils.dip2px(1f);
    private float mLoadingCircleWidth = Utils.dip2px(3f);
    private Paint mCirclePaint;// 背景圆圈画笔
    private Paint mLoadingPaint;// 加载圈画笔
    private RectF mRectf = new RectF();// 矩形（绘制加载圈）
    private SweepGradient mLoadingGradient;// 扫过渐变

    public FrontLoadingView(Context context) {
        this(context, null);
    }

    public FrontLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrontLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // 背景圆圈画笔
        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setColor(Color.parseColor("#1E82D2"));
        mCirclePaint.setStrokeWidth(mOutCircleWidth);
        // 加载圈画笔
        mLoadingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLoadingPaint.setStrokeWidth(mLoadingCircleWidth);
        mLoadingPaint.setStrokeCap(Paint.Cap.ROUND);
        mLoadingPaint.setStyle(Paint.Style.STROKE);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        // 控件中心（圆心）
        mCenterX = mWidth / 2;
        mCenterY = mHeight / 2;

        // Half the height minus half the arc stroke, so the circle runs through the middle of the
        // arc stroke; height 200 px with a 9 px stroke gives 100 - 4.5 = 95.5, truncated to 95.
        mOutCircleRadius = (int) (mCenterY - mLoadingCircleWidth / 2f);

        // A square with sides equal to the height, centred horizontally and inset by half the
        // stroke on every side, so the stroke of the arc stays inside the view.
        mRectf.set(mCenterX - mHeight / 2 + mLoadingCircleWidth / 2f, mLoadingCircleWidth / 2f,
                mCenterX + mHeight / 2 - mLoadingCircleWidth / 2f, mHeight - mLoadingCircleWidth
                        / 2f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mLoadingPaint.setShader(null);
        mLoadingGradient = new SweepGradient(mCenterX, mCenterY, new int[]{
                0xFF52B2FF, 0xFF1E82D2}, null);
        Matrix matrix = new Matrix();
        // A sweep gradient starts at three o'clock; rotating it by -92 degrees puts its start just
        // before twelve o'clock, where the arc begins at -90.
        matrix.postRotate(-92f, mCenterX, mCenterY);
        mLoadingGradient.setLocalMatrix(matrix);
        mLoadingPaint.setShader(mLoadingGradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(mCenterX, mCenterY, mOutCircleRadius, mCirclePaint);
        // Integer arithmetic: progress 25 sweeps 90 degrees and 33 sweeps 118, while 0 draws no
        // arc and 100 a full circle.
        canvas.drawArc(mRectf, -90f, (mProgress * 360) / 100, false, mLoadingPaint);
    }

    /**
     * Stores the value as given and redraws; nothing limits it to 0-100.
     */
    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

}
