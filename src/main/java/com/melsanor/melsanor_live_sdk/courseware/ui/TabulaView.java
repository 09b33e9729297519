/*
 * Holds the whiteboard traces of one courseware page, keyed by trace id, and redraws whenever the
 * set or the scale changes. setPage replaces the whole set, addTrace inserts or overwrites one
 * trace, and addEraseTrace removes traces by id. onDraw scales every point from page coordinates
 * to view pixels; it draws text traces as a label at their first point and all other traces as
 * round-capped polylines.
 */
package com.melsanor.melsanor_live_sdk.courseware.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.EraseTrace;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Page;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Point;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Trace;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The whiteboard over a courseware page: draws the traces of the page (strokes, and text for
 * traces that carry text), scaled from the page's canvas to this view.
 */
public class TabulaView extends View {

    /**
     * Keeps insertion order, so traces paint in the order they were first added and later ones
     * draw on top; putting an existing id again replaces the trace but keeps its place.
     */
    private final Map<Integer, Trace> traces = new LinkedHashMap<>();
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float ratio = 1f;
    /**
     * 0 means unset, and onDraw then scales y by ratio, the same as x.
     */
    private float yRatio;
    private float textRatio = 1f;

    public TabulaView(Context context) {
        this(context, null);
    }

    public TabulaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /** Shows the traces of page; ratio is this view's width over the page's canvas width. */
    public void setPage(Page page, float ratio) {
        this.ratio = ratio;
        traces.clear();
        if (page != null && page.getTraces() != null) {
            // The page's traces are copied into this map, so later adds and erases here leave the
            // page's own map untouched.
            traces.putAll(page.getTraces());
        }
        invalidate();
    }

    public void initTabula(Page page, float ratio) {
        setPage(page, ratio);
    }

    public void setyRatio(float yRatio) {
        this.yRatio = yRatio;
        invalidate();
    }

    public void setTextRatio(float textRatio) {
        this.textRatio = textRatio;
        invalidate();
    }

    public void addTrace(Trace trace) {
        traces.put(trace.getiId(), trace);
        invalidate();
    }

    public void drawTrace(Trace trace) {
        addTrace(trace);
    }

    public void addEraseTrace(EraseTrace eraseTrace) {
        if (eraseTrace.getTraceIds() != null) {
            for (int id : eraseTrace.getTraceIds()) {
                traces.remove(id);
            }
        }
        invalidate();
    }

    public void removeTrace(EraseTrace eraseTrace) {
        addEraseTrace(eraseTrace);
    }

    public void refresh() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float sx = ratio;
        // Example: point (200, 100) with ratio 0.5 and yRatio 0 draws at (100, 50); with yRatio
        // 0.4 it draws at (100, 40).
        float sy = yRatio > 0 ? yRatio : ratio;
        for (Trace trace : traces.values()) {
            Point[] points = trace.getPoints();
            if (points == null || points.length == 0) {
                continue;
            }
            int color = (int) trace.getiColor();
            // Colors with zero alpha are forced opaque, so 0x00FF0000 draws as 0xFFFF0000 instead
            // of being invisible.
            if (Color.alpha(color) == 0) {
                color |= 0xFF000000;
            }
            if (trace.getsText() != null && !trace.getsText().isEmpty()) {
                textPaint.setColor(color);
                // Font size is floored at 1, then scaled by the x ratio and textRatio; size 20
                // with ratio 0.5 and textRatio 1 gives 10 px. The first point is the text
                // baseline.
                textPaint.setTextSize(Math.max(1, trace.getFontSize()) * sx * textRatio);
                canvas.drawText(trace.getsText(), points[0].getX() * sx, points[0].getY() * sy, textPaint);
                continue;
            }
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(Math.max(1, trace.getPenWidth()) * sx);
            path.reset();
            path.moveTo(points[0].getX() * sx, points[0].getY() * sy);
            for (int i = 1; i < points.length; i++) {
                path.lineTo(points[i].getX() * sx, points[i].getY() * sy);
            }
            // A one-point path has no length, so it is drawn as a point; the round cap shows it as
            // a dot as wide as the pen.
            if (points.length == 1) {
                canvas.drawPoint(points[0].getX() * sx, points[0].getY() * sy, strokePaint);
            } else {
                canvas.drawPath(path, strokePaint);
            }
        }
    }
}
