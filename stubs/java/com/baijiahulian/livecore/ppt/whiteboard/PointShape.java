// A stand-in for the BaiJia live SDK's laser-pointer shape, not the SDK itself: a dot at the origin.
package com.baijiahulian.livecore.ppt.whiteboard;

import android.graphics.Canvas;
import android.graphics.Paint;

public class PointShape extends WhiteboardShape {
    private static final float RADIUS = 8f;

    public PointShape(Paint paint) {
        super(paint);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawCircle(origin.x, origin.y, RADIUS, paint);
    }
}
