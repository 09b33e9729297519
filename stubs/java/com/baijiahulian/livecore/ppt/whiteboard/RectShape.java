// A stand-in for the BaiJia live SDK's rectangle shape, not the SDK itself.
package com.baijiahulian.livecore.ppt.whiteboard;

import android.graphics.Canvas;
import android.graphics.Paint;

public class RectShape extends WhiteboardShape {
    private int width;
    private int height;

    public RectShape(Paint paint) {
        super(paint);
        paint.setStyle(Paint.Style.STROKE);
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(origin.x, origin.y, origin.x + width, origin.y + height, paint);
    }
}
