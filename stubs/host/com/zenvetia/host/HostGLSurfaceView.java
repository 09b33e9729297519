/*
 * Part of the Robolectric host, not of the app: a stand-in for GLSurfaceView's GL thread. A JVM has no
 * EGL display, so no context or window surface is made; the renderer is called on one GL thread of
 * its own, as on a phone: onSurfaceCreated and onSurfaceChanged when the view's surface comes and
 * changes, onDrawFrame on each requestRender, queued events in order.
 */
package com.zenvetia.host;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Implements(GLSurfaceView.class)
public class HostGLSurfaceView extends ShadowGLSurfaceView {

    private GLSurfaceView.Renderer renderer;
    private ExecutorService glThread;
    private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
    private volatile boolean hasSurface;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        glThread = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "GLThread (host)");
            thread.setDaemon(true);
            return thread;
        });
    }

    @Implementation
    protected void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    @Implementation
    protected int getRenderMode() {
        return renderMode;
    }

    @Implementation
    protected void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        run(() -> renderer.onSurfaceCreated(null, null));
    }

    @Implementation
    protected void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        run(() -> renderer.onSurfaceChanged(null, width, height));
    }

    @Implementation
    protected void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Implementation
    protected void requestRender() {
        if (hasSurface) {
            run(() -> renderer.onDrawFrame(null));
        }
    }

    @Implementation
    protected void queueEvent(Runnable event) {
        run(event);
    }

    private void run(Runnable work) {
        if (glThread != null) {
            glThread.execute(work);
        }
    }
}
