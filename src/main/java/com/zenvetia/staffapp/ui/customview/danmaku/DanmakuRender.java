/*
 * Assigns each scrolling text to a horizontal row and redraws all texts on every frame. The
 * constructor works out how many rows fit in the height. draw clears the canvas, reopens every
 * row, draws each text, drops the ones that have left the screen, and closes any row whose text
 * still sits near the right edge. acquireLane, called between frames, hands out the first open row
 * and closes it, so a new text does not start on top of one still entering.
 */
package com.zenvetia.staffapp.ui.customview.danmaku;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.util.List;

/**
 * @计算分配{@link DanmakuSubText}的行数.控制每一帧的更新
 * com.zenvetia.staffapp.ui.customview.danmaku
 */

public class DanmakuRender {
    private Paint textPaint;//文字画笔
    private Paint clearPaint;//清屏的画笔
    private int lineCount;//自定义view在给定宽高和文字大小的情况下可以容纳的文字行数
    private boolean[] lineUsed;//每一行是否可以使用
    private int width, height; //自定义view的宽高

    public DanmakuRender(int width, int height, float textSize) {
        this.width = width;
        this.height = height;
        initPaints(textSize);
    }


    /**
     * 给定文字大小，计算出自定义view可以容纳的文字行数
     *
     * @param textSize
     */
    private void initPaints(float textSize) {
        textPaint = new Paint();
        textPaint.setColor(Color.GREEN);
        textPaint.setDither(true);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Row height is ceil(descent - top). For example, a 600 px tall view with 40 px rows gives
        // 15 rows, and a view shorter than one row gives zero rows.
        lineCount = height / ((int) Math.ceil(fontMetrics.descent - fontMetrics.top));
        lineUsed = new boolean[lineCount];

        clearPaint = new Paint();
        // CLEAR sets every pixel to transparent, so each frame starts from an empty surface.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }


    private void clearCanvas(Canvas canvas) {
        canvas.drawPaint(clearPaint);
    }

    /**
     * 刷新帧
     *
     * @param canvas
     * @param subTexts
     */
    public void draw(Canvas canvas, List<DanmakuSubText> subTexts) {
        if (canvas == null || subTexts == null) {
            return;
        }
        resetLanes();//重置每行的使用状态
        clearCanvas(canvas);
        int count = subTexts.size();
        if (count == 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            DanmakuSubText subText = subTexts.get(i);
            if (subText == null) {
                continue;
            }
            //每一帧  文字都要重新刷新渲染
            if (!subText.draw(canvas)) {
                //从数据列表里移除不需要显示的文字
                subTexts.remove(i);
                // Removal shifts later items left by one, so the index and the bound step back to
                // visit the shifted item next.
                i--;
                count--;
            } else {
                // getTextSize holds the row index given at creation. That row stays closed while
                // the text's right end plus a 50 px gap lies past the width: width 1080, x 900 and
                // text width 200 give 1150, so the row stays closed.
                if (subText.getCurrentX() + subText.textWidth + 50 > width) {
                    //当前文字所控制的行没有空间承载新的文字 lineUsed置为false
                    if (subText.getTextSize() < lineUsed.length && subText.getTextSize() >= 0) {
                        lineUsed[subText.getTextSize()] = false;
                    }
                }
            }
        }
    }

    /**
     * 重置所有行的使用状态
     */
    private void resetLanes() {
        for (int i = 0; i < lineCount; i++) {
            lineUsed[i] = true;
        }
    }


    /**
     * 获取一行可以使用的文字行的索引
     *
     * @return
     */
    public int acquireLane() {
        // When every row is closed, or there are no rows, this returns row 0.
        int lane = 0;
        for (int i = 0; i < lineCount; i++) {
            if (lineUsed[i]) { //第i行可以使用
                lane = i;
                lineUsed[i] = false;
                break;
            }
        }
        return lane;
    }

    public Paint getTextPaint() {
        return textPaint;
    }


}
