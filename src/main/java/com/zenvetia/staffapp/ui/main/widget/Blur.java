/*
 * Blurs a bitmap on a worker thread with RenderScript's intrinsic blur and hands the result to a
 * callback on the main thread. Callers create an instance, call setParams, then call execute. The
 * worker reads the stored fields only when it runs, so parameters must be set first. Each execute
 * builds a fresh thread if the previous one was already started, because a Java Thread can run
 * only once.
 */
package com.zenvetia.staffapp.ui.main.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * 图像模糊算法
 * Usage:
 * 1.创建实例
 * 2.setParams
 * 3.execute
 */
public class Blur {

    public interface Callback {
        void onBlurred(Bitmap bitmap);
    }


    private Callback callback;
    private Context context;
    private Bitmap sourceBitmap;
    private float radius;

    private Thread thread;

    public Blur() {
        initThread();
    }

    /**
     * Builds the worker, which blurs off the main thread and then posts the callback through a
     * main-looper Handler so the receiver can touch views. With no callback set, the result is
     * dropped.
     */
    private void initThread() {
        thread =  new Thread(new Runnable() {
            @Override
            public void run() {

                final Bitmap b = blurBitmap(context, sourceBitmap, radius);

                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        if(callback != null) {
                            callback.onBlurred(b);
                        }
                    }
                });

            }
        });
    }

    public void setParams(Callback callback, Context c, Bitmap sourceBitmap, float radius) {
        this.callback = callback;
        this.context = c;
        this.sourceBitmap = sourceBitmap;
        this.radius = radius;
    }

    public void execute() {
        // Thread.start on a thread that has already started throws IllegalThreadStateException, so
        // any state other than NEW gets a new thread.
        if (thread.getState() != Thread.State.NEW) {
            initThread();
        }
        thread.start();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private Bitmap blurBitmap(Context c, Bitmap sourceBitmap, float radius) {

        // This check runs on the worker thread, so the exception ends that thread and the callback
        // is never called. execute itself does not throw it.
        if(c == null || sourceBitmap == null) {
            throw new IllegalArgumentException("have not called setParams() before call execute()");
        }

        final float BITMAP_SCALE = 0.4f;
        // The blur runs on a 40% copy: a 1000×500 source becomes 400×200, and the bitmap returned
        // is that smaller size.
        final int width = Math.round(sourceBitmap.getWidth() * BITMAP_SCALE);
        final int height = Math.round(sourceBitmap.getHeight() * BITMAP_SCALE);

        // Create a bitmap that is 40% the size
        Bitmap bitmap = Bitmap.createScaledBitmap(sourceBitmap, width, height, false);
        // This copy is the output target, and its pixels are overwritten by copyTo.
        Bitmap destBitmap = Bitmap.createBitmap(bitmap);

        RenderScript script = RenderScript.create(c);
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(script, Element.U8_4(script));
        Allocation in = Allocation.createFromBitmap(script, bitmap);
        Allocation out = Allocation.createFromBitmap(script, destBitmap);

        // ScriptIntrinsicBlur accepts radii above 0 and up to 25, and other values make setRadius
        // throw.
        blur.setRadius(radius);
        blur.setInput(in);
        blur.forEach(out);
        out.copyTo(destBitmap);

        // The native RenderScript resources are released once the pixels have been copied out.
        in.destroy();
        out.destroy();
        blur.destroy();
        script.destroy();

        return destBitmap;
    }
}
