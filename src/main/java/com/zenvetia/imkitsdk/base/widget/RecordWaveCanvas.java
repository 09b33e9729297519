/*
 * Renders a scrolling audio level waveform onto the surface of a RecordWaveView. start binds the
 * view and enables drawing, and initPaint must run before a frame is drawn. Each submitSamples
 * call throttles, trims the shared sample list to what fits across the width, copies it, and hands
 * the copy to drawWave. drawWave draws one mirrored vertical line per sample.
 */
package com.zenvetia.imkitsdk.base.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Date;

public class RecordWaveCanvas {
    public boolean running = false;
    public SurfaceView surfaceView;
    public int verticalPadding = 42;
    public int pointStep = 100;
    public int amplitudeScale = 1;
    public int rightPadding = 5;
    public int margin = 5;
    public int refreshInterval = 5;
    public long lastUpdateTime;
    public float pointSpacing = 0.2f;
    public Paint paint;

    public void start(RecordWaveView view) {
        running = true;
        surfaceView = view;
    }

    public void initPaint() {
        paint = new Paint();
        paint.setColor(Color.rgb(255, 255, 255));
        paint.setStrokeWidth(4);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.FILL);
    }

    public void submitSamples(ArrayList<Short> volumes) {
        long now = new Date().getTime();
        // Calls closer together than refreshInterval milliseconds are skipped.
        if (now - lastUpdateTime < refreshInterval) return;

        ArrayList<Short> cutedVolumes;
        // Locks the caller's list, so trimming and copying exclude writers synchronized on the
        // same list; the oldest samples are removed from that list for good.
        synchronized (volumes) {
            if (volumes.size() == 0) return;
            // Example: width 1010, rightPadding 5 and pointSpacing 25 keep at most 40 samples.
            while (volumes.size() > 0 && (volumes.size() > (surfaceView.getWidth() - rightPadding) / pointSpacing)) {
                volumes.remove(0);
            }
            cutedVolumes = (ArrayList<Short>) volumes.clone();
        }
        drawWave(cutedVolumes, surfaceView.getHeight() / 2);
        lastUpdateTime = new Date().getTime();
    }

    public void stop() {
        running = false;
    }

    public void drawWave(ArrayList<Short> volumes, int baseLine) {
        // Integer division gives 16000/100/4 = 40 slots, so a width of 1010 yields (1010-5-5)/40 =
        // 25 pixels per sample; this runs even when stopped.
        pointSpacing = (this.surfaceView.getWidth() - rightPadding - margin) / (16000 / pointStep / 4);
        if (!running) return;
        // Maps the full short range onto the height minus padding; a height of 200 gives 32767/158
        // = 207.
        amplitudeScale = 32767 / (this.surfaceView.getHeight() - verticalPadding);
        SurfaceHolder holder = surfaceView.getHolder();
        Rect rect = new Rect(0, 0, surfaceView.getWidth(), surfaceView.getHeight());
        Canvas canvas = holder.lockCanvas(rect);
        if (canvas == null) return;
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        for (int i = 0; i < volumes.size(); i++) {
            // With baseLine at mid-height, v and y = height - v mirror each other: sample 2070 at
            // height 200 draws from 110 to 90, both clamped to [21, 178].
            float v = baseLine + volumes.get(i) / amplitudeScale;
            float x = i * pointSpacing;
            if (surfaceView.getWidth() - i * pointSpacing <= rightPadding) {
                x = surfaceView.getWidth() - rightPadding;
            }
            float y = this.surfaceView.getHeight() - v;
            if (v < verticalPadding / 2) v = verticalPadding / 2;
            if (v > this.surfaceView.getHeight() - verticalPadding / 2 - 1)
                v = this.surfaceView.getHeight() - verticalPadding / 2 - 1;
            if (y < verticalPadding / 2) y = verticalPadding / 2;
            if (y > this.surfaceView.getHeight() - verticalPadding / 2 - 1)
                y = this.surfaceView.getHeight() - verticalPadding / 2 - 1;
            canvas.drawLine(x, v, x, y, paint);
        }
        this.surfaceView.getHolder().unlockCanvasAndPost(canvas);
    }
}
