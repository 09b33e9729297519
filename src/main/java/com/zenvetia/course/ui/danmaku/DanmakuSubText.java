/*
 * One text item that slides from the right edge to the left over time. Its horizontal position
 * comes from wall-clock time since construction, not from the frame count, and its vertical
 * position comes from the lane index. renderText draws the item and reports false once it has left
 * the screen.
 */
package com.zenvetia.course.ui.danmaku;

import android.graphics.Canvas;
import android.graphics.Paint;

public class DanmakuSubText {

    float x;
    float y;
    private int width;
    private int height;
    private Paint textPaint;
    private int lineIndex;
    String content;
    float length;
    private int color;
    private long startTime = System.currentTimeMillis();
    /**
     * Milliseconds for the text's left edge to travel from x = width to x = 0.
     */
    private static final float SHOW_TIME = 5 * 1000;

    public DanmakuSubText(String content, Paint paint, int line, int width, int height, int color) {
        this.content = content;
        this.textPaint = paint;
        lineIndex = line;
        this.width = width;
        this.height = height;
        this.color = color;

        this.x = width;
        this.y = getY();

        this.length = paint.measureText(content);

    }

    public int getLine() {
        return lineIndex;
    }

    public float getY() {

        // y is cached once computed, and it never returns to 0 afterwards because it is at least
        // one text height.
        if(y != 0) return y;

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int textHeight = (int) Math.ceil((fm.descent - fm.top));
        textHeight += 2;
        // Lane 2 with a text height of 62 gives 2 × 1.1 × 62 + 62 = 198.4 as the baseline.
        double v = lineIndex * 1.1 * textHeight;
        y = (float)v + textHeight;
        return y;
    }

    public float getX() {

        float useTime = System.currentTimeMillis() - startTime;
        // Width 1000 after 2500 ms gives x = 500; after 5000 ms, x goes negative.
        x = width - width * (useTime / SHOW_TIME);
        return x;

    }

    /**
     * 将字符串render出来。
     * @param canvas 用于render出文本图片的画布
     */
    public boolean renderText(Canvas canvas) {
        if(canvas == null) return false;

        // Tests x from the previous getX call; the item is finished when it lies more than its own
        // length to the left of 0.
        if(x < 0 && Math.abs(x) > length){

            return false;

        }

        textPaint.setColor(color);
         canvas.drawText(content, getX(), getY(), textPaint);
        return true;
    }

}
