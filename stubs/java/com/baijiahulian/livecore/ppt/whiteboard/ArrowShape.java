// A stand-in for the BaiJia live SDK's arrow shape, not the SDK itself: a line from the origin to
// its end with a head of two strokes.
package com.baijiahulian.livecore.ppt.whiteboard;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class ArrowShape extends WhiteboardShape {
    private static final double HEAD_ANGLE = Math.PI / 6;
    private int endX;
    private int endY;
    private final Path path = new Path();

    public ArrowShape(Paint paint) {
        super(paint);
        paint.setStyle(Paint.Style.STROKE);
    }

    public int getEndX() {
        return endX;
    }

    public void setEndX(int endX) {
        this.endX = endX;
    }

    public int getEndY() {
        return endY;
    }

    public void setEndY(int endY) {
        this.endY = endY;
    }

    public void updatePath() {
        path.reset();
        path.moveTo(origin.x, origin.y);
        path.lineTo(endX, endY);
        double angle = Math.atan2(endY - origin.y, endX - origin.x);
        float head = Math.max(10, paint.getStrokeWidth() * 4);
        path.moveTo(endX, endY);
        path.lineTo((float) (endX - head * Math.cos(angle - HEAD_ANGLE)), (float) (endY - head * Math.sin(angle - HEAD_ANGLE)));
        path.moveTo(endX, endY);
        path.lineTo((float) (endX - head * Math.cos(angle + HEAD_ANGLE)), (float) (endY - head * Math.sin(angle + HEAD_ANGLE)));
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }
}
