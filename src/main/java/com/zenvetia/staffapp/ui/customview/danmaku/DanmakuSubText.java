/*
 * Holds one scrolling text: its string, color, shared paint, row index and start time. It draws
 * the text at a position derived from elapsed time, so the text slides from startX to the left
 * edge in three seconds.
 */
package com.zenvetia.staffapp.ui.customview.danmaku;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * @弹幕文字
 * com.zenvetia.staffapp.ui.customview.danmaku
 */

public class DanmakuSubText {
    private long startTime;//开始时间
    private int startX;//初始x坐标
    float x;//当前的x坐标
    String text; //文字
    float lineHeight;//文字绘制的y坐标
    private int color; //文字颜色

    private Paint paint;//分配给当前文字的画笔
    float textWidth;//文字所占宽度
    private int lane;//自定义view的高度
    private int textSize;//分配给当前文字的行索引

    public DanmakuSubText(String text, Paint paint, int textSize, int startX, int lane, int color) {
        this.startTime = System.currentTimeMillis();
        this.text = text;
        this.paint = paint;
        this.textSize = textSize;
        this.startX = startX;
        this.lane = lane;
        this.color = color;
        x = startX;
        lineHeight = getLineHeight();
        textWidth = paint.measureText(text);
    }

    public int getTextSize() {
        return textSize;
    }

    /**
     * 根据文字所占高度和所在行计算绘制的y坐标
     *
     * @return
     */
    public float getLineHeight() {
        if (lineHeight != 0) {
            return lineHeight;
        }

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        int lh = (int) Math.ceil(fontMetrics.descent - fontMetrics.top) + 2;
        // The row index, stored in textSize, spaces rows 1.1 line heights apart below the first
        // baseline: lh 30 and row 2 give 30 + 1.1*2*30 = 96.
        lineHeight = (float) lh + (float) (1.1 * textSize * lh);
        return lineHeight;
    }

    /**
     * 文字在定长时间内移动出屏幕
     *
     * @return x坐标
     */
    public float getCurrentX() {
        long time = System.currentTimeMillis() - startTime;
        // Position is linear in time: with startX 1080, 1500 ms gives 540, 3000 ms gives 0, and
        // later times give negative values.
        float x = this.startX - ((float) time / 3000) * this.startX;
        this.x = x;//3秒内从屏幕右边移动到屏幕左边外
        return x;
    }

    /**
     * 根据每个文字的lineHeight和位置 在画布上绘制文字
     *
     * @param canvas
     */
    public boolean draw(Canvas canvas) {
        // x here is the value stored by the previous getCurrentX call, so the text is dropped once
        // that position is more than its full width past the left edge.
        if (canvas == null || (x < 0 && Math.abs(x) > textWidth)) {        //文字已经全部移出屏幕
            return false;
        }
        paint.setColor(color);
        canvas.drawText(text, getCurrentX(), getLineHeight(), paint);
        return true;
    }
}
