/*
 * Renders the camera preview with GL by driving a GLSurfaceView against another SurfaceView's
 * holder. The host forwards its surface callbacks and lifecycle here. On the GL thread,
 * onSurfaceCreated makes an external texture and the SurfaceTexture the camera writes into, builds
 * every filter, then tells the Renderer. Each requestRender draws the newest frame, turned a
 * quarter, through the last filter added, then lets the Renderer draw. mFilters is locked on both
 * threads, and the Renderer hand-off uses this object's lock, so a renderer set before or after
 * the surface exists hears onSurfaceCreated once for that surface.
 */
package com.zenvetia.ehr.opengl.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.view.SurfaceHolder;

import com.zenvetia.ehr.opengl.filter.Beauty;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renders the camera preview through GL onto a surface it does not own. The camera writes into the
 * SurfaceTexture made here; each new frame is drawn through the added filters onto the
 * SurfaceView whose holder was handed to surfaceCreated. The user hears about the GL surface
 * through its Renderer.
 */
public class TextureController implements GLSurfaceView.Renderer {

    /**
     * Kept in the order added; all are created, sized and destroyed together, but only the last
     * one draws. The list is changed from the caller's thread and read on the GL thread, hence its
     * lock.
     */
    private final List<Beauty> mFilters = new ArrayList<>();
    /**
     * Scratch 4x4 matrices reused each frame: the SurfaceTexture's transform, the quarter-turn
     * rotation, and their product handed to the filter.
     */
    private final float[] mTexMatrix = new float[16];
    private final float[] mDrawMatrix = new float[16];
    private final float[] mRotateMatrix = new float[16];

    private GLView mGLView;
    private Renderer mRenderer;
    private SurfaceTexture mTexture;
    /**
     * GL name of the external texture; 0 means there is none.
     */
    private int mTextureId;
    /**
     * Frame size handed to filters for their texel step; 0 until setDataSize.
     */
    private int mDataWidth;
    private int mDataHeight;
    /**
     * Last size from onSurfaceChanged, replayed to a renderer that arrives later.
     */
    private int mWindowWidth;
    private int mWindowHeight;
    /**
     * The GL surface exists; a renderer set after this still hears onSurfaceCreated.
     */
    private boolean mSurfaceReady;
    /**
     * Whether the current renderer has had onSurfaceCreated for the current surface;
     * onSurfaceChanged and onDrawFrame leave it out until then.
     */
    private boolean mRendererNotified;

    public TextureController(Context context) {
        mGLView = new GLView(context);
        // An OpenGL ES 2.0 context, which the GLES20 filter programs need; GLSurfaceView requires
        // this before setRenderer.
        mGLView.setEGLContextClientVersion(2);
        mGLView.setRenderer(this);
        // Frames are drawn only when requestRender is called, not continuously.
        mGLView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // Asks to keep the EGL context, and with it the texture and filter programs, across
        // onPause.
        mGLView.setPreserveEGLContextOnPause(true);
    }

    /**
     * Shares the preview SurfaceView's holder with the GL thread, which then creates its surface.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        // The GL thread reads the holder through getHolder when it makes its EGL surface, so the
        // preview's holder must be attached before it is told the surface exists.
        mGLView.attach(holder);
        mGLView.surfaceCreated(holder);
    }

    public void surfaceChanged(int width, int height) {
        mGLView.surfaceChanged(mGLView.getHolder(), 0, width, height);
    }

    public void surfaceDestroyed() {
        mGLView.surfaceDestroyed(mGLView.getHolder());
    }

    /**
     * Synchronized with notifyRendererCreated, so resetting the flag and checking readiness cannot
     * interleave with the GL thread's notification.
     */
    public synchronized void setRenderer(final Renderer renderer) {
        mRenderer = renderer;
        mRendererNotified = false;
        // Once the surface exists, onSurfaceCreated will not run again for it, so the notice is
        // queued on the GL thread; the renderer gets null for gl and config.
        if (mSurfaceReady) {
            mGLView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    notifyRendererCreated(null, null);
                }
            });
        }
    }

    public void addFilter(Beauty filter) {
        synchronized (mFilters) {
            mFilters.add(filter);
        }
        // Before the surface exists, onSurfaceCreated builds the filter with the others; after
        // that, building is queued on the GL thread because GL calls need its context.
        if (mSurfaceReady) {
            final Beauty added = filter;
            mGLView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    added.create();
                    added.setSize(mDataWidth, mDataHeight);
                }
            });
        }
    }

    /**
     * Size of the camera frames as shown, upright: width and height of the preview turned to
     * portrait.
     */
    public void setDataSize(int width, int height) {
        mDataWidth = width;
        mDataHeight = height;
        synchronized (mFilters) {
            for (Beauty filter : mFilters) {
                // Resizes the existing filters; a filter built later reads the stored size.
                filter.setSize(width, height);
            }
        }
    }

    /**
     * The texture the camera previews into; null until the GL surface has been created.
     */
    public SurfaceTexture getTexture() {
        return mTexture;
    }

    public void requestRender() {
        mGLView.requestRender();
    }

    public void onResume() {
        mGLView.onResume();
    }

    public void onPause() {
        mGLView.onPause();
    }

    public void destroy() {
        // Tells the renderer first, on the calling thread, so it can release the camera before the
        // texture the camera writes into is freed.
        final Renderer renderer = mRenderer;
        if (renderer != null) {
            renderer.onDestroy();
        }
        // GL objects can only be freed on the GL thread with the context current, so the cleanup
        // is queued there.
        mGLView.queueEvent(new Runnable() {
            @Override
            public void run() {
                synchronized (mFilters) {
                    for (Beauty filter : mFilters) {
                        filter.destroy();
                    }
                }
                // Nulling these makes onDrawFrame skip drawing, and a later onSurfaceCreated
                // starts fresh.
                if (mTexture != null) {
                    mTexture.release();
                    mTexture = null;
                }
                if (mTextureId != 0) {
                    GLES20.glDeleteTextures(1, new int[]{mTextureId}, 0);
                    mTextureId = 0;
                }
            }
        });
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Makes the external OES texture the camera frames land in; external textures accept only
        // CLAMP_TO_EDGE wrapping.
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        mTextureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // A new GL surface gets a new texture, and the old SurfaceTexture is released; the camera
        // then needs the new one from getTexture.
        if (mTexture != null) {
            mTexture.release();
        }
        mTexture = new SurfaceTexture(mTextureId);
        // Filters added before the surface existed are built here.
        synchronized (mFilters) {
            for (Beauty filter : mFilters) {
                filter.create();
                filter.setSize(mDataWidth, mDataHeight);
            }
        }
        // Readiness and the flag change together under the lock, so a renderer set from now on is
        // told either by this call or by its own queued event.
        synchronized (this) {
            mSurfaceReady = true;
            mRendererNotified = false;
        }
        notifyRendererCreated(gl, config);
    }

    private void notifyRendererCreated(GL10 gl, EGLConfig config) {
        Renderer renderer;
        synchronized (this) {
            // There is no renderer yet, or it has already been told about this surface.
            if (mRenderer == null || mRendererNotified) {
                return;
            }
            mRendererNotified = true;
            renderer = mRenderer;
        }
        // Called outside the lock, so the renderer's own setup does not block setRenderer.
        renderer.onSurfaceCreated(gl, config);
        // A surface that already has a size passes it on now, since onSurfaceChanged may have run
        // before this renderer was told.
        if (mWindowWidth > 0) {
            renderer.onSurfaceChanged(gl, mWindowWidth, mWindowHeight);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mWindowWidth = width;
        mWindowHeight = height;
        GLES20.glViewport(0, 0, width, height);
        Renderer renderer = mRenderer;
        // A renderer not yet told the surface exists is skipped; it gets this size from
        // notifyRendererCreated.
        if (renderer != null && mRendererNotified) {
            renderer.onSurfaceChanged(gl, width, height);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // There is no texture before the first surface or after destroy, so only the clear is
        // drawn.
        if (mTexture == null) {
            return;
        }
        // Latches the newest camera frame into the texture; this is a GL call and belongs on this
        // thread.
        mTexture.updateTexImage();
        mTexture.getTransformMatrix(mTexMatrix);
        // The sensor image is landscape; turning it a quarter about the texture centre shows it
        // upright in the portrait page.
        Matrix.setIdentityM(mRotateMatrix, 0);
        // Translating, rotating and translating back turns the coordinates about (0.5, 0.5): the
        // corner (0, 0) maps to (1, 0), so coordinates stay within 0 to 1.
        Matrix.translateM(mRotateMatrix, 0, 0.5f, 0.5f, 0f);
        Matrix.rotateM(mRotateMatrix, 0, 90f, 0f, 0f, 1f);
        Matrix.translateM(mRotateMatrix, 0, -0.5f, -0.5f, 0f);
        // mDrawMatrix = texMatrix × rotate, so each coordinate is rotated first and then put
        // through the SurfaceTexture's transform.
        Matrix.multiplyMM(mDrawMatrix, 0, mTexMatrix, 0, mRotateMatrix, 0);
        Beauty filter = null;
        synchronized (mFilters) {
            if (!mFilters.isEmpty()) {
                // Only the most recently added filter draws the frame; the earlier ones are built
                // and sized but not drawn.
                filter = mFilters.get(mFilters.size() - 1);
            }
        }
        if (filter != null) {
            filter.draw(mTextureId, mDrawMatrix);
        }
        Renderer renderer = mRenderer;
        if (renderer != null && mRendererNotified) {
            // The renderer draws after the filter, on top of the frame.
            renderer.onDrawFrame(gl);
        }
    }

    /**
     * A GLSurfaceView that is never laid out: it drives EGL on another view's surface by handing
     * out that view's holder.
     */
    private static class GLView extends GLSurfaceView {
        private SurfaceHolder mHolder;

        GLView(Context context) {
            super(context);
        }

        void attach(SurfaceHolder holder) {
            mHolder = holder;
        }

        @Override
        public SurfaceHolder getHolder() {
            // Uses the GLSurfaceView's own holder until attach is called.
            return mHolder != null ? mHolder : super.getHolder();
        }
    }
}
