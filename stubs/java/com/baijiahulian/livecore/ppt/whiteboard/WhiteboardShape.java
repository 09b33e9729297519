// A stand-in for the BaiJia live SDK's whiteboard shape, not the SDK itself: a shape with its
// paint and origin that draws itself on a canvas.
package com.baijiahulian.livecore.ppt.whiteboard;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

public abstract class WhiteboardShape {
    public String id;
    public String number;
    protected final Paint paint;
    protected Point origin = new Point();

    protected WhiteboardShape(Paint paint) {
        this.paint = paint;
    }

    public Paint getPaint() {
        return paint;
    }

    public Point getOrigin() {
        return origin;
    }

    public void setOrigin(Point origin) {
        this.origin = origin;
    }

    public abstract void draw(Canvas canvas);
}
