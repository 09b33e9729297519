/*
 * Part of the Robolectric host, not of the app: a stand-in for the display's side of a TextureView.
 * On a phone a TextureView in a shown window gets its SurfaceTexture when it is first drawn, and its
 * listener hears onSurfaceTextureAvailable with the view's size; a JVM draws no hardware layer, so
 * the surface comes once the attached view is laid out with a size. Size changes and the surface's
 * end on detaching run as the framework has them.
 */
package com.zenvetia.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTextureView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(TextureView.class)
public class HostTextureView extends ShadowTextureView {

    @RealObject
    private TextureView view;

    @Implementation
    protected void onAttachedToWindow() {
        reflector(TextureViewReflector.class, view).onAttachedToWindow();
        showSurface();
    }

    @Implementation
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        if (view.getSurfaceTexture() != null) {
            reflector(TextureViewReflector.class, view).onSizeChanged(width, height, oldWidth, oldHeight);
        } else {
            showSurface();
        }
    }

    private void showSurface() {
        if (view.getSurfaceTexture() != null || !view.isAttachedToWindow()
                || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        SurfaceTexture surface = new SurfaceTexture(false);
        view.setSurfaceTexture(surface);
        TextureView.SurfaceTextureListener listener = view.getSurfaceTextureListener();
        if (listener != null) {
            listener.onSurfaceTextureAvailable(surface, view.getWidth(), view.getHeight());
        }
    }

    @ForType(TextureView.class)
    interface TextureViewReflector {

        @Direct
        void onAttachedToWindow();

        @Direct
        void onSizeChanged(int width, int height, int oldWidth, int oldHeight);
    }
}
