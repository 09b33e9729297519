/*
 * Draws a translucent dark pie that shrinks as progress rises from 0 to 100, masked by the alpha
 * of the icon_im_pdf bitmap so the shading shows only where that bitmap is opaque. onSizeChanged
 * sets the circle bounds, onDraw paints the remaining sector into an offscreen layer and then
 * masks it, and setProgress stores a value and redraws.
 */
package com.zenvetia.new_im.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.zenvetia.message.R;
import com.zenvetia.new_im.utils.ImUtil;

public class FileDownloadProgressView extends View {
    private int mProgress = 0;
    private Paint mPaint;//进度条画笔
    private RectF oval;//圆形区域
    private Bitmap fileIcon = null;
    private Paint mMaskPaint;


    public FileDownloadProgressView(Context context) {
        super(context);
        init(context);
    }

    public FileDownloadProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FileDownloadProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        mPaint = new Paint();
        // Translucent black fill for the pie.
        mPaint.setColor(Color.parseColor("#5f000000"));
        mPaint.setStyle(Paint.Style.FILL);

        mMaskPaint = new Paint();
        // DST_IN keeps what is already in the layer only where the bitmap drawn with this paint
        // has alpha, scaled by that alpha.
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        // Decoded once per view and drawn unscaled at the top-left corner in onDraw.
        fileIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_im_pdf);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The oval is a square of side twice the radius, centred on the view.
        int radius = (int) ImUtil.getLength(w, h);
        oval = new RectF(
                w / 2 - radius,
                h / 2 - radius,
                w / 2 + radius,
                h / 2 + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float startAngle = -90; //开始的角度
        // Remaining share of the circle; for example, progress 25 gives 0.75 × 360 = 270 degrees.
        float sweepAngle = 1f * (100 - mProgress) / 100 * 360;//扫过的角度

        // The offscreen layer confines the DST_IN mask to the pie, so content behind the view is
        // not cut away.
        int sc = canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), 0xFF, Canvas.MATRIX_SAVE_FLAG
                | Canvas.CLIP_SAVE_FLAG
                | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        // The start moves with progress: at 25 it starts at -90 + 90 = 0 and sweeps 270 degrees
        // clockwise back to the top. true draws a filled wedge through the centre.
        canvas.drawArc(oval, startAngle + 1f * mProgress / 100 * 360, sweepAngle, true, mPaint);
        canvas.drawBitmap(fileIcon, 0, 0, mMaskPaint);
        mPaint.setXfermode(null);
        canvas.restoreToCount(sc);

    }

    public void setProgress(int progress) {
        // Redraws when the value changes, and also whenever the current value is 0.
        if (mProgress != progress || mProgress == 0) {
            mProgress = progress;
            invalidate();
        }
    }
}
