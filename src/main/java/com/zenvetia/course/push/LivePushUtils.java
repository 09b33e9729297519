/*
 * Captures camera preview frames and microphone PCM, encodes them to H.264 and AAC on two worker
 * threads and feeds both to an RTMP session at pushUrl. The preview callback converts each frame
 * and puts it in a lock-guarded queue that the video thread drains, rotates and encodes; the audio
 * thread reads PCM straight from AudioRecord. The volatile startFlag gates all of this: producers
 * drop data and both loops exit once it is false. Calls go initAudioRecord (through the permission
 * aspect), camera setup via SurfaceCallBack, startPush, and later stopPush and release.
 */
package com.zenvetia.course.push;

import android.annotation.SuppressLint;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.alex.livertmppushsdk.FdkAacEncode;
import com.alex.livertmppushsdk.RtmpSessionManager;
import com.alex.livertmppushsdk.SWVideoEncoder;
import com.zenvetia.core.aop.permission.CheckPermission;
import com.zenvetia.core.aop.permission.CheckPermissionAspectJ;
import com.melsanor.melsanor_live_push.utils.SmileSizeUtil;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class LivePushUtils {

    /**
     * Requested frame size; initCamera replaces both with the preview size
     * SmileSizeUtil.calculatePerfectSize returns, when it returns one.
     */
    private int videoHeight = 720;
    private int videoWidth = 1280;
    private String videoFile;


    private final int FRAME_RATE_DEF = 20;
    private final int BIT_RATE_DEF = 800000;

    private final int SAMPLE_RATE_DEF = 22050;
    private final int CHANNEL_NUMBER_DEF = 2;

    private final String TAG = "LivePushUtils";

    private String pushUrl = "";

    private AudioRecord audioRecord = null;
    private byte[] recorderBuffer = null;

    private FdkAacEncode fdkAacEnc = null;
    private int fdkAacHandle = 0;

    // camera
    private Camera mCamera = null;
    private boolean isFront = true;

    private SWVideoEncoder swEncH264 = null;

    private int recorderBufferSize = 0;

    /**
     * Volatile because the handler's thread, the preview callback and both worker threads read it;
     * it is set only after the session and encoder exist and cleared first on stop.
     */
    private volatile boolean startFlag = false;

    private int iDegrees = 0;

    private int cameraCodecType = ImageFormat.NV21;

    /**
     * One 4:2:0 frame: 1280 × 720 × 3 / 2 = 1,382,400 bytes (full-size luma plus two quarter-size
     * chroma planes); the video loop replaces it with each rotated frame.
     */
    private byte[] yuvEdit = new byte[videoHeight * videoWidth * 3 / 2];

    private RtmpSessionManager sessionManager = null;

    /**
     * Holds converted frames from the preview callback for the video thread; offers and polls
     * happen under yuvQueueLock.
     */
    private Queue<byte[]> YUVQueue = new LinkedList<>();

    private Lock yuvQueueLock = new ReentrantLock();

    private Thread h264EncoderThread = null;

    private static final int LIVE_PUSH_START = 100;

    // Cached @CheckPermission annotation of initAudioRecord, looked up on first call
    private static Annotation initAudioRecordAnnotation;

    /**
     * Static description of the initAudioRecord execution join point, built once in the static
     * block and reused for every call's JoinPoint.
     */
    private static final JoinPoint.StaticPart INIT_AUDIO_RECORD_STATIC_PART;

    static {
        Factory factory = new Factory("LivePushUtils.java", LivePushUtils.class);
        INIT_AUDIO_RECORD_STATIC_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "initAudioRecord", "com.zenvetia.course.push.LivePushUtils", "", "", "",
                        "void"), 405);
    }

    private Runnable h264Runnable = new Runnable() {
        @Override
        public void run() {

            // An interrupt caught in the sleep below clears the thread's interrupt status, so the
            // startFlag check is what reliably ends the loop.
            while (!Thread.interrupted()) {
                if (!startFlag) {
                    break;
                }

                // The size is read before locking only to decide whether to poll; a null poll
                // result is skipped below.
                int size = YUVQueue.size();
                if (size > 0) {

                    // 每次读取最新的数据
                    yuvQueueLock.lock();
                    byte[] originalYUV = YUVQueue.poll();
                    // Logs only when more than nine frames were waiting.
                    if (size > 9) {
                        Log.i(TAG, "###YUV Queue len=" + YUVQueue.size() +
                            ", YUV length=" + originalYUV.length);
                    }
                    yuvQueueLock.unlock();

                    if (originalYUV == null) {
                        continue;
                    }

                    // 对YUV数据进行旋转
                    if (isFront) {
                        yuvEdit = swEncH264.YUV420pRotate270(originalYUV, videoWidth, videoHeight);
                    } else {
                        yuvEdit = swEncH264.YUV420pRotate90(originalYUV, videoWidth, videoHeight);
                    }

                    // 对YUV数据进行编码
                    byte[] h264Buf = swEncH264.EncoderH264(yuvEdit);
                    // 将编码好的数据推送到服务器
                    if (h264Buf != null) {
                        // Frames for which the encoder returns null are not sent.
                        sessionManager.InsertVideoData(h264Buf);
                    }
                }

                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }

            // Frames still queued when the loop ends are dropped.
            YUVQueue.clear();

        }
    };

    private Runnable aacEncoderRunnable = new Runnable() {

        public void run() {
            // Bits per second of 22,050 Hz stereo 16-bit PCM: 22050 × 2 × 16 = 705,600. Dividing
            // by the buffer's byte count gives the wait: with a 7,056-byte buffer, duration is 100
            // and each pass sleeps 100 / 10 = 10 ms.
            long bufferSize = SAMPLE_RATE_DEF * CHANNEL_NUMBER_DEF * 16;//(SAMPLE_RATE * CHANNEL_NUMBER * BIT_WIDTH)
            long audioBufSize = recorderBuffer.length;////最小录音需要的byte数组buffer的大小
            long duration = bufferSize / audioBufSize;

            while (!Thread.interrupted()) {
                if (!startFlag) {
                    break;
                }

                // A read that returns fewer bytes than the buffer holds, or an error code, is
                // logged and not encoded.
                int pcmReadLen = audioRecord.read(recorderBuffer, 0, recorderBuffer.length);
                if (pcmReadLen != recorderBuffer.length) {
                    Log.i(TAG, "######fail to get PCM data");
                } else {
                    // A zero handle, the value before initAudioRecordBody runs and after release,
                    // skips encoding and discards the PCM.
                    if(fdkAacHandle != 0){
                        byte[] aacData = fdkAacEnc.FdkAacEncode(fdkAacHandle, recorderBuffer);
                        if(aacData != null){
                            long size = aacData.length;
                            sessionManager.InsertAudioData(aacData);
                            Log.i(TAG, "fdk aac length=" + size + " from pcm=" + pcmReadLen);
                        }
                    }
                }

                try {
                    Thread.sleep(duration / 10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            Log.i(TAG, "AAC Encoder Thread ended ......");
        }
    };

    private Thread aacEncoderThread = null;

    public LivePushUtils() {

    }

    /**
     * Returns a new instance on every call, not a shared one.
     */
    public static LivePushUtils getInstance() {
        return new LivePushUtils();
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    /**
     * Combines the camera's sensor orientation with the screen rotation in degrees. Front camera
     * with sensor 270 and screen 90: (270 + 90) % 360 = 0, then (360 − 0) % 360 = 0. Back camera
     * with sensor 90 and screen 0: (90 − 0 + 360) % 360 = 90; the + 360 keeps the value
     * non-negative before the modulo.
     */
    private int getDisplayOrientation(int degrees, int cameraId) {

        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;

    }

    /**
     * Requires mCamera to be open. Chooses the preview format, size and rate, installs
     * previewCallback, then attaches the surface and starts preview; the chosen size and format
     * are what the callback and the encoder read later.
     */
    public void initCamera(SurfaceHolder surfaceHolder) {

        Camera.Parameters parameters = mCamera.getParameters();

        Camera.Size size = parameters.getPreviewSize();

        Log.i(TAG, "Original Width:" + size.width + ", height:" + size.height);

        List<Camera.Size> sizeList = parameters.getSupportedPreviewSizes();
        List<Integer> formatList = parameters.getSupportedPreviewFormats();

        Log.i(TAG, "Listing all supported preview sizes");
        for (Camera.Size size_i : sizeList) {
            Log.i(TAG, "  w: " + size_i.width + ", h: " + size_i.height);
        }

        Log.i(TAG, "Listing all supported preview formats");
        // Zero marks a format as not listed; NV21 wins over YV12, and if neither is listed
        // cameraCodecType keeps its previous value.
        Integer yv12 = 0;
        Integer nv21 = 0;
        for (Integer i : formatList) {
            Log.i(TAG, "preview formats:" + i);
            if (i == ImageFormat.YV12) {
                yv12 = ImageFormat.YV12;
            }

            if (i == ImageFormat.NV21) {
                nv21 = ImageFormat.NV21;
            }
        }

        if (nv21 != 0) {
            cameraCodecType = nv21;
        } else if (yv12 != 0) {
            cameraCodecType = yv12;
        }

        Camera.Size cameraSize = SmileSizeUtil.calculatePerfectSize(parameters.getSupportedPreviewSizes(), videoWidth, videoHeight,
                SmileSizeUtil.CalculateType.Lower);
        if (cameraSize != null) {
            videoWidth = cameraSize.width;
            videoHeight = cameraSize.height;
        }

        parameters.setPreviewSize(videoWidth, videoHeight);
        parameters.setPreviewFormat(cameraCodecType);
        parameters.setPreviewFrameRate(FRAME_RATE_DEF);

        // iDegrees is computed in surfaceCreated and is 0 until then.
        mCamera.setDisplayOrientation(iDegrees);

        parameters.setRotation(iDegrees);

        mCamera.setPreviewCallback(previewCallback);
        SmileSizeUtil.configAutoFocus(parameters);
        mCamera.setParameters(parameters);


        // If the surface cannot be attached, preview is not started and the exception is logged.
        try {
            mCamera.setPreviewDisplay(surfaceHolder);
        } catch (Exception e) {
            Log.e(TAG, "setPreviewDisplay failed", e);
            return;
        }

        mCamera.startPreview();
    }

    /**
     * Releases the open camera, then opens the other side; isFront flips only after the open
     * returns, so if the open throws, isFront is unchanged and mCamera stays null.
     */
    public void switchCamera(SurfaceHolder surfaceHolder) {

        if (mCamera == null) {
            return;
        }
        mCamera.setPreviewCallback(null);
        mCamera.stopPreview();
        mCamera.release();
        mCamera = null;
        if (isFront) {
            mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
        } else {
            mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
        }
        isFront = !isFront;
        initCamera(surfaceHolder);
    }

    public final class SurfaceCallBack implements SurfaceHolder.Callback {

        /**
         * A Surface.ROTATION_* value; the no-argument constructor leaves it 0, which
         * getDisplayRotation maps to 0 degrees.
         */
        int rotation;

        public SurfaceCallBack() {

        }

        public SurfaceCallBack(int rotation) {
            this.rotation = rotation;
        }

        @Override
        public void surfaceChanged(final SurfaceHolder holder, int format, int width, int height) {

            // Re-runs initCamera only after a successful autofocus; a failed focus leaves the
            // camera as surfaceCreated configured it.
            mCamera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {

                    if (success) {
                        initCamera(holder);
                        camera.cancelAutoFocus();
                    }

                }
            });

        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Always queries camera id 0 for the sensor orientation, whichever camera isFront
            // selects.
            iDegrees = getDisplayOrientation(getDisplayRotation(rotation), 0);
            // Reuses an open camera, otherwise opens the one selected by isFront.
            if (mCamera != null) {
                initCamera(holder);
            } else {
                mCamera = Camera.open(isFront ? Camera.CameraInfo.CAMERA_FACING_FRONT
                        : Camera.CameraInfo.CAMERA_FACING_BACK);
                initCamera(holder);
           }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

        }
    }

    /**
     * Called for each preview frame; frames arriving while startFlag is false are dropped.
     */
    private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (!startFlag)
                return;
            byte[] yuvNV21 = null;
            // YV12 is converted into a new array of the same length; NV21 goes through the
            // encoder's own conversion, which returns the array to queue.
            if (cameraCodecType == ImageFormat.YV12) {
                yuvNV21 = new byte[data.length];
                swEncH264.swapYV12toI420_Ex(data, yuvNV21, videoWidth, videoHeight);
            } else if (cameraCodecType == ImageFormat.NV21) {
                yuvNV21 = swEncH264.swapNV21toI420(data, videoWidth, videoHeight);
            }

            if (yuvNV21 == null) {
                return;
            }

            // Checked again after the conversion so a frame that finishes after stop is not
            // queued.
            if (!startFlag)
                return;

            yuvQueueLock.lock();
            // With two or more frames waiting they are discarded before this one is added, so this
            // callback never leaves more than two queued.
            if (YUVQueue.size() > 1) {
                YUVQueue.clear();
            }
            YUVQueue.offer(yuvNV21);
            yuvQueueLock.unlock();

        }
    };

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LIVE_PUSH_START:
                    startPushRTMP();
                    break;
            }
        }
    };

    private void startPushRTMP() {
        // Guards against a repeated start message and against starting before initAudioRecordBody
        // has created the recorder.
        if (startFlag || audioRecord == null) {
            return;
        }
        sessionManager = new RtmpSessionManager();

        sessionManager.Start(pushUrl);

        // Height is passed before width: the frames this encoder gets have been rotated a quarter
        // turn, which swaps their dimensions.
        swEncH264 = new SWVideoEncoder(videoHeight, videoWidth, FRAME_RATE_DEF, BIT_RATE_DEF);
        swEncH264.start(cameraCodecType);

        // Set before the threads start, since each loop exits at once while startFlag is false.
        startFlag = true;


        h264EncoderThread = new Thread(h264Runnable);
        h264EncoderThread.setPriority(Thread.MAX_PRIORITY);
        h264EncoderThread.start();

        // start audio
        audioRecord.startRecording();
        aacEncoderThread = new Thread(aacEncoderRunnable);
        aacEncoderThread.setPriority(Thread.MAX_PRIORITY);
        aacEncoderThread.start();

    }

    /**
     * Clearing startFlag and joining both threads first means no loop still uses the recorder, the
     * encoder or the session when they are stopped. If a join is interrupted, the interrupt status
     * is restored and shutdown continues.
     */
    private void stopPushRTMP() {
        startFlag = false;

        aacEncoderThread.interrupt();
        h264EncoderThread.interrupt();

        try {
            aacEncoderThread.join();
            h264EncoderThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }

        audioRecord.stop();

        swEncH264.stop();
        sessionManager.Stop();


        yuvQueueLock.lock();
        YUVQueue.clear();
        yuvQueueLock.unlock();

    }

    /**
     * Static so the closure can call it with the instance as an argument. Sizes the PCM buffer to
     * AudioRecord's minimum for 22,050 Hz stereo 16-bit, so each read in the AAC loop asks for
     * exactly that many bytes, then sets up the AAC encoder for the same rate and two channels.
     */
    static final void initAudioRecordBody(LivePushUtils utils, JoinPoint joinPoint) {
        utils.recorderBufferSize = AudioRecord.
                getMinBufferSize(utils.SAMPLE_RATE_DEF,
                        AudioFormat.CHANNEL_CONFIGURATION_STEREO,
                        AudioFormat.ENCODING_PCM_16BIT);

        utils.audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                utils.SAMPLE_RATE_DEF,
                AudioFormat.CHANNEL_CONFIGURATION_STEREO,
                AudioFormat.ENCODING_PCM_16BIT,
                utils.recorderBufferSize);

        utils.recorderBuffer = new byte[utils.recorderBufferSize];

        utils.fdkAacEnc = new FdkAacEncode();
        utils.fdkAacHandle = utils.fdkAacEnc.FdkAacInit(utils.SAMPLE_RATE_DEF, utils.CHANNEL_NUMBER_DEF);

    }

    // The permission aspect runs around initAudioRecordBody and proceeds only once permissions are granted
    @CheckPermission(permissions = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.CAMERA",
            "android.permission.RECORD_AUDIO"})
    public void initAudioRecord() {
        try {
            // Builds the join point and the closure state {this, joinPoint} that
            // InitAudioRecordClosure.run reads back by index.
            JoinPoint joinPoint = Factory.makeJP(INIT_AUDIO_RECORD_STATIC_PART, this, this);
            CheckPermissionAspectJ aspect = CheckPermissionAspectJ.aspectOf();
            Object[] state = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new InitAudioRecordClosure(state).linkClosureAndJoinPoint(69648);
            // The annotation is read by reflection once and kept in the static field for later
            // calls.
            Annotation annotation = initAudioRecordAnnotation;
            if (annotation == null) {
                annotation = LivePushUtils.class.getDeclaredMethod("initAudioRecord")
                        .getAnnotation(CheckPermission.class);
                initAudioRecordAnnotation = annotation;
            }
            // The aspect decides whether the body runs; if it does not proceed, audioRecord stays
            // null and startPushRTMP refuses to start.
            aspect.checkPermission(proceedingJoinPoint, (CheckPermission) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Stops and releases the camera even when no push is running, then stops the push if one is;
     * the preview callback is detached first so no further frames reach the queue.
     */
    public void stopPush() {

        if (mCamera != null) {
            try{
                mCamera.setPreviewCallback(null);
                mCamera.setPreviewDisplay(null);
            }catch (IOException e){
                e.printStackTrace();
            }

            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }

        if (startFlag){
            stopPushRTMP();
        }

    }

    public void startPush() {


        // Only posts a start message; the start itself happens later on mHandler's thread, which
        // checks startFlag again.
        if (!startFlag && !TextUtils.isEmpty(pushUrl)){
            mHandler.obtainMessage(LIVE_PUSH_START).sendToTarget();
        }
    }

    /**
     * Maps a Surface.ROTATION_* constant to degrees; any other value counts as 0.
     */
    private int getDisplayRotation(int rotation) {
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Drops pending start messages and releases the recorder and the AAC encoder, which no push
     * can start again without; stopPush must have stopped a running push and the camera first.
     */
    public void release() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        // Reset to 0 so a second release skips the deinit and the AAC loop no longer encodes.
        if (fdkAacHandle != 0) {
            fdkAacEnc.FdkAacDeInit(fdkAacHandle);
            fdkAacHandle = 0;
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw rethrow(t).
        throw (T) thrown;
    }
}
