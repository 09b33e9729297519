/*
 * Supplies the SurfaceView whose holder RecordWaveCanvas locks and draws into. It registers itself
 * as its own holder callback but ignores every surface lifecycle event, so drawing relies on
 * lockCanvas returning a canvas.
 */
package com.zenvetia.imkitsdk.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class RecordWaveView extends SurfaceView implements SurfaceHolder.Callback {
    public SurfaceHolder holder;

    public RecordWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        holder = getHolder();
        holder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }
}
