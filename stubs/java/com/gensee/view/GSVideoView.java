/*
 * A stand-in for the Gensee SDK (com.gensee), not that SDK: only the members this app calls, written from its callers; it lets the app's screens run without the Gensee service.
 */
package com.gensee.view;

public class GSVideoView extends android.view.View {
    public GSVideoView(android.content.Context context) {
        super(context);
    }

    public GSVideoView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    private android.graphics.Bitmap frame;

    /** Shows one video frame (RGB bytes of width x height). */
    public void onReceiveFrame(byte[] data, int width, int height) {
        if (data == null || width <= 0 || height <= 0 || data.length < width * height * 4) {
            return;
        }
        frame = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        frame.copyPixelsFromBuffer(java.nio.ByteBuffer.wrap(data));
        postInvalidate();
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        super.onDraw(canvas);
        if (frame != null) {
            canvas.drawBitmap(frame, null, new android.graphics.Rect(0, 0, getWidth(), getHeight()), null);
        }
    }
}
