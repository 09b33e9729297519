/*
 * Image view that covers itself in white except for a centred circle as tall as the view, through
 * which the image drawn by the parent class shows.
 */
package com.zenvetia.ehr.attendance.clockin.smile.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 前置摄像头光圈
 */
public class FrontCameraAperture extends AppCompatImageView {

    private Paint mPaint;
    private Xfermode mXfermode;
    private int mWidth;
    private int mHeight;

    public FrontCameraAperture(Context context) {
        this(context, null);
    }

    public FrontCameraAperture(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrontCameraAperture(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes come from the measure specs rather than the final measured size, so they match the
        // view only when the specs are exact.
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The offscreen layer starts transparent, so the fill and the hole affect only this layer;
        // restoring composites the mask over the image drawn by super.onDraw.
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, mWidth, mHeight, mPaint);
        // SRC_IN outputs the source scaled by destination alpha, so drawing a fully transparent
        // source writes zero alpha wherever the circle covers.
        mPaint.setXfermode(mXfermode);
        mPaint.setColor(Color.TRANSPARENT);
        // The radius is half the height, so on a view narrower than it is tall the hole is cut off
        // at the sides.
        canvas.drawCircle(mWidth / 2, mHeight / 2, mHeight / 2, mPaint);
        mPaint.setXfermode(null);
        canvas.restoreToCount(saved);
    }

}
