/*
 * Runs an Android camera on its own HandlerThread and feeds its preview into a GL preview view and
 * an encoder or frame callback. The public methods mostly store values and post work to
 * cameraThreadHandler, so opening, configuring, switching and closing the camera run in order on
 * one thread. startCaptureOnCameraThread opens the camera for id and works out the frame rotation.
 * startPreviewOnCameraThread then chooses size and frame rate, hands the capture info to the
 * preview view, waits for its SurfaceTexture and starts the preview. Each raw YV12 frame goes
 * through onPreviewFrame, which checks for blank video and routes it. The id field is guarded by
 * cameraIdLock and the switch flag by pendingCameraSwitchLock.
 */
package com.baijiahulian.avsdk.liveplayer;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Implements Camera.PreviewCallback, whose frames Android delivers on the looper of the thread
 * that opened the camera; here that is cameraThread, which is why onPreviewFrame can insist on
 * that thread.
 */
public class VideoCapturerAndroid implements Camera.PreviewCallback {
    private final static String TAG = VideoCapturerAndroid.class.getSimpleName();
    /**
     * Length of each fps measuring window; cameraObserver divides the frame count by it.
     */
    private static final int CAMERA_OBSERVER_PERIOD_MS = 2000;
    /**
     * Guards id, which the camera thread changes on a switch while other threads read it through
     * getCurrentCameraId.
     */
    private final Object cameraIdLock = new Object();
    private int id;
    private Camera camera;
    private Camera.CameraInfo info;
    private final CameraEventsHandler eventsHandler;
    private final CameraStatistics cameraStatistics = new CameraStatistics();
    private final Object pendingCameraSwitchLock = new Object();
    /**
     * Set under pendingCameraSwitchLock by switchCamera and cleared on the camera thread when the
     * switch ends, so a second request made meanwhile is refused.
     */
    private volatile boolean pendingCameraSwitch;
    /**
     * Reset on each open, so onFirstFrameAvailable fires once per opened camera.
     */
    private boolean firstFrameReported;

    /**
     * The requested values are kept so switchCameraOnCameraThread can reopen another camera with
     * the same settings; bitrate and beauty level go only to the preview view.
     */
    private int requestedWidth;
    private int requestedHeight;
    private int requestedFramerate;
    private int requestedBitrate;
    private int requestedBeautyLevel;
    /**
     * Format last applied to the camera, or null when none is set; it lets identical requests be
     * skipped and shows whether a running preview must first be stopped.
     */
    private CameraEnumerationAndroid.CaptureFormat captureFormat;
    private byte[] previewBuffer;

    /**
     * Set when the preview is restarted or the camera switched; onTextureFrameAvailable consumes
     * it by discarding one frame.
     */
    private boolean dropNextFrame = false;
    /**
     * Volatile because stopCapture writes it on the caller's thread while the camera thread polls
     * it in the SurfaceTexture wait loops.
     */
    private volatile boolean stopped = false;
    /**
     * Rotation sent along with every raw frame: 270 for front or 90 for back in portrait, 0 in
     * landscape.
     */
    private int currentFrameRotation = 0;
    /**
     * Copied from LivePlayer at construction; onPreviewFrame uses it to choose between the view's
     * encoder and onFrameCapturedCallback.
     */
    private boolean useHardwareEncoder = LivePlayer.sSupportHardwareCodec;
    private boolean useHardwareFilter = LivePlayer.sSupportHardwareFilter;
    /**
     * Only read when startPreviewOnCameraThread applies parameters, so a change takes effect at
     * the next preview configuration.
     */
    private boolean flashLightOpen = false;

    // Target camera thread.
    private HandlerThread cameraThread;
    /**
     * Bound to cameraThread's looper; every *OnCameraThread method is reached through posts to it,
     * so they run one after another.
     */
    private final Handler cameraThreadHandler;

    /**
     * Set on each start and reused by switchCameraOnCameraThread and for display rotation lookups.
     */
    private Context applicationContext;

    //local preview
    private View cameraPreview;

    /**
     * Turns the camera error code into a message, with a special text for a dead camera server,
     * and forwards both to eventsHandler.
     */
    private final Camera.ErrorCallback cameraErrorCallback =
            new Camera.ErrorCallback() {
                @Override
                public void onError(int error, Camera camera) {
                    String errorMessage;
                    if (error == Camera.CAMERA_ERROR_SERVER_DIED) {
                        errorMessage = "Camera server died!";
                    } else {
                        errorMessage = "Camera error: " + error;
                    }
                    AVLogger.e(TAG, errorMessage);
                    if (eventsHandler != null) {
                        eventsHandler.onCameraError(error, errorMessage);
                    }
                }
            };

    /**
     * Receives encoded output; the setter below also hands it to VideoEncoderCore.
     */
    public interface OnFrameEncodeCompleteCallback {
        void onFrameEncodeComplete(ByteBuffer byteBuffer, long timeStamp, int format, int cameraRotation);
    }

    private OnFrameEncodeCompleteCallback onFrameEncodeCompleteCallback;

    public void setLocalPreview(View view) {
        cameraPreview = view;
    }

    public void setOnFrameEncodeCompleteCallback(OnFrameEncodeCompleteCallback onFrameEncodeCompleteCallback) {
        this.onFrameEncodeCompleteCallback = onFrameEncodeCompleteCallback;
        // VideoEncoderCore is given the callback through a static setter, so the encoder side
        // calls it directly.
        VideoEncoderCore.setOnFrameEncodeCompleteCallback(onFrameEncodeCompleteCallback);
    }

    /**
     * Receives raw YV12 frames when the hardware encoder is not used.
     */
    public interface OnFrameCapturedCallback {
        void onFrameCaptured(byte[] data, long timeStamp, int format, int cameraRotation);
    }

    private OnFrameCapturedCallback onFrameCapturedCallback;

    public void setOnFrameCapturedCallback(OnFrameCapturedCallback onFrameCapturedCallback) {
        this.onFrameCapturedCallback = onFrameCapturedCallback;
    }

    /**
     * Logs the camera frame rate over each window, rounded to nearest: 61 frames in 2000 ms gives
     * (61000 + 1000) / 2000 = 31 fps.
     */
    private final Runnable cameraObserver = new Runnable() {
        @Override
        public void run() {
            final int cameraFramesCount = cameraStatistics.getAndResetFrameCount();
            final int cameraFramesPerSecond = (cameraFramesCount * 1000 + CAMERA_OBSERVER_PERIOD_MS / 2)
                    / CAMERA_OBSERVER_PERIOD_MS;

            AVLogger.d(TAG, "Camera fps: " + cameraFramesPerSecond
                    + ". Pending buffers: " + cameraStatistics.getPendingTimestamps());
            // With no frames in a window it logs a freeze and stops rescheduling itself; otherwise
            // it posts itself again for the next window.
            if (cameraFramesCount == 0) {
                AVLogger.e(TAG, "Camera freezed.");
            } else {
                cameraThreadHandler.postDelayed(this, CAMERA_OBSERVER_PERIOD_MS);
            }
        }
    };

    /**
     * Camera lifecycle callbacks; onCameraOpenFailed is also used by onPreviewFrame when the video
     * turns blank.
     */
    public static interface CameraEventsHandler {
        void onCameraOpening(int cameraId);

        void onCameraOpenSuccess();

        void onCameraOpenFailed();

        void onCameraError(int error, String errorDescription);

        void onCameraClosed();

        // Invoked once when first camera frame is available after camera is started.
        void onFirstFrameAvailable();
    }

    /**
     * Frame counter and timestamp set for the observer; each method first checks the calling
     * thread with threadChecker.
     */
    private static class CameraStatistics {
        private int frameCount = 0;
        private final ThreadUtils.ThreadChecker threadChecker = new ThreadUtils.ThreadChecker();
        private final Set<Long> timestamps = new HashSet<>();

        CameraStatistics() {
            threadChecker.detachThread();
        }

        public void recordFrame(long timestamp) {
            threadChecker.checkIsOnValidThread();
            ++frameCount;
            timestamps.add(timestamp);
        }

        /**
         * Returns the frames counted since the last reset and zeroes the count, so each observer
         * window starts from zero.
         */
        public int getAndResetFrameCount() {
            threadChecker.checkIsOnValidThread();
            int count = frameCount;
            frameCount = 0;
            return count;
        }


        public int getPendingBufferCount() {
            threadChecker.checkIsOnValidThread();
            return timestamps.size();
        }

        /**
         * Turns the nanosecond timestamps into milliseconds for logging, e.g. 1500000000 ns
         * becomes 1500.
         */
        public String getPendingTimestamps() {
            threadChecker.checkIsOnValidThread();
            List<Long> ret = new ArrayList<Long>();
            for (long timeStamp : timestamps) {
                ret.add(TimeUnit.NANOSECONDS.toMillis(timeStamp));
            }
            return ret.toString();
        }
    }

    public static interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);

        void onCameraSwitchError(String errorDescription);
    }

    /**
     * Needs at least two cameras. The flag is checked and set under the lock, so only one switch
     * can be queued at a time. The switch itself runs on the camera thread and the result goes to
     * handler from there.
     */
    public void switchCamera(final CameraSwitchHandler handler) {
        if (Camera.getNumberOfCameras() < 2) {
            if (handler != null) {
                handler.onCameraSwitchError("No camera to switch to.");
            }
            return;
        }

        synchronized (pendingCameraSwitchLock) {
            if (pendingCameraSwitch) {
                AVLogger.w(TAG, "Ignoring camera switch request.");
                if (handler != null) {
                    handler.onCameraSwitchError("Pending camera switch already in progress.");
                }
                return;
            }
            pendingCameraSwitch = true;
        }

        cameraThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null camera means capture is not running, so there is nothing to switch; the
                // flag is cleared so later requests work.
                if (camera == null) {
                    synchronized (pendingCameraSwitchLock) {
                        pendingCameraSwitch = false;
                    }
                    if (handler != null) {
                        handler.onCameraSwitchError("Camera is stopped.");
                    }
                    return;
                }
                switchCameraOnCameraThread();
                // Cleared only after the switch has finished on the camera thread, so a new
                // request cannot overlap a reopen in progress.
                synchronized (pendingCameraSwitchLock) {
                    pendingCameraSwitch = false;
                }
                // A failed reopen in startCaptureOnCameraThread leaves camera null, which is how
                // failure is detected here.
                if (camera == null) {
                    if (handler != null) {
                        handler.onCameraSwitchError("Camera switch failed.");
                    }
                    return;
                }
                if (handler != null) {
                    // Reports whether the newly opened camera faces the front.
                    handler.onCameraSwitchDone(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
                }
            }
        });
    }

    /**
     * Only queues onOutputFormatRequestOnCameraThread, which checks and logs the request without
     * reconfiguring the camera.
     */
    public void onOutputFormatRequest(final int width, final int height, final int framerate) {
        cameraThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                onOutputFormatRequestOnCameraThread(width, height, framerate);
            }
        });
    }

    // Reconfigure the camera to capture in a new format. This should only be called while the camera
    // is running.
    public void changeCaptureFormat(final int width, final int height, final int framerate) {
        // If the closest supported format equals the current one, startPreviewOnCameraThread
        // returns without restarting the preview.
        cameraThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                startPreviewOnCameraThread(width, height, framerate);
            }
        });
    }

    /**
     * Locked read, because switchCameraOnCameraThread changes id on the camera thread.
     */
    private int getCurrentCameraId() {
        synchronized (cameraIdLock) {
            return id;
        }
    }

    public List<CameraEnumerationAndroid.CaptureFormat> getSupportedFormats() {
        return CameraEnumerationAndroid.getSupportedFormats(getCurrentCameraId());
    }

    public VideoCapturerAndroid() {
        this(null);
    }

    /**
     * Chooses the default camera (front-facing if present) and starts the camera thread; the
     * handler exists before the constructor returns, so posts from any later call are accepted.
     */
    public VideoCapturerAndroid(CameraEventsHandler eventsHandler) {
        AVLogger.d(TAG, "VideoCapturerAndroid");
        this.id = getDefaultCameraId();
        this.eventsHandler = eventsHandler;

        cameraThread = new HandlerThread(TAG);
        cameraThread.start();
        cameraThreadHandler = new Handler(cameraThread.getLooper());
    }

    /**
     * Compares against cameraThread itself, so any camera-thread method called from elsewhere, or
     * after release has nulled the thread, throws.
     */
    private void checkIsOnCameraThread() {
        if (Thread.currentThread() != cameraThread) {
            throw new IllegalStateException("Wrong thread");
        }
    }

    /**
     * Runs the checks on the camera thread through ThreadUtils, then quits and joins that thread;
     * it requires the camera to be closed and no pending timestamps, else the check throws.
     */
    private void release() {
        AVLogger.d(TAG, "release");
        if (isReleased()) {
            return;
        }
        // Check that camera has been stopped.
        ThreadUtils.invokeUninterruptibly(cameraThreadHandler, new Runnable() {
            @Override
            public void run() {
                if (camera != null) {
                    throw new IllegalStateException("Release called while camera is running");
                }
                if (cameraStatistics.getPendingBufferCount() != 0) {
                    throw new IllegalStateException("Release called with pending frames left");
                }

            }
        });

        // The thread is joined before the field is nulled, so isReleased turns true only after the
        // thread has ended.
        cameraThread.quit();
        ThreadUtils.joinUninterruptibly(cameraThread);
        cameraThread = null;
    }

    public boolean isReleased() {
        return cameraThread == null;
    }

    /**
     * A null context is rejected here on the caller's thread; the open itself is asynchronous,
     * with success or failure reported through eventsHandler.
     */
    public void startCapture(final int width, final int height, final int framerate, final int bitrate, final int beautyLevel,
                             final Context applicationContext) {
        AVLogger.d(TAG, "startCapture requested: " + width + "x" + height + "@" + framerate);
        if (applicationContext == null) {
            throw new RuntimeException("applicationContext not set.");
        }

        requestedWidth = width;
        requestedHeight = height;
        requestedFramerate = framerate;
        requestedBitrate = bitrate;
        requestedBeautyLevel = beautyLevel;
        cameraThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                startCaptureOnCameraThread(width, height, framerate, bitrate, applicationContext);
            }
        });
    }

    /**
     * Does nothing if a camera is already open; otherwise it resets blank detection and the
     * stopped flag before opening.
     */
    private void startCaptureOnCameraThread(
            final int width, final int height, final int framerate, final int bitrate, final Context applicationContext) {
        checkIsOnCameraThread();

        if (camera != null) {
            AVLogger.w(TAG, "Camera has already been started.");
            return;
        }
        videoBlank = false;
        blankCount = 0;
        stopped = false;
        this.applicationContext = applicationContext;

        try {
            // Opening and reading CameraInfo under the lock keeps id from changing between the
            // two.
            synchronized (cameraIdLock) {
                AVLogger.d(TAG, "Opening camera " + id);
                firstFrameReported = false;
                if (eventsHandler != null) {
                    eventsHandler.onCameraOpening(id);
                }
                camera = Camera.open(id);
                info = new Camera.CameraInfo();
                Camera.getCameraInfo(id, info);
            }
            AVLogger.d(TAG, "Camera orientation: " + info.orientation + " .Device orientation: " + getDeviceOrientation());
            camera.setErrorCallback(cameraErrorCallback);
            // Uses the resource configuration orientation, not the display rotation; for example,
            // a portrait front camera gets 270.
            if (applicationContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (info != null) {
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        currentFrameRotation = 270;
                    } else {
                        currentFrameRotation = 90;
                    }
                }
            } else {
                currentFrameRotation = 0;
            }
            // May throw a RuntimeException, for instance when setPreviewTexture fails, which the
            // catch below handles like an open failure.
            startPreviewOnCameraThread(width, height, framerate);

            if (eventsHandler != null) {
                eventsHandler.onCameraOpenSuccess();
            }
        } catch (RuntimeException e) {
            // The camera is stopped to release it, camera is nulled even if that stop threw, and
            // the failure is reported; the stop also sets stopped.
            AVLogger.e(TAG, e);
            AVLogger.e(TAG, "startCapture failed", e);
            // Make sure the camera is released.
            try {
                stopCaptureOnCameraThread();
            } catch (Exception ex) {
                AVLogger.e(TAG, ex);
            }
            camera = null;
            if (eventsHandler != null) {
                eventsHandler.onCameraOpenFailed();
            }
            return;
        }
    }

    /**
     * Camera frame rate ranges are in fps times 1000, so a request of 15 asks getFramerateRange
     * for 15000.
     */
    private void startPreviewOnCameraThread(int width, int height, int framerate) {
        checkIsOnCameraThread();
        AVLogger.d(TAG, "startPreviewOnCameraThread requested: " + width + "x" + height + "@" + framerate);
        if (camera == null) {
            AVLogger.e(TAG, "Calling startPreviewOnCameraThread on stopped camera.");
            return;
        }

        Camera.Parameters parameters = camera.getParameters();
        int[] range = CameraEnumerationAndroid.getFramerateRange(parameters, framerate * 1000);
        Camera.Size previewSize =
                CameraEnumerationAndroid.getClosestSupportedSize(
                        parameters.getSupportedPreviewSizes(), width, height);
        CameraEnumerationAndroid.CaptureFormat captureFormat =
                new CameraEnumerationAndroid.CaptureFormat(previewSize.width, previewSize.height, range[0], range[1]);
        // An identical format means the camera is already set up this way, so the preview is not
        // restarted.
        if (captureFormat.equals(this.captureFormat)) {
            return;
        }
        // isVideoStabilizationSupported and setVideoStabilization exist from API level 15.
        if (Build.VERSION.SDK_INT >= 15) {
            boolean supportVideoStabilization = parameters.isVideoStabilizationSupported();
            AVLogger.d(TAG, "isVideoStabilizationSupported: " + supportVideoStabilization);
            if (supportVideoStabilization) {
                parameters.setVideoStabilization(true);
            }
        }

        // The fps range is only applied when a positive maximum was found.
        if (captureFormat.maxFramerate > 0) {
            parameters.setPreviewFpsRange(captureFormat.minFramerate, captureFormat.maxFramerate);
        }
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            AVLogger.v(TAG, "Camera supported preview size : " + size.width + "x" + size.height);
        }
        // YV12 is the format onPreviewFrame reports to the encoder and the frame callback.
        parameters.setPreviewSize(captureFormat.width, captureFormat.height);
        parameters.setPreviewFormat(ImageFormat.YV12);

        //flash
        if (parameters.getFlashMode() != null) {
            // A null flash mode means the camera has no flash; otherwise it is set to torch or off
            // from flashLightOpen.
            if (flashLightOpen) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            } else {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }
        }

        // Rotation of 90 or 270 counts as portrait, so the view gets width and height swapped: a
        // back sensor at 90 with display rotation 0 gives 90, and a 640x480 capture is passed as
        // 480x640.
        int frameRotation = getFrameRotation();
        AVLogger.d(TAG, "frameRotation = " + frameRotation);
        boolean isPortrait = (frameRotation == 90 || frameRotation == 270);

        Camera.Size pictureSize = CameraEnumerationAndroid.getClosestSupportedSize(parameters.getSupportedPictureSizes(), width, height);
        for (Camera.Size size : parameters.getSupportedPictureSizes()) {
            AVLogger.v(TAG, "Camera supported picture size : " + size.width + "x" + size.height);
        }

        // A non-null captureFormat means a preview from an earlier call is running; it is stopped
        // and its buffer callback cleared before parameters change, and one frame will be dropped.
        if (this.captureFormat != null) {
            camera.stopPreview();
            dropNextFrame = true;
            camera.setPreviewCallbackWithBuffer(null);
        }
        AVLogger.d(TAG, "Start capturing: " + captureFormat);
        this.captureFormat = captureFormat;
        // Continuous video focus is set only when the camera lists it.
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        camera.setParameters(parameters);
        // The view gets the oriented size, bitrate, rotation, facing and beauty level before it
        // creates its SurfaceTexture.
        if (cameraPreview instanceof CameraGLSurfaceView) {
            ((CameraGLSurfaceView) cameraPreview).setCaptureInfo(isPortrait ? captureFormat.height : captureFormat.width, isPortrait ? captureFormat.width : captureFormat.height,
                    requestedBitrate, frameRotation,
                    info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT, requestedBeautyLevel);
            // Polls every 200 ms on the camera thread until the view has a SurfaceTexture. This
            // blocks every other posted task, which is why stopCapture sets stopped before
            // posting: the loop sees it and exits.
            while (((CameraGLSurfaceView) cameraPreview).getSurfaceTexture() == null) {
                if (stopped) {
                    break;
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Stopped while waiting, so the preview is not started.
            if (stopped) {
                return;
            }
            // With the hardware codec only the texture is attached and no preview callback is
            // registered, so raw frames do not reach onPreviewFrame through this path.
            if (LivePlayer.sSupportHardwareCodec) {
                try {
                    AVLogger.d("CameraGLSurfaceView", "cameraPreview.getSurfaceTexture()=" + ((CameraGLSurfaceView) cameraPreview).getSurfaceTexture());
                    camera.setPreviewTexture(((CameraGLSurfaceView) cameraPreview).getSurfaceTexture());
                } catch (IOException e) {
                    AVLogger.e(TAG, "camera setPreviewTexture throw " + e);
                    throw new RuntimeException(e);
                }
            } else {
                try {
                    camera.setPreviewTexture(((CameraGLSurfaceView) cameraPreview).getSurfaceTexture());
                } catch (IOException e) {
                    AVLogger.e(TAG, "camera setPreviewTexture throw " + e);
                    throw new RuntimeException(e);
                }
                // Without the hardware codec this object also receives every preview frame as a
                // YV12 byte array.
                camera.setPreviewCallback(this);
            }
            // The view is told to record only after the preview has started.
            camera.startPreview();
            ((CameraGLSurfaceView) cameraPreview).changeRecordingState(true);
        } else {
            ((CameraGLTextureView) cameraPreview).setCaptureInfo(isPortrait ? captureFormat.height : captureFormat.width, isPortrait ? captureFormat.width : captureFormat.height,
                    requestedBitrate, frameRotation,
                    info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT, requestedBeautyLevel);
            // Same steps as the surface-view branch, for a preview that is not a
            // CameraGLSurfaceView and is treated as a CameraGLTextureView.
            while (((CameraGLTextureView) cameraPreview).getSurfaceTexture() == null) {
                if (stopped) {
                    break;
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (stopped)
                return;
            if (LivePlayer.sSupportHardwareCodec) {
                try {
                    AVLogger.d("CameraGLSurfaceView", "cameraPreview.getSurfaceTexture()=" + ((CameraGLTextureView) cameraPreview).getSurfaceTexture());
                    camera.setPreviewTexture(((CameraGLTextureView) cameraPreview).getSurfaceTexture());
                } catch (IOException e) {
                    AVLogger.e(TAG, "camera setPreviewTexture throw " + e);
                    throw new RuntimeException(e);
                }
            } else {
                try {
                    camera.setPreviewTexture(((CameraGLTextureView) cameraPreview).getSurfaceTexture());
                } catch (IOException e) {
                    AVLogger.e(TAG, "camera setPreviewTexture throw " + e);
                    throw new RuntimeException(e);
                }
                camera.setPreviewCallback(this);
            }
            camera.startPreview();
            ((CameraGLTextureView) cameraPreview).changeRecordingState(true);
        }
    }


    // Blocks until camera is known to be stopped.
    public void stopCapture() throws InterruptedException {
        // Sets stopped before posting so a camera thread stuck in the SurfaceTexture wait exits,
        // then blocks on the latch until the camera thread has stopped. Errors are only logged so
        // the latch is always counted down. It must not be called on cameraThread, since the
        // posted stop could not run while it waits.
        AVLogger.d(TAG, "stopCapture");
        stopped = true;
        final CountDownLatch stopLatch = new CountDownLatch(1);
        cameraThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    stopCaptureOnCameraThread();
                } catch (Exception e) {
                    AVLogger.e(TAG, e);
                }
                stopLatch.countDown();
            }
        });
        stopLatch.await();
        AVLogger
                .d(TAG, "stopCapture done");
    }

    private void stopCaptureOnCameraThread() {
        checkIsOnCameraThread();
        stopped = true;
        AVLogger.d(TAG, "stopCaptureOnCameraThread");
        if (camera == null) {
            AVLogger.e(TAG, "Calling stopCapture() for already stopped camera.");
            return;
        }

        // The observer is cancelled and the frame count cleared before the camera goes, so no
        // stale window is logged.
        cameraThreadHandler.removeCallbacks(cameraObserver);
        cameraStatistics.getAndResetFrameCount();
        AVLogger.d(TAG, "Stop preview.");
        camera.stopPreview();
        camera.setPreviewCallback(null);
        // Nulling the format makes the next start configure fully instead of returning early on an
        // equal format, and keeps it from calling stopPreview on a released camera.
        captureFormat = null;
        AVLogger.d(TAG, "Release camera.");
        camera.release();
        camera = null;

        // Tells whichever preview view is in use that recording has ended.
        if (cameraPreview instanceof CameraGLSurfaceView) {
            ((CameraGLSurfaceView) cameraPreview).changeRecordingState(false);
        } else {
            ((CameraGLTextureView) cameraPreview).changeRecordingState(false);
        }

        if (eventsHandler != null) {
            eventsHandler.onCameraClosed();
        }
    }

    /**
     * Blank detection state, reset on each open; see onPreviewFrame.
     */
    private int blankCount = 0;
    private boolean videoBlank = false;

    /**
     * Errors from the stop are only logged so a reopen is still tried. The id advances modulo the
     * camera count: with two cameras, id 1 becomes 0. The reopen uses the stored request values.
     */
    private void switchCameraOnCameraThread() {
        checkIsOnCameraThread();
        AVLogger.d(TAG, "switchCameraOnCameraThread");
        try {
            stopCaptureOnCameraThread();
        } catch (Exception e) {
            AVLogger.e(TAG, e);
        }
        synchronized (cameraIdLock) {
            id = (id + 1) % Camera.getNumberOfCameras();
        }
        dropNextFrame = true;
        startCaptureOnCameraThread(requestedWidth, requestedHeight, requestedFramerate, requestedBitrate, applicationContext);
        AVLogger.d(TAG, "switchCameraOnCameraThread done");
    }

    /**
     * Only checks that a camera is open and logs the request; no settings change.
     */
    private void onOutputFormatRequestOnCameraThread(int width, int height, int framerate) {
        checkIsOnCameraThread();
        if (camera == null) {
            AVLogger.e(TAG, "Calling onOutputFormatRequest() on stopped camera.");
            return;
        }

        AVLogger.d(TAG, "onOutputFormatRequestOnCameraThread: " + width + "x" + height + "@" + framerate);
    }

    /**
     * Maps the display's Surface rotation constant to degrees; unknown values count as 0.
     */
    private int getDeviceOrientation() {
        WindowManager wm = (WindowManager) applicationContext.getSystemService(
                Context.WINDOW_SERVICE);
        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            case Surface.ROTATION_0:
            default:
                return 0;
        }
    }

    /**
     * Front cameras add the display rotation and back cameras subtract it: front sensor 270 with
     * display 90 gives 0, back sensor 90 with display 270 gives (90 - 270 + 360) % 360 = 180.
     */
    private int getFrameRotation() {
        int rotation = getDeviceOrientation();

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            rotation = (info.orientation + rotation) % 360;
        } else {
            rotation = (info.orientation - rotation + 360) % 360;
        }
        return rotation;
    }

    /**
     * Returns the first front-facing index; otherwise the first index; -1 when there is no camera.
     * An index whose info lookup throws is logged and skipped.
     */
    private int getDefaultCameraId() {
        int defaultId = -1;
        // Find the total number of available cameras and find which one is front facing.
        int numberOfCameras = Camera.getNumberOfCameras();
        AVLogger.d(TAG, "");
        for (int i = 0; i < numberOfCameras; ++i) {
            if (defaultId < 0) {
                defaultId = i;
            }
            try {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    return i;
                }
            } catch (Exception e) {
                AVLogger.e(TAG, "getCameraInfo() failed on index " + i, e);
            }
        }
        return defaultId;
    }

    /**
     * True when every byte is zero; an empty array also counts as blank.
     */
    private static boolean isBlankData(final byte[] data) {
        for (byte b : data) {
            if (b != 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera callbackCamera) {
        // Frames are ignored after the camera is closed, or when they come from a camera that is
        // no longer current, as after a switch.
        checkIsOnCameraThread();
        if (camera == null) {
            return;
        }
        if (camera != callbackCamera) {
            AVLogger.e(TAG, "Unexpected camera in callback!");
            return;
        }

        // A run of over 50 blank frames (the 51st) marks the video blank; from then on each blank
        // frame reports onCameraOpenFailed and is dropped, and one non-blank frame clears the
        // state.
        if (isBlankData(data)) {
            blankCount++;
            if (blankCount > 50) {
                videoBlank = true;
            }
        } else {
            videoBlank = false;
            blankCount = 0;
        }
        if (videoBlank) {
            AVLogger.w(TAG, "blank video detected");
            if (eventsHandler != null) {
                eventsHandler.onCameraOpenFailed();
            }
            return;
        }

        // Frames carry milliseconds since boot, not camera timestamps.
        long captureTimeMs = SystemClock.elapsedRealtime();
        if (eventsHandler != null && !firstFrameReported) {
            eventsHandler.onFirstFrameAvailable();
            firstFrameReported = true;
        }

        // In hardware mode the frame goes to the view's encoder if it has one, else it is dropped;
        // otherwise it goes to onFrameCapturedCallback if set.
        if (useHardwareEncoder) {
            if (cameraPreview != null) {
                if (cameraPreview instanceof CameraGLSurfaceView) {
                    if (((CameraGLSurfaceView) cameraPreview).getVideoEncoder() != null) {
                        ((CameraGLSurfaceView) cameraPreview).getVideoEncoder().encodeFrame(data, captureTimeMs, ImageFormat.YV12, currentFrameRotation);
                    }
                } else {
                    if (((CameraGLTextureView) cameraPreview).getVideoEncoder() != null) {
                        ((CameraGLTextureView) cameraPreview).getVideoEncoder().encodeFrame(data, captureTimeMs, ImageFormat.YV12, currentFrameRotation);
                    }
                }
            }
        } else {
            if (onFrameCapturedCallback != null) {
                onFrameCapturedCallback.onFrameCaptured(data, captureTimeMs, ImageFormat.YV12, currentFrameRotation);
            }
        }
    }

    /**
     * Skips one frame after a restart, flips front camera frames horizontally before rotating the
     * transform, and records the timestamp for the observer.
     */
    public void onTextureFrameAvailable(
            int oesTextureId, float[] transformMatrix, long timestampNs) {
        checkIsOnCameraThread();
        if (camera == null) {
            return;
        }
        if (dropNextFrame) {
            dropNextFrame = false;
            return;
        }

        int rotation = getFrameRotation();

        // The front camera image is flipped horizontally before it is rotated.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            transformMatrix = RendererCommon.multiplyMatrices(
                    transformMatrix, RendererCommon.horizontalFlipMatrix());
        }
        transformMatrix =
                RendererCommon.rotateTextureMatrix(transformMatrix, rotation);

        // Dimensions after rotation: at 90 degrees a 640x480 capture becomes 480x640.
        final int rotatedWidth = rotation % 180 == 0 ? captureFormat.width : captureFormat.height;
        final int rotatedHeight = rotation % 180 == 0 ? captureFormat.height : captureFormat.width;

        cameraStatistics.recordFrame(timestampNs);
    }

    /**
     * Stored only; the camera picks it up the next time startPreviewOnCameraThread applies
     * parameters.
     */
    public void setFlashLight(boolean open) {
        flashLightOpen = open;
    }

    /**
     * Reads from the open camera when there is one; otherwise it briefly opens the camera for id
     * on the caller's thread and releases it, and Camera.open throws if that camera cannot be
     * opened.
     */
    public String getFlashMode() {
        Camera currentCamera = camera;
        if (currentCamera != null)
            return currentCamera.getParameters().getFlashMode();
        else {
            Camera flashCamera = Camera.open(id);
            String flashMode = flashCamera.getParameters().getFlashMode();
            flashCamera.release();
            return flashMode;
        }
    }
}
