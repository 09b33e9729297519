/*
 * Drives the camera for face clock-in. It opens and configures the camera, routes the preview
 * through a TextureController with a beauty filter, forwards preview frames to an OnCameraListener
 * and saves captured photos as JPEG files. The SmileSurfaceView given to setSurfaceView holds the
 * Camera object; this class supplies it through initCamera and asks the view to restart, stop or
 * release it. On each frame a background brightness check updates a four-sample history and
 * reports dark or not on the UI thread. An orientation listener, enabled in the constructor and
 * disabled in destroyBeauty, keeps mCameraRotation current for rotating saved photos.
 */
package com.zenvetia.ehr.attendance.clockin.smile.engine;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.zenvetia.core.ui.semi.utils.ScreenUtil;
import com.zenvetia.core.util.CameraHelper;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.ThreadHelper;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.ehr.attendance.clockin.smile.utils.SmileFileUtil;
import com.zenvetia.ehr.attendance.clockin.smile.utils.SmileOutputStream;
import com.zenvetia.ehr.attendance.clockin.smile.utils.SmileSizeUtil;
import com.zenvetia.ehr.attendance.clockin.smile.widget.SmileSurfaceView;
import com.zenvetia.ehr.opengl.camera.Renderer;
import com.zenvetia.ehr.opengl.camera.TextureController;
import com.zenvetia.ehr.opengl.filter.Beauty;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SmileCameraEngine implements SmileSurfaceView.OnSurfaceListener, Camera.PictureCallback, Renderer {

    /**
     * Internal facing codes, which are the reverse of CameraInfo's values, where
     * CAMERA_FACING_BACK is 0 and CAMERA_FACING_FRONT is 1.
     */
    private static final int FRONT = 0;
    private static final int BACK = 1;

    private final Activity mActivity;
    private OnCameraListener mCameraListener;

    /**
     * Chooses the preview size target in setCameraParameters: full screen, or a square of 5/8 of
     * the screen width.
     */
    private boolean isFullScreenLayout;
    /**
     * Preview size actually set on the camera; setPreviewLight also uses it to validate frame
     * length, and setBeautyTexture passes it to the controller.
     */
    private int mPreviewHeight;
    private int mPreviewWidth;
    /**
     * True when a face is already registered; it selects the preview size strategy, the output
     * file and the darkness threshold.
     */
    private boolean isRegistered;
    /**
     * Screen rotation in degrees, one of 0, 90, 180 or 270, and the rotation derived from it for
     * saved photos; see updateCameraOrientation.
     */
    private int mScreenRotation;
    private int mCameraRotation;
    /**
     * FRONT or BACK for the camera currently open.
     */
    private int mCameraType;
    private SmileSurfaceView mSurfaceView;

    //光线检测
    private long lastRecordTime = System.currentTimeMillis();
    /**
     * Next slot to write in darkList, wrapped with a modulo before each use.
     */
    private int darkIndex = 0;
    /**
     * Ring of the last four average brightness values. Starting every slot at 255 means four dark
     * samples are needed before darkness is first reported.
     */
    private long[] darkList = {255, 255, 255, 255};
    /**
     * Minimum milliseconds between two brightness samples.
     */
    private int scanInterval = 500;
    /**
     * A sample counts as dark at or below these values; the recognize value applies when
     * isRegistered is true, the register value otherwise.
     */
    private int mRegisterDarkValue = 70;
    private int mRecognizeDarkValue = 70;

    private TextureController mController;
    private OrientationEventListener orientationEventListener;

    /**
     * The orientation listener starts here at once, so destroyBeauty must be called to disable it.
     */
    public SmileCameraEngine(Activity activity, OnCameraListener listener, boolean isFullScreenLayout) {
        this.mCameraListener = listener;
        this.isFullScreenLayout = isFullScreenLayout;
        this.mActivity = activity;

        mController = new TextureController(mActivity);

        initOrientationListener();
    }

    /**
     * Opens the requested camera, falling back to the other one, then configures parameters and
     * the beauty texture. The front camera is only tried when more than one camera exists. If no
     * camera opens or any step throws, it reports the error to the listener and returns null.
     */
    @Override
    public Camera initCamera(boolean isFront) {
        Camera camera = null;
        int cameraId;

        int cameraNumber = Camera.getNumberOfCameras();

        if (isFront && cameraNumber > 1) {
            cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
        } else {
            cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
        }

        try {
            camera = Camera.open(cameraId);
            if (null == camera) {
                // Flips the id between 0 and 1 to try the other camera.
                cameraId = cameraId ^ 1;
                camera = Camera.open(cameraId);

                if (null == camera) {
                    if (null != mCameraListener) {
                        mCameraListener.onCameraError("请检查相机权限是否开启，开启后重新进入");
                    }
                    return null;
                } else {
                    // The fallback opened the opposite camera, so the recorded type is the
                    // opposite of the one requested.
                    mCameraType = isFront && cameraNumber > 1 ? BACK : FRONT;
                }
            } else {
                // Records the facing that was requested and actually opened.
                mCameraType = !isFront || cameraNumber <= 1 ? BACK : FRONT;
            }

            setCameraParameters(camera, isFullScreenLayout);
            setBeautyParameters(camera);
        } catch (Exception e) {
            // Releases a camera that opened but failed during configuration, so it is not left
            // held.
            if (null != camera) {
                camera.release();
            }
            if (null != mCameraListener) {
                mCameraListener.onCameraError("请检查相机权限是否开启，开启后重新进入");
            }
            return null;
        }

        return camera;
    }

    /**
     * Adds the filter at most once, then binds the camera preview to the controller's texture.
     */
    private void setBeautyParameters(Camera camera) {
        if (mController != null) {
            onFilterSet(mController);
        }
        setBeautyTexture(camera);
    }

    /**
     * Prevents a second Beauty filter from being added, because initCamera runs again on every
     * camera restart.
     */
    boolean isFilterAdded = false;

    private void onFilterSet(TextureController controller) {
        if (isFilterAdded) {
            return;
        }
        isFilterAdded = true;
        Beauty beauty = new Beauty(mActivity.getResources());
        beauty.setFlag(3);
        controller.addFilter(beauty);
    }

    /**
     * The preview goes into the controller's SurfaceTexture, and each new frame requests a render.
     * If the texture or camera is missing, the permission error is reported instead.
     */
    private void setBeautyTexture(Camera camera) {
        mController.setDataSize(mPreviewHeight, mPreviewWidth);

        try {
            if (mController.getTexture() == null || camera == null) {
                if (mCameraListener != null) {
                    mCameraListener.onCameraError("请检查相机权限是否开启，开启后重新进入");
                }
                return;
            }
            camera.setPreviewTexture(mController.getTexture());
            mController.getTexture().setOnFrameAvailableListener(new
                                                                         SurfaceTexture.OnFrameAvailableListener() {
                                                                             @Override
                                                                             public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                                                                                 mController.requestRender();
                                                                             }
                                                                         });
        } catch (IOException e) {
            e.printStackTrace();
            if (mCameraListener != null) {
                mCameraListener.onCameraError("请检查相机权限是否开启，开启后重新进入");
            }
        }
    }

    /**
     * Registers this engine as the controller's renderer, so the GL callbacks onSurfaceCreated and
     * onDestroy below arrive here.
     */
    @Override
    public void onCreated(SurfaceHolder holder) {
        mController.surfaceCreated(holder);
        mController.setRenderer(this);
    }

    /**
     * Recomputes the photo rotation from the last screen rotation before resizing the controller's
     * output.
     */
    @Override
    public void onChanged(int format, int width, int height) {
        updateCameraOrientation(mScreenRotation);
        if (mController != null) {
            mController.surfaceChanged(width, height);
        }
    }

    @Override
    public void onDestroyed(SurfaceHolder holder) {
        if (mController != null) {
            mController.surfaceDestroyed();
        }
    }

    /**
     * When a listener is set, each frame queues a brightness check on a background thread and then
     * goes to the listener synchronously on the calling thread. setPreviewLight throttles itself,
     * so most queued checks return at once.
     */
    @Override
    public void onPreview(final byte[] data, int width, int height) {
        if (mCameraListener != null) {
            ThreadHelper.runOnBackground(new Runnable() {
                @Override
                public void run() {
                    SmileCameraEngine.this.setPreviewLight(data);
                }
            });
            mCameraListener.onFrame(data, width, height);
        }
    }

    /**
     * Must be called before any camera use, because every Camera access and restart is delegated
     * to this view.
     */
    public void setSurfaceView(SmileSurfaceView surfaceView) {
        this.mSurfaceView = surfaceView;
        this.mSurfaceView.setOnCameraListener(this);
    }

    public void setRegistered(boolean isRegistered) {
        this.isRegistered = isRegistered;
    }

    /**
     * Stores the layout mode and reopens the current camera, so setCameraParameters recomputes the
     * sizes.
     */
    public void updateCameraParameters(boolean isFullScreenLayout) {
        this.isFullScreenLayout = isFullScreenLayout;
        restartCamera(mCameraType == FRONT);
    }

    /**
     * Sets NV21 preview format, preview and picture sizes and focus mode, then applies them in one
     * setParameters call. Any exception is reported to the listener rather than thrown.
     */
    private void setCameraParameters(Camera camera, boolean isFullScreenLayout) {
        try {
            updateCameraOrientation(mScreenRotation);

            setCameraDisplayOrientation(camera);

            Camera.Parameters param = camera.getParameters();
            param.setPreviewFormat(ImageFormat.NV21);

            // Target preview size: full screen uses the real height by the real width; otherwise
            // it is a square of 5/8 of the width, so a width of 1080 gives 675 by 675. A supported
            // size returned below replaces this target.
            mPreviewWidth = isFullScreenLayout ? ScreenUtil.getRealScreenHeight(mActivity) : ScreenUtil.getRealScreenWidth(mActivity) * 5 / 8;//预览的宽高，注意，手机自身是有旋转角度的
            mPreviewHeight = isFullScreenLayout ? ScreenUtil.getRealScreenWidth(mActivity) : ScreenUtil.getRealScreenWidth(mActivity) * 5 / 8;

            Camera.Size optimalPreviewSize;
            // A registered user in full screen first tries getPopularSize, and falls back to
            // calculatePerfectSize if that returns null.
            if (isRegistered && this.isFullScreenLayout) {
                optimalPreviewSize = SmileSizeUtil.getPopularSize(param.getSupportedPreviewSizes());
                if (optimalPreviewSize == null) {
                    optimalPreviewSize = SmileSizeUtil.calculatePerfectSize(param.getSupportedPreviewSizes(), mPreviewWidth, mPreviewHeight);
                }
            } else {
                optimalPreviewSize = SmileSizeUtil.calculatePerfectSize(param.getSupportedPreviewSizes(), mPreviewWidth, mPreviewHeight);
            }

            if (optimalPreviewSize != null) {
                mPreviewWidth = optimalPreviewSize.width;
                mPreviewHeight = optimalPreviewSize.height;
            }

            param.setPreviewSize(mPreviewWidth, mPreviewHeight);
            L.i("SmileCameraEngine setPreviewSize: " + mPreviewWidth + " : " + mPreviewHeight);
            // Picture size goes through three fallbacks: the preset size, then the best matched
            // minimum size for 0.75 and 480, then calculatePerfectSize against the screen height
            // and width.
            Camera.Size optimalPictureSize = SmileSizeUtil.getPreSetSize(camera, param.getSupportedPictureSizes());
            if (optimalPictureSize == null) {
                optimalPictureSize = SmileSizeUtil.getBestMatchedMinSize(param.getSupportedPictureSizes(), 0.75f, 480);
            }
            if (optimalPictureSize == null)
                optimalPictureSize = SmileSizeUtil.calculatePerfectSize(param.getSupportedPictureSizes(), ScreenUtil.getRealScreenHeight(mActivity), ScreenUtil.getRealScreenWidth(mActivity));

            param.setPictureSize(optimalPictureSize.width, optimalPictureSize.height);
            L.i("SmileCameraEngine setPictureSize: " + optimalPictureSize.width + " : " + optimalPictureSize.height);
            configAutoFocus(param);

            camera.setParameters(param);
        } catch (Exception e) {
            e.printStackTrace();
            String error = "请检查相机权限是否开启，开启后重新进入";
            // Keeps the permission message only for a "setParameters failed" error; other
            // exceptions show their own message.
            if (e.getMessage() == null || !e.getMessage().contains("setParameters failed")) {
                error = "调取相机出错:" + e.getLocalizedMessage();
            }
            if (mCameraListener != null) {
                mCameraListener.onCameraError(error);
            }
        }
    }

    /**
     * Switches to continuous video focus when any supported mode contains that name; otherwise the
     * camera's default mode stays.
     */
    private void configAutoFocus(Camera.Parameters params) {
        List<String> modes = params.getSupportedFocusModes();
        if (modes != null) {
            for (String mode : modes) {
                if (mode.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
        }
    }

    /**
     * Looks for a camera facing opposite the current one and updates the type before restarting.
     * If there is no such camera, nothing changes.
     */
    public void switchCamera() {
        Camera.CameraInfo mCameraInfo = new Camera.CameraInfo();
        int numbers = Camera.getNumberOfCameras();
        for (int i = 0; i < numbers; i++) {
            Camera.getCameraInfo(i, mCameraInfo);
            if (mCameraType == BACK) {
                if (mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    mCameraType = FRONT;
                    restartCamera(true);
                    break;
                }
            } else {
                if (mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    mCameraType = BACK;
                    restartCamera(false);
                    break;
                }
            }
        }
    }

    /**
     * The restart is delegated to the surface view, and any exception becomes a listener error.
     */
    private void restartCamera(boolean isFront) {
        try {
            mSurfaceView.restartCamera(isFront);
        } catch (Exception e) {
            String error = "调取相机出错:" + e.getLocalizedMessage();
            if (mCameraListener != null) {
                mCameraListener.onCameraError(error);
            }
        }
    }

    private void releaseCamera() {
        mSurfaceView.releaseCamera();
    }

    /**
     * Takes a picture with this engine as the JPEG callback; does nothing when no camera is open.
     */
    public void smileCapture() {
        Camera mCamera = getCamera();
        if (null != mCamera) {
            try {
                mCamera.takePicture(null, null, this);
            } catch (Exception e) {
                String error = "调取相机出错:" + e.getLocalizedMessage();
                if (mCameraListener != null) {
                    mCameraListener.onCameraError(error);
                }
            }
        }
    }

    /**
     * Saves the JPEG and then stops the preview. Missing data or camera is reported as a save
     * failure.
     */
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        if (null != data && null != camera) {
            savePicture(data);
            mSurfaceView.stopPreview();
        } else {
            if (null != mCameraListener) {
                mCameraListener.onCameraError("保存照片失败");
            }
        }
    }

    /**
     * Decodes the JPEG, mirrors it for the front camera and rotates it by mCameraRotation, plus
     * 180 degrees on two device models. It then writes it at JPEG quality 100 to the file chosen
     * by isRegistered. onPictureTaken fires only if compress reported success; other failures show
     * a toast.
     */
    private void savePicture(byte[] data) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (null == bitmap) {
            ToastUtil.showShort("保存照片失败");
            return;
        }

        bitmap = mCameraType == FRONT ? CameraHelper.reversalBmp(bitmap) : bitmap;
        bitmap = CameraHelper.rotateBitmapByDegree(bitmap, mCameraRotation);
        if (checkSpecialDevice()) {
            bitmap = CameraHelper.rotateBitmapByDegree(bitmap, 180);
        }

        if (null == bitmap) {
            ToastUtil.showShort("保存照片失败");
            return;
        }

        File file = SmileFileUtil.obtainSmileFile(isRegistered);
        if (null == file) {
            ToastUtil.showLong("获取SD卡存储异常，请在系统设置的权限管理中检查读写存储权限是否开启");
            return;
        }

        SmileOutputStream fos = null;
        try {
            fos = new SmileOutputStream(new FileOutputStream(file));
            boolean isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // Clearing the reference keeps the finally block from closing the stream a second
            // time.
            fos = null;
            if (null != mCameraListener && isSuccess) {
                mCameraListener.onPictureTaken();
            }
            // The bitmap is recycled only on this path, after a write without IOException.
            bitmap.recycle();
        } catch (IOException e) {
            ToastUtil.showShort("保存照片失败");
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public void startPreview() {
        mSurfaceView.startPreview();
    }

    private Camera getCamera() {
        return mSurfaceView.getCamera();
    }

    /**
     * Estimates scene brightness from the luma plane of an NV21 frame, at most once per
     * scanInterval.
     */
    private void setPreviewLight(byte[] data) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastRecordTime < scanInterval) {
            return;
        }

        lastRecordTime = currentTime;

        boolean isDataValid = false;
        // An NV21 frame holds width times height luma bytes plus half that again of chroma, so a
        // 640 by 480 frame must be 460800 bytes; frames of any other length are skipped.
        long pixelNum = mPreviewWidth * mPreviewHeight;
        if (Math.abs(data.length - pixelNum * 1.5f) < 0.00001f) {
            isDataValid = true;
        }
        if (!isDataValid) {
            return;
        }

        long sum = 0;
        int step = 10;
        // Samples every tenth luma byte. For 640 by 480 that is 30720 samples, and the average
        // divides by that same count.
        for (int i = 0; i < pixelNum && i < data.length; i += step) {
            sum += (data[i] & 0xff);
        }
        long average = sum / (pixelNum / step);
        // Stores the average in the four-slot ring, overwriting the oldest value.
        int dataLength = darkList.length;
        darkIndex = darkIndex % dataLength;
        darkList[darkIndex] = average;
        darkIndex++;
        // The scene counts as dark only when all four stored averages are at or below the
        // threshold, so one bright sample clears it.
        boolean result = true;
        int darkValue = isRegistered ? mRecognizeDarkValue : mRegisterDarkValue;

        for (int i = 0; i < dataLength; i++) {
            if (darkList[i] > darkValue) {
                result = false;
                break;
            }
        }

        // Posted to the UI thread because this method runs on a background thread.
        if (mCameraListener != null) {
            final boolean isDarkEnv = result;
            ThreadHelper.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    mCameraListener.onLightCheck(isDarkEnv);
                }
            });
        }
    }

    /**
     * Combines the sensor orientation with the current display rotation, and negates the front
     * camera result to undo mirroring. For example, a front sensor at 270 with the display at 0
     * gives (360 - 270) % 360 = 90.
     */
    private void setCameraDisplayOrientation(Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Maps FRONT (0) to id 1 and BACK (1) to id 0, matching the CameraInfo facing values.
        Camera.getCameraInfo(mCameraType == 0 ? 1 : 0, info);
        int rotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;    // compensate the mirror
        } else {
            // back-facing
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    /**
     * Sorts the sensor angle into 0, 90, 180 or 270, with boundaries at 55, 135, 225 and 305; an
     * unknown angle of -1 falls into 0. The camera rotation is updated only when the bucket
     * changes.
     */
    private void initOrientationListener() {
        /**
         * 方向监听器
         */
        orientationEventListener = new OrientationEventListener(mActivity) {
            int screenOrientation = 0;

            @Override
            public void onOrientationChanged(int orientation) {
                int curOrientation = 0;
                if (orientation >= 0 && orientation <= 55 || orientation > 305) {
                    // portrait
                    curOrientation = 0;
                } else if (orientation > 55 && orientation <= 135) {
                    // landscape
                    curOrientation = 90;
                } else if (orientation > 135 && orientation <= 225) {
                    // portrait
                    curOrientation = 180;
                } else if (orientation > 225 && orientation <= 305) {
                    // landscape
                    curOrientation = 270;
                }
                if (curOrientation == screenOrientation) {
                    return;
                }

                screenOrientation = curOrientation;
                updateCameraOrientation(screenOrientation);
            }
        };
        orientationEventListener.enable();
    }

    /**
     * Photo rotation is the screen rotation plus 90, wrapped at 360: 0 gives 90, and 270 gives 0.
     */
    private void updateCameraOrientation(int screenOrientation) {
        mScreenRotation = screenOrientation;
        int rotation = mScreenRotation + 90;
        mCameraRotation = rotation == 360 ? 0 : rotation;
    }

    /**
     * Matches two model and manufacturer pairs that get an extra 180 degree turn in savePicture.
     */
    private boolean checkSpecialDevice() {
        return ("Nexus 6P".equalsIgnoreCase(Build.MODEL) && "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER))
                || ("Nexus 5X".equalsIgnoreCase(Build.MODEL) && "LGE".equalsIgnoreCase(Build.MANUFACTURER));
    }

    public boolean isSingleCamera() {
        return Camera.getNumberOfCameras() == 1;
    }

    /**
     * Forwards activity resume and pause to the controller.
     */
    public void resumeBeauty() {
        mController.onResume();
    }

    public void pauseBeauty() {
        mController.onPause();
    }

    /**
     * Stops orientation updates and tears down the controller; call this when the screen is
     * finished.
     */
    public void destroyBeauty() {
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
        mController.destroy();
    }

    /**
     * Opens the front camera once the GL surface exists, then binds its preview to the
     * controller's texture.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        restartCamera(true);
        setBeautyTexture(getCamera());
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {

    }

    @Override
    public void onDrawFrame(GL10 gl) {

    }

    /**
     * Releases the camera through the surface view when the renderer is destroyed.
     */
    @Override
    public void onDestroy() {
        releaseCamera();
    }


    /**
     * Engine callbacks: an error message for display, a saved photo, each raw NV21 preview frame,
     * and the periodic dark-light result, which is delivered on the UI thread.
     */
    public interface OnCameraListener {
        void onCameraError(String msg);

        void onPictureTaken();

        void onFrame(byte[] data, int width, int height);

        void onLightCheck(boolean isDarkEnv);
    }
}
