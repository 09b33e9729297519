/*
 * Displays camera frames on a GL surface and can feed them to a hardware video encoder. Frames
 * arrive in an external texture owned by a SurfaceTexture, whose frame callback asks for a render.
 * Each onDrawFrame then latches the frame and draws it through the camera input filter, either
 * straight to the screen or through an offscreen texture into the beauty filter. The drawn texture
 * goes to the encoder. setCaptureInfo and adjustSize fill the shared vertex and texture-coordinate
 * buffers under a lock. Beauty and recording changes are only flagged by callers and applied on
 * the next frame, on the GL thread.
 */
package com.baijiahulian.avsdk.liveplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/*
 * CameraGLSurfaceView，从{@link SurfaceTexture.OnFrameAvailableListener}获取视频帧.
 * GPU滤镜效果使用於此.
 **/
public class CameraGLSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer {
    private static final String TAG = CameraGLSurfaceView.class.getSimpleName();

    /**
     * States of the encoder state machine driven in onDrawFrame: OFF means not started, ON means
     * started, RESUMED means the encoder kept recording across a new GL context and still needs
     * that context.
     */
    private static final int RECORDING_OFF = 0;
    private static final int RECORDING_ON = 1;
    private static final int RECORDING_RESUMED = 2;

    public enum ScaleType {
        CENTER_INSIDE,
        CENTER_CROP,
        FIT_XY,
    }

    private CameraInputFilter cameraInputFilter;
    /**
     * -1 means no external texture exists yet; onSurfaceCreated creates one.
     */
    private int textureId = -1;
    private SurfaceTexture surfaceTexture;

    private Context context;

    //宽高
    private int imageWidth;
    private int imageHeight;
    private int surfaceWidth;
    private int surfaceHeight;

    private TextureMovieEncoder videoEncoder;

    private boolean surfaceCreated = false;

    private boolean recordingEnabled = false;
    /**
     * -1 until onSurfaceCreated sets OFF or RESUMED, and that happens only when an encoder exists;
     * onDrawFrame switches on this value only in that case.
     */
    private int recordingStatus = -1;

    private int rotation;
    private boolean isFront;
    private int bitrate;

    private int beautyLevel = 0;
    private MagicBeautyFilter beautyFilter;
    /**
     * Raised by callers on any thread and cleared by checkBeautyLevel on the GL thread, so filter
     * creation and destruction always happen with the context current.
     */
    private  boolean beautyLevelChanged = false;

    /**
     * Becomes true on the first frame callback and stays true until surfaceDestroyed, so the
     * transform matrix is not applied to a SurfaceTexture that has not yet delivered a frame.
     */
    private boolean renderRequested = false;

    public CameraGLSurfaceView(Context context) {
        this(context, null);
    }

    public CameraGLSurfaceView(Context context,
                               AttributeSet attrs) {
        super(context, attrs);
        // Field initializers have already allocated these buffers, so they hold unrotated defaults
        // before any draw, until adjustSize replaces them.
        glCubeBuffer.put(TextureRotationUtil.CUBE).position(0);
        glTextureBuffer.put(TextureRotationUtil.TEXTURE_NO_ROTATION).position(0);

        this.context = context;

        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        //获取视频流
        onFrameAvailableListener = new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                requestRender();
                renderRequested = true;
            }
        };

        if (videoEncoder == null && LivePlayer.sSupportHardwareCodec) {
            videoEncoder = new TextureMovieEncoder(context);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl,
                                 EGLConfig config) {
        AVLogger.d(TAG, "onSurfaceCreated");
        GLES20.glDisable(GL10.GL_DITHER);
        GLES20.glClearColor(0, 0, 0, 0);
        if (videoEncoder != null) {
            // A recording that outlived the previous GL context is marked RESUMED, so onDrawFrame
            // passes it the new current context instead of starting it again.
            recordingEnabled = videoEncoder.isRecording();
            if (recordingEnabled)
                recordingStatus = RECORDING_RESUMED;
            else
                recordingStatus = RECORDING_OFF;
        }

        //初始化CameraInputFilter
        if (cameraInputFilter == null)
            cameraInputFilter = new CameraInputFilter();
        cameraInputFilter.init();
        //非第一次启动，切换分辨率时，主动触发一次
        if (imageWidth != 0 && imageHeight != 0)
            cameraInputFilter.onInputSizeChanged(imageWidth, imageHeight);

        // The texture id is made again when its SurfaceTexture was released, since a new context
        // calls this. A kept context reuses the id, and onSurfaceChanged rebuilds the SurfaceTexture.
        if (textureId == -1 || surfaceTexture == null) {
            textureId = OpenGlUtils.getExternalOESTextureID();
            if (textureId != -1) {
                surfaceTexture = new SurfaceTexture(textureId);
                surfaceTexture.setOnFrameAvailableListener(onFrameAvailableListener);
            }
        }
        surfaceCreated = true;
    }

    /**
     * Runs on the GL thread. With a beauty filter, the camera filter renders into a framebuffer of
     * the image size whose texture feeds the beauty filter. Without one, that framebuffer is
     * dropped and the camera filter draws straight to the surface.
     */
    protected void onFilterChanged() {
        if (beautyFilter != null) {
            beautyFilter.onOutputSizeChanged(surfaceWidth, surfaceHeight);
            beautyFilter.onInputSizeChanged(imageWidth, imageHeight);
        }
        if (cameraInputFilter != null) {
            cameraInputFilter.onOutputSizeChanged(surfaceWidth, surfaceHeight);
            if (beautyFilter != null)
                cameraInputFilter.initCameraFrameBuffer(imageWidth, imageHeight);
            else
                cameraInputFilter.destroyFrameBuffers();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl,
                                 int width, int height) {
        AVLogger.d(TAG, "onSurfaceChanged, width=" + width + ",height=" + height);
        GLES20.glViewport(0, 0, width, height);
        this.surfaceWidth = width;
        this.surfaceHeight = height;

        // For a front camera at 90 or 270 degrees this gives flipHorizontal true and flipVertical
        // false; every other case gives false and true, so the two flags are always opposite.
        // setCaptureInfo uses the same rule.
        boolean flipHorizontal = rotation == 90 || rotation == 270;
        flipHorizontal = (flipHorizontal && isFront);
        boolean flipVertical = !(rotation == 90 || rotation == 270);
        flipVertical = (flipVertical || !isFront);
        adjustSize(rotation, flipHorizontal, flipVertical);

        // Rebuilds the SurfaceTexture that surfaceDestroyed released when the GL context, and so
        // textureId, survived.
        if (textureId != -1 && surfaceTexture == null) {
            surfaceTexture = new SurfaceTexture(textureId);
            surfaceTexture.setOnFrameAvailableListener(onFrameAvailableListener);
        }
        surfaceCreated = true;

        onFilterChanged();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The beauty filter is released with the surface, on the GL thread while its context is
        // current: queued before super gives up the surface, it runs after any frame in progress
        // and before super returns. The raised change flag lets checkBeautyLevel recreate it once
        // the surface returns.
        Runnable releaseBeauty = new Runnable() {
            @Override
            public void run() {
                if (beautyFilter != null) {
                    beautyFilter.destroy();
                    beautyFilter = null;
                    onFilterChanged();
                    beautyLevelChanged = true;
                }
            }
        };
        queueEvent(releaseBeauty);
        AVLogger.d(TAG, "surfaceDestroyed");
        super.surfaceDestroyed(holder);
        // A GL thread that has already exited (view detached) runs no events and draws no more,
        // and its context is gone, so the filter is dropped here instead.
        releaseBeauty.run();
        // Released after super has stopped drawing; the GL texture id is kept for onSurfaceChanged
        // to reuse.
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        // Clearing surfaceCreated makes onDrawFrame skip drawing and encoding until the surface is
        // set up again.
        renderRequested = false;
        surfaceCreated = false;
    }

    public boolean getRenderRequested() {
        return renderRequested;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        if (surfaceTexture != null) {
            // Called before updateTexImage, so any wait done by the encoder finishes before the
            // texture receives a new frame.
            if (videoEncoder != null && videoEncoder.isRecording() && LivePlayer.sSupportHardwareFilter) {
                videoEncoder.waitEncoder();
            }
            surfaceTexture.updateTexImage();
            // The frame is still latched, which keeps the SurfaceTexture consuming frames, but
            // nothing is drawn until setCaptureInfo has given a size.
            if (imageWidth == 0 || imageHeight == 0) {
                return;
            }
            if (surfaceCreated) {
                if (videoEncoder != null) {
                    if (recordingEnabled) {
                        // Starting happens here rather than in changeRecordingState because the
                        // encoder config takes the EGL context that is current only on this
                        // thread.
                        switch (recordingStatus) {
                            case RECORDING_OFF:
                                videoEncoder.setPreviewSize(imageWidth, imageHeight);
                                videoEncoder.adjustSizeEncoder(rotation, isFront, true);
                                if (LivePlayer.sSupportHardwareFilter) {
                                    videoEncoder.startRecording(new TextureMovieEncoder.EncoderConfig(
                                            imageWidth, imageHeight, bitrate, rotation, EGL14.eglGetCurrentContext()));
                                } else
                                    videoEncoder.startRecording(new TextureMovieEncoder.EncoderConfig(
                                            imageWidth, imageHeight, bitrate,rotation, null));
                                recordingStatus = RECORDING_ON;
                                break;
                            case RECORDING_RESUMED:
                                if (LivePlayer.sSupportHardwareFilter)
                                    videoEncoder.updateSharedContext(EGL14.eglGetCurrentContext());
                                recordingStatus = RECORDING_ON;
                                break;
                            case RECORDING_ON:
                                break;
                            default:
                                throw new RuntimeException("unknown status " + recordingStatus);
                        }
                    } else {
                        switch (recordingStatus) {
                            case RECORDING_ON:
                            case RECORDING_RESUMED:
                                videoEncoder.stopRecording();
                                recordingStatus = RECORDING_OFF;
                                break;
                            case RECORDING_OFF:
                                break;
                            default:
                                throw new RuntimeException("unknown status " + recordingStatus);
                        }
                    }
                }
                checkBeautyLevel();

                // Stays the external camera texture without a beauty filter; with one it becomes
                // the camera filter's offscreen output, and the encoder receives whichever texture
                // was actually drawn last.
                int texture = textureId;
                float[] textureMatrix = new float[16];
                surfaceTexture.getTransformMatrix(textureMatrix);
                // 收到新帧后才更新变换矩阵
                if (renderRequested)
                    cameraInputFilter.setTextureTransformMatrix(textureMatrix);
                // The same lock as adjustSize, which may rewrite both buffers from another thread;
                // without it a frame could draw with new vertices and old texture coordinates.
                synchronized (glCubeBuffer) {
                    if (beautyFilter == null)
                        cameraInputFilter.onDrawFrame(textureId, glCubeBuffer, glTextureBuffer);
                    else {
                        texture = cameraInputFilter.onDrawToTexture(textureId);
                        beautyFilter.onDrawFrame(texture,glCubeBuffer,glTextureBuffer);
                    }
                }

                if (videoEncoder != null) {
                    videoEncoder.setTextureId(texture);
                    videoEncoder.frameAvailable(surfaceTexture);
                }
            }
        }
    }

    private SurfaceTexture.OnFrameAvailableListener onFrameAvailableListener;

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    protected ScaleType scaleType = ScaleType.CENTER_INSIDE;
    protected final FloatBuffer glCubeBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.CUBE.length * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer();
    protected final FloatBuffer glTextureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer();

    /**
     * Usually called from outside the GL thread; only the size and geometry take effect at once,
     * while a beauty change waits for checkBeautyLevel on the next frame.
     */
    public void setCaptureInfo(int width, int height, int bitrate, int rotation, boolean front, int beautyLevel) {
        this.imageWidth = width;
        this.imageHeight = height;
        this.rotation = rotation;
        this.bitrate = bitrate;
        this.isFront = front;
        if (this.beautyLevel != beautyLevel) {
            this.beautyLevel = beautyLevel;
            beautyLevelChanged = true;
        }
        if (cameraInputFilter != null) {
            cameraInputFilter.onInputSizeChanged(width,height);
        }
        boolean flipHorizontal = rotation == 90 || rotation == 270;
        flipHorizontal = (flipHorizontal && front);
        boolean flipVertical = !(rotation == 90 || rotation == 270);
        flipVertical = (flipVertical || !front);
        adjustSize(rotation, flipHorizontal, flipVertical);
    }

    /**
     * Scales the image to cover the surface and measures how far it overshoots each axis. Example:
     * image 640x480 on surface 1080x1920 gives ratioSurface max(1.6875, 4) = 4, scaled size
     * 2560x1920, ratioSurfaceWidth about 2.370 and ratioSurfaceHeight 1. CENTER_INSIDE shrinks the
     * vertices by those ratios, CENTER_CROP trims texture coordinates, and FIT_XY keeps the full
     * cube. Sizes must be nonzero for sensible ratios; onSurfaceChanged calls this again once the
     * surface size is known.
     */
    public void adjustSize(int rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] textureCords = TextureRotationUtil.getRotation(Rotation.fromInt(rotation), flipHorizontal, flipVertical);
        float[] cube = TextureRotationUtil.CUBE;

        float ratioWidth = (float) imageWidth;
        float ratioHeight = (float) imageHeight;

        float ratioSurface = Math.max((float) surfaceWidth / ratioWidth, (float) surfaceHeight / ratioHeight);
        int imageWidthNew = Math.round(ratioWidth * ratioSurface);
        int imageHeightNew = Math.round(ratioHeight * ratioSurface);

        float ratioSurfaceWidth = (float) imageWidthNew / surfaceWidth;
        float ratioSurfaceHeight = (float) imageHeightNew / surfaceHeight;

        if (scaleType == ScaleType.CENTER_INSIDE) {
            // Even-indexed entries are divided by the height ratio and odd-indexed ones by the
            // width ratio, pairing each axis of the cube with the other axis of the image.
            cube = new float[]{
                    TextureRotationUtil.CUBE[0] / ratioSurfaceHeight, TextureRotationUtil.CUBE[1] / ratioSurfaceWidth,
                    TextureRotationUtil.CUBE[2] / ratioSurfaceHeight, TextureRotationUtil.CUBE[3] / ratioSurfaceWidth,
                    TextureRotationUtil.CUBE[4] / ratioSurfaceHeight, TextureRotationUtil.CUBE[5] / ratioSurfaceWidth,
                    TextureRotationUtil.CUBE[6] / ratioSurfaceHeight, TextureRotationUtil.CUBE[7] / ratioSurfaceWidth,
            };
        } else if (scaleType == ScaleType.FIT_XY) {

        } else if (scaleType == ScaleType.CENTER_CROP) {
            // With the example above, distHorizontal = (1 - 1/2.370) / 2, about 0.289, and
            // distVertical = 0, so about 29% of the texture is cut from each side of that axis.
            float distHorizontal = (1 - 1 / ratioSurfaceWidth) / 2;
            float distVertical = (1 - 1 / ratioSurfaceHeight) / 2;
            textureCords = new float[]{
                    addDistance(textureCords[0], distVertical), addDistance(textureCords[1], distHorizontal),
                    addDistance(textureCords[2], distVertical), addDistance(textureCords[3], distHorizontal),
                    addDistance(textureCords[4], distVertical), addDistance(textureCords[5], distHorizontal),
                    addDistance(textureCords[6], distVertical), addDistance(textureCords[7], distHorizontal),
            };
        }

        synchronized (glCubeBuffer) {
            glCubeBuffer.clear();
            glCubeBuffer.put(cube).position(0);
            glTextureBuffer.clear();
            glTextureBuffer.put(textureCords).position(0);
        }
    }

    /**
     * A coordinate of exactly 0 moves inward to distance; any other value becomes 1 - distance, so
     * the range 0..1 shrinks to distance..1 - distance.
     */
    private float addDistance(float coordinate, float distance) {
        return coordinate == 0.0f ? distance : 1 - distance;
    }

    private void checkBeautyLevel() {
        if (beautyLevelChanged) {
            AVLogger.i(TAG, "checkBeautyLevel:" + beautyLevel + ", beautyLevelChanged:" + beautyLevelChanged);
            // A level above 0 creates the filter only if none exists, and 0 destroys it. A
            // negative level does neither, so an existing filter is kept and given that level.
            if (beautyLevel > 0 && beautyFilter == null) {
                beautyFilter = new MagicBeautyFilter(context);
                beautyFilter.init();
            } else if (beautyLevel == 0 && beautyFilter != null) {
                beautyFilter.destroy();
                beautyFilter = null;
            }

            if (beautyFilter != null)
                beautyFilter.setBeautyLevel(beautyLevel);
            if (videoEncoder != null)
                videoEncoder.setBeautyLevel(beautyLevel);
            // Resizes or drops the camera filter's framebuffer to match whether a beauty filter
            // now exists.
            onFilterChanged();
            beautyLevelChanged = false;
        }
    }

    public void setBeautyLevel(int level) {
        AVLogger.d(TAG,"setBeautyLevel:"+level+"currentBeautyLevel:"+beautyLevel);
        // Unlike setCaptureInfo, this ignores level changes unless the hardware filter is
        // supported.
        if (LivePlayer.sSupportHardwareFilter && beautyLevel != level) {
            beautyLevel = level;
            beautyLevelChanged = true;
        }
    }

    public void changeRecordingState(boolean isRecording) {
        AVLogger.d(TAG, "changeRecordingState : " + isRecording + ", recordingStatus : " + recordingStatus);
        recordingEnabled = isRecording;
        // Stopping happens at once on the caller's thread; a start waits for onDrawFrame, which
        // must supply the current GL context.
        if (!recordingEnabled && (recordingStatus == RECORDING_ON || recordingStatus == RECORDING_RESUMED)) {
            if (videoEncoder != null)
                videoEncoder.stopRecording();
            recordingStatus = RECORDING_OFF;
        }
    }

    public TextureMovieEncoder getVideoEncoder() {
        return videoEncoder;
    }
}
