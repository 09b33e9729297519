/*
 * Draws a horizontal dashed line as a row of filled rectangles in the coupon background colour,
 * each 5 dp wide with 2.5 dp gaps and 1 dp high.
 */
package com.zenvetia.staffapp.ui.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.keyboard.view.R;
import com.zenvetia.core.util.Utils;

public class AvulsionView extends View {
    private Paint paint;
    float blockWidth; //每段的宽度
    float blockGap;
    int blockHeight; // 高



    private int blockCount;
    private int whiteColor;
    public AvulsionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint=new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(context,com.zenvetia.staffapp.R.color.couponbackground));

        blockWidth = Utils.dip2px(context, 5.0f);
        blockGap = Utils.dip2px(context, 2.5f);
        blockHeight = (int) Utils.dip2px(context, 1.0f);

        whiteColor = ContextCompat.getColor(context, R.color.white);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int totalWidth = MeasureSpec.getSize(widthMeasureSpec);  //得到宽度
        // The cast truncates, so a partial last block is dropped; e.g. with 10 px blocks and 5 px
        // gaps, a 700 px width gives 700 / 15 = 46 blocks and leaves 10 px empty at the right.
        blockCount = (int) (totalWidth / (blockWidth + blockGap));  //一共需要多少个直线

        // The height is always 1 dp, whatever the parent allows.
        setMeasuredDimension(totalWidth, blockHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        for (int i = 0; i < blockCount; i++) {
            float left = i * (blockWidth + blockGap);
            canvas.drawRect(left, 0, left + blockWidth, blockHeight , paint);
        }
    }
}
