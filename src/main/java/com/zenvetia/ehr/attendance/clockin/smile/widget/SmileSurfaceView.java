/*
 * Camera preview surface that hands camera creation, surface lifecycle events and every preview
 * frame to one OnSurfaceListener. The listener must be set before restartCamera. restartCamera
 * releases any open camera, asks the listener for a new one, sizes a single frame buffer from its
 * preview settings and starts a buffered preview. Frames then cycle through that one buffer:
 * doStartPreview queues it, and onPreviewFrame hands it to the listener and queues it again.
 * releaseCamera and startPreview route their bodies through CatchExceptionAspectJ with closures
 * whose run methods call doReleaseCamera and doStartPreview.
 */
package com.zenvetia.ehr.attendance.clockin.smile.widget;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zenvetia.core.aop.exception.CatchException;
import com.zenvetia.core.aop.exception.CatchExceptionAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SmileSurfaceView extends SurfaceView implements
        SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera mCamera;
    private SurfaceHolder mHolder;

    private OnSurfaceListener mOnSurfaceListener;

    /**
     * Preview frame size read from the camera in openCamera and passed with each frame; this is
     * not the surface size.
     */
    private int mWidth, mHeight;

    private int mFormat;

    public SmileSurfaceView(Context context) {
        this(context, null);
    }

    public SmileSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmileSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreate();
    }

    private void onCreate() {
        mHolder = getHolder();
        mHolder.addCallback(this);
    }

    /**
     * Returns true only when the listener supplied a camera. With no listener, the previous camera
     * is still released and false is returned. Any exception is printed and also gives false,
     * leaving cache unchanged.
     */
    private boolean openCamera(boolean faceBack) {
        try {
            if (mCamera != null) {
                releaseCamera();
            }
            if (mOnSurfaceListener != null) {
                mCamera = mOnSurfaceListener.initCamera(faceBack);
            }
            if (mCamera != null) {
                Camera.Size size = mCamera.getParameters().getPreviewSize();
                mWidth = size.width;
                mHeight = size.height;
                mFormat = mCamera.getParameters().getPreviewFormat();
                //设置buffer大小
                int mFrameSize = size.width * ImageFormat.getBitsPerPixel(mFormat) / 8 * mHeight;
                cache = new byte[mFrameSize];
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // Passes the surface's own format and size, which can differ from the preview size in
        // mWidth and mHeight.
        if (mOnSurfaceListener != null) {
            mOnSurfaceListener.onChanged(format, width, height);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        if (mOnSurfaceListener != null) {
            mOnSurfaceListener.onCreated(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mOnSurfaceListener != null) {
            mOnSurfaceListener.onDestroyed(holder);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (mOnSurfaceListener != null) {
            // width and height are the preview size captured in openCamera.
            mOnSurfaceListener.onPreview(data, mWidth, mHeight);
        }
        if (mCamera != null) {
            // With a buffered callback, frames are delivered only into queued buffers. Returning
            // the single buffer once the listener has read it lets the next frame arrive.
            mCamera.addCallbackBuffer(data);
        }
    }

    /**
     * Preview starts only when a camera was opened and a listener exists; otherwise no preview
     * runs.
     */
    public void restartCamera(boolean faceBack) {
        boolean hasFace = openCamera(faceBack);
        if (hasFace) {
            if (mOnSurfaceListener != null) startPreview();
        }
    }

    /**
     * The single frame buffer shared by doStartPreview and onPreviewFrame; replaced on each
     * successful openCamera.
     */
    byte[] cache = null;

    /**
     * Static join point descriptors for the two advised methods, filled once in the static
     * initializer and used to build each call's JoinPoint.
     */
    private static JoinPoint.StaticPart releaseCameraJoinPoint = null;
    private static JoinPoint.StaticPart startPreviewJoinPoint = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("SmileSurfaceView.java", SmileSurfaceView.class);
        releaseCameraJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "releaseCamera",
                        "com.zenvetia.ehr.attendance.clockin.smile.widget.SmileSurfaceView",
                        "", "", "", "void"), 128);
        startPreviewJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "startPreview",
                        "com.zenvetia.ehr.attendance.clockin.smile.widget.SmileSurfaceView",
                        "", "", "", "void"), 139);
    }

    @CatchException
    public void releaseCamera() {
        // The release steps live in doReleaseCamera and are reached through the
        // SmileSurfaceView$AjcClosure1 handed to the aspect with this view and the join point.
        JoinPoint joinPoint = Factory.makeJP(releaseCameraJoinPoint, this, this);
        CatchExceptionAspectJ aspectJ = CatchExceptionAspectJ
                .aspectOf();
        Object[] states = new Object[]{this, joinPoint};
        aspectJ.throwException(new SmileSurfaceView$AjcClosure1(states)
                .linkClosureAndJoinPoint(69648));
    }

    static final void doReleaseCamera(SmileSurfaceView surfaceView, JoinPoint joinPoint) {
        // The callback is detached before stopPreview and release; nulling the field makes later
        // startPreview, stopPreview and openCamera calls treat the camera as gone.
        if (surfaceView.mCamera != null) {
            surfaceView.mCamera.setPreviewCallbackWithBuffer(null);
            surfaceView.mCamera.addCallbackBuffer(null);
            surfaceView.mCamera.stopPreview();
            surfaceView.mCamera.release();
            surfaceView.mCamera = null;
        }
    }

    @CatchException
    public void startPreview() {
        // Same routing as releaseCamera, through SmileSurfaceView$AjcClosure3 to doStartPreview.
        JoinPoint joinPoint = Factory.makeJP(startPreviewJoinPoint, this, this);
        CatchExceptionAspectJ aspectJ = CatchExceptionAspectJ
                .aspectOf();
        Object[] states = new Object[]{this, joinPoint};
        aspectJ.throwException(new SmileSurfaceView$AjcClosure3(states)
                .linkClosureAndJoinPoint(69648));
    }

    static final void doStartPreview(SmileSurfaceView surfaceView, JoinPoint joinPoint) {
        if (surfaceView.mCamera != null) {
            // The buffer is queued before the callback is registered and the preview started; with
            // setPreviewCallbackWithBuffer, no frames arrive unless a buffer is queued.
            surfaceView.mCamera.addCallbackBuffer(surfaceView.cache);
            surfaceView.mCamera.setPreviewCallbackWithBuffer(surfaceView);
            surfaceView.mCamera.startPreview();
        }
    }

    /**
     * Stops frames and the preview but keeps the camera open, calling the camera directly rather
     * than through the aspect; startPreview re-queues cache to resume.
     */
    public void stopPreview() {
        if (mCamera == null) {
            return;
        }
        mCamera.addCallbackBuffer(null);
        mCamera.setPreviewCallbackWithBuffer(null);
        mCamera.stopPreview();
    }

    /**
     * The camera this view holds, or null before opening and after release.
     */
    public Camera getCamera() {
        return mCamera;
    }

    public void setOnCameraListener(OnSurfaceListener onSurfaceListener) {
        this.mOnSurfaceListener = onSurfaceListener;
    }

    /**
     * Callbacks the host implements: initCamera returns the camera to use, or null. onPreview
     * receives the single buffer that is queued again as soon as it returns, so data must be
     * copied if kept.
     */
    public interface OnSurfaceListener {
        /**
         * 相机初始化
         */
        Camera initCamera(boolean faceBack);

        /**
         * Surface创建
         */
        void onCreated(SurfaceHolder holder);

        /**
         * 清理释放
         */
        void onDestroyed(SurfaceHolder holder);

        /**
         * 预览
         */
        void onPreview(byte[] data, int width, int height);

        /**
         * 改变
         */
        void onChanged(int format, int width, int height);
    }

}
