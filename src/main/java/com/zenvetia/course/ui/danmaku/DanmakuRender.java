/*
 * Draws scrolling text items onto a canvas and tracks which horizontal lanes can take a new item.
 * The constructor sizes the lanes from the text paint's font metrics and the view height. Each
 * renderTexts call clears the canvas, draws every item, drops items that have left the screen, and
 * marks lanes that are still busy. getAvailableLine then claims the first free lane. The view
 * calls both methods under the same lock, because they share the lane flags.
 */
package com.zenvetia.course.ui.danmaku;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.util.List;

public class DanmakuRender {

    private int width;
    private int height;
    private Paint textPaint;
    private Paint clearPaint;
    private int lineCount;
    /**
     * One flag per lane, where true means a new item may start there; every render pass resets all
     * flags to true.
     */
    private boolean[] linesAvailable;

    public DanmakuRender(int width, int height, float textSize) {
        this.width = width;
        this.height = height;
        initPaint(textSize);
    }

    private void initPaint(float textSize) {
        textPaint = new Paint();
        textPaint.setColor(Color.GREEN);
        textPaint.setDither(true);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Lanes fit in the height, e.g. height 500 with 60 px lines spaced 1.1 x (60 + 2) gives 7 lanes.
        lineCount = (int) (height / (1.1f * ((int) Math.ceil((fm.descent - fm.top)) + 2)));
        linesAvailable = new boolean[lineCount];
        clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    private void clearCanvas(Canvas canvas) {

        // CLEAR mode wipes every pixel to transparent, which removes the previous frame.
        canvas.drawPaint(clearPaint);

    }

    public void renderTexts(Canvas canvas, List<DanmakuSubText> texts) {
        if (canvas == null) return;
        if (texts == null) return;

        // Every lane starts free on each pass, and only lanes with an item still sliding in from
        // the right are marked busy below.
        clearAvailables();

        clearCanvas(canvas);

        int size = texts.size();
        if (size == 0) return;
        for (int i = 0; i < size; i++) {
            DanmakuSubText text = texts.get(i);
            if (text == null) continue;
            // renderText returns false once an item has scrolled fully off the left, so the item
            // is removed in place; size and i are stepped back so the next item is not skipped.
            if (!text.renderText(canvas)) {
                texts.remove(i);
                size -- ;
                i -- ;
            }else {

                // A lane is busy while the item's right end plus a 50 px gap is still past the
                // right edge, e.g. width 1000, x 900 and length 200 give 1150 > 1000.
                if ((text.getX() + text.length + 50) > width) {
                    if(text.getLine() < linesAvailable.length
                            && text.getLine() >= 0){

                        linesAvailable[text.getLine()] = false;

                    }

                }

            }
        }

    }

    private void clearAvailables() {
        for (int i = 0; i < lineCount; i++) {
            linesAvailable[i] = true;
        }
    }

    /**
     * Claims the first free lane by clearing its flag; if no lane is free it returns 0, so the new
     * item shares the top lane.
     */
    public int getAvailableLine() {
        int line = 0;
        for (int i = 0; i < lineCount; i++) {
            if (linesAvailable[i]) {
                linesAvailable[i] = false;
                line = i;
                break;
            }
        }
        return line;
    }

    public Paint getTextPaint() {
        return textPaint;
    }
}
