// A stand-in for the BaiJia live SDK's free-hand shape, not the SDK itself: its points and the path
// through them, smoothed with quadratic curves when asked.
package com.baijiahulian.livecore.ppt.whiteboard;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class DoodleShape extends WhiteboardShape {
    private ArrayList<Point> points = new ArrayList<>();
    private final Path path = new Path();

    public DoodleShape(Paint paint) {
        super(paint);
        paint.setStyle(Paint.Style.STROKE);
    }

    public ArrayList<Point> getPoints() {
        return points;
    }

    public void setPoints(ArrayList<Point> points) {
        this.points = points;
    }

    public void setPath(List<PointF> pathPoints, boolean smooth) {
        path.reset();
        if (pathPoints == null || pathPoints.isEmpty()) return;
        PointF first = pathPoints.get(0);
        path.moveTo(first.x, first.y);
        for (int i = 1; i < pathPoints.size(); i++) {
            PointF prev = pathPoints.get(i - 1);
            PointF p = pathPoints.get(i);
            if (smooth) {
                path.quadTo(prev.x, prev.y, (prev.x + p.x) / 2, (prev.y + p.y) / 2);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        if (smooth) {
            PointF last = pathPoints.get(pathPoints.size() - 1);
            path.lineTo(last.x, last.y);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }
}
