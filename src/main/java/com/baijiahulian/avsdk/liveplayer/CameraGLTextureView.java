/*
 * Renders camera preview frames with OpenGL ES 2.0: the camera writes into a SurfaceTexture backed
 * by an external OES texture, and each new frame requests a render. onDrawFrame latches the frame
 * and draws it through CameraInputFilter, either straight to the view or into a framebuffer
 * texture that MagicBeautyFilter then draws, and then hands the drawn texture to the
 * TextureMovieEncoder. setCaptureInfo and setBeautyLevel only store values and raise flags, and
 * changeRecordingState can stop the encoder directly; filters are created and recording is started
 * only inside the GL callbacks. Vertex and texture coordinates live in two buffers that adjustSize
 * rebuilds under the glCubeBuffer lock.
 */
package com.baijiahulian.avsdk.liveplayer;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.Build;
import android.util.AttributeSet;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CameraGLTextureView extends GLTextureView implements GLTextureView.Renderer {

	private static final String TAG = CameraGLTextureView.class.getSimpleName();
	private static final int RECORDING_OFF = 0;
	private static final int RECORDING_ON = 1;
	/**
	 * Marks an encoder that was already recording when a new GL context was created, so the next
	 * frame passes it the new context instead of restarting it.
	 */
	private static final int RECORDING_RESUMED = 2;

	private CameraInputFilter cameraInputFilter;
	private MagicBeautyFilter beautyFilter;
	private int imageWidth;
	private int imageHeight;
	private int bitrate;
	private int rotation;
	private boolean isFront;
	/**
	 * -1 means no OES texture exists; it is also the failure value checked after
	 * getExternalOESTextureID.
	 */
	private int textureId = -1;
	private SurfaceTexture surfaceTexture;
	private boolean surfaceCreated = false;
	private Context context;
	/**
	 * recordingEnabled is the requested state, while recordingStatus is what onDrawFrame has
	 * actually applied to the encoder.
	 */
	private boolean recordingEnabled = false;
	/**
	 * -1 means onSurfaceCreated has not yet set a state; onDrawFrame throws if it meets that value
	 * while an encoder exists.
	 */
	private int recordingStatus = -1;
	private int beautyLevel = 0;
	private TextureMovieEncoder videoEncoder;
	/**
	 * Raised by the setters and by onSurfaceDestroyed, and consumed by checkBeautyLevel on the
	 * next drawn frame.
	 */
	private boolean beautyLevelChanged = false;
	/**
	 * Becomes true on the first camera frame and is cleared when the surface is destroyed; the
	 * texture transform is pushed to the filter only while it is true.
	 */
	private boolean renderRequested = false;
	private SurfaceTexture.OnFrameAvailableListener onFrameAvailableListener;

	private int surfaceWidth;
	private int surfaceHeight;
	protected ScaleType scaleType = ScaleType.CENTER_INSIDE;

	/**
	 * glCubeBuffer is also the lock that guards both buffers between adjustSize and drawing.
	 */
	protected final FloatBuffer glCubeBuffer;
	protected final FloatBuffer glTextureBuffer;

	public CameraGLTextureView(Context context) {
		this(context, null);
	}

	public CameraGLTextureView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Direct, native-order storage at 4 bytes per float, as GLES20 vertex attributes require;
		// the position is reset to 0 so reads start at the first vertex.
		glCubeBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.CUBE.length * 4)
				.order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		glCubeBuffer.put(TextureRotationUtil.CUBE).position(0);

		glTextureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4)
				.order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		glTextureBuffer.put(TextureRotationUtil.TEXTURE_NO_ROTATION).position(0);

		this.context = context;
		setEGLContextClientVersion(2);
		setRenderer(this);
		// render only when requested
		setRenderMode(0);

		onFrameAvailableListener = new SurfaceTexture.OnFrameAvailableListener() {
			@Override
			public void onFrameAvailable(SurfaceTexture surfaceTexture) {
				// 新的相机帧到达后请求GL线程重绘，随后执行onDrawFrame
				requestRender();
				renderRequested = true;
			}
		};

		// The encoder exists only with hardware codec support, so every encoder call below is
		// guarded by a null check.
		if (videoEncoder == null && LivePlayer.sSupportHardwareCodec) {
			videoEncoder = new TextureMovieEncoder(context);
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		AVLogger.d(TAG, "onSurfaceCreated");

		// initialize variables with current state
		GLES20.glDisable(GL10.GL_DITHER);
		GLES20.glClearColor(0f, 0f, 0f, 0f);
		// Restores the state machine after a context loss: an encoder that is still recording
		// becomes RECORDING_RESUMED.
		if (videoEncoder != null) {
			recordingEnabled = videoEncoder.isRecording();
			if (recordingEnabled) {
				recordingStatus = RECORDING_RESUMED;
			} else {
				recordingStatus = RECORDING_OFF;
			}
		}
		if (cameraInputFilter == null) {
			cameraInputFilter = new CameraInputFilter();
		}
		cameraInputFilter.init();

		// camera info may already have been set before the surface was created
		if (imageWidth != 0 && imageHeight != 0) {
			cameraInputFilter.onInputSizeChanged(imageWidth, imageHeight);
		}

		// generate texturesID initialized surfaceTexture; a released one belonged to a lost context
		if (textureId == -1 || surfaceTexture == null) {
			// gen texturesID
			textureId = OpenGlUtils.getExternalOESTextureID();
			// On failure surfaceTexture stays null, so onDrawFrame returns false before drawing.
			if (textureId != -1) {
				// 创建保存摄像头数据的 SurfaceTexture
				surfaceTexture = new SurfaceTexture(textureId);
				surfaceTexture.setOnFrameAvailableListener(onFrameAvailableListener);
			}
		}
		surfaceCreated = true;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		AVLogger.d(TAG, "onSurfaceChanged, width=" + width + ",height=" + height);
		GLES20.glViewport(0, 0, width, height);

		// 调整图像的大小
		surfaceWidth = width;
		surfaceHeight = height;
		// Exactly one flag is true: a horizontal flip only for the front camera at 90 or 270, a
		// vertical flip otherwise. For example, rotation 270 on the front camera flips
		// horizontally, and rotation 90 on the back camera flips vertically.
		final boolean flipHorizontal =
				(rotation == 90 || rotation == 270) && isFront;
		final boolean flipVertical =
				(rotation != 90 && rotation != 270) || !isFront;
		// Recomputes the buffers now that the surface size is known; a setCaptureInfo call made
		// before this used a zero surface size.
		adjustSize(rotation, flipHorizontal, flipVertical);

		// generate texturesID initialized surfaceTexture and attach it into surface
		if (textureId != -1 && surfaceTexture == null) {
			surfaceTexture = new SurfaceTexture(textureId);
			surfaceTexture.setOnFrameAvailableListener(onFrameAvailableListener);
		}

		surfaceCreated = true;
		// Resizes the filters to the new surface and allocates or drops the camera framebuffer to
		// match the beauty state.
		onFilterChanged();
	}

	public boolean getRenderRequested() {
		return renderRequested;
	}

	@Override
	public boolean onDrawFrame(GL10 gl) {
		GLES20.glClearColor(0f, 0f, 0f, 0f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		// before set camera info surfaceTexture is null
		if (surfaceTexture == null) {
			return false;
		}

		// wait for the encoder before updating the shared texture
		if (videoEncoder != null && videoEncoder.isRecording() && LivePlayer.sSupportHardwareFilter) {
			videoEncoder.waitEncoder();
		}
		// Latches the newest camera image into the OES texture even when the check below then
		// skips drawing.
		surfaceTexture.updateTexImage();
		if (imageWidth == 0 || imageHeight == 0 || !surfaceCreated) {
			return false;
		}

		if (videoEncoder != null) {
			if (recordingEnabled) {
				switch (recordingStatus) {
					case RECORDING_OFF:
						// Recording starts here on the GL thread because the config takes
						// eglGetCurrentContext, which returns the context current on the calling
						// thread; the context is shared only when sSupportHardwareFilter is set.
						videoEncoder.setPreviewSize(imageWidth, imageHeight);
						videoEncoder.adjustSizeEncoder(rotation, isFront, true);
						if (LivePlayer.sSupportHardwareFilter) {
							videoEncoder.startRecording(new TextureMovieEncoder.EncoderConfig(imageWidth, imageHeight, bitrate, rotation, EGL14.eglGetCurrentContext()));
						} else {
							videoEncoder.startRecording(new TextureMovieEncoder.EncoderConfig(imageWidth, imageHeight, bitrate, rotation, null));
						}
						recordingStatus = RECORDING_ON;
						break;
					case RECORDING_RESUMED:
						if (LivePlayer.sSupportHardwareFilter) {
							videoEncoder.updateSharedContext(EGL14.eglGetCurrentContext());
						}
						recordingStatus = RECORDING_ON;
						break;
					case RECORDING_ON:
						break;
					default:
						throw new RuntimeException("unknown status " + recordingStatus);
				}
			} else {
				// Stops the encoder when recording was disabled; changeRecordingState has usually
				// done this already and set RECORDING_OFF.
				switch (recordingStatus) {
					case RECORDING_ON:
					case RECORDING_RESUMED:
						// stop recording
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

		// Applies any pending beauty change before drawing, so this frame uses the matching filter
		// chain.
		checkBeautyLevel();
		float mtx[] = new float[16];
		surfaceTexture.getTransformMatrix(mtx);
		if (renderRequested) {
			cameraInputFilter.setTextureTransformMatrix(mtx);
		}

		int texture = textureId;
		// Holding the lock keeps adjustSize from swapping coordinates in the middle of a draw.
		synchronized (glCubeBuffer) {
			if (beautyFilter == null) { //不开美颜时，直接画到屏幕上
				cameraInputFilter.onDrawFrame(textureId, glCubeBuffer, glTextureBuffer);
			} else {
				// With beauty on, the camera frame is first drawn into the filter's framebuffer
				// texture; that texture, not the OES one, then goes to the encoder.
				texture = cameraInputFilter.onDrawToTexture(textureId);
				beautyFilter.onDrawFrame(texture, glCubeBuffer, glTextureBuffer);
			}
		}

		// 每次onDrawFrame后把绘制的纹理交给编码器
		if (videoEncoder != null) {
			videoEncoder.setTextureId(texture);
			videoEncoder.frameAvailable(surfaceTexture);
		}

		return true;
	}

	@Override
	public SurfaceTexture getSurfaceTexture() {
		return surfaceTexture;
	}

	/**
	 * Values are only stored here; the beauty change takes effect on the GL thread, while an
	 * existing input filter is resized at once.
	 */
	public void setCaptureInfo(int width, int height, int bitrate, int rotation, boolean isFront, int beautyLevel) {
		this.imageWidth = width;
		this.imageHeight = height;
		this.rotation = rotation;
		this.bitrate = bitrate;
		this.isFront = isFront;

		if (this.beautyLevel != beautyLevel) {
			this.beautyLevel = beautyLevel;
			beautyLevelChanged = true;
		}

		if (cameraInputFilter != null) {
			cameraInputFilter.onInputSizeChanged(imageWidth, imageHeight);
		}

		final boolean flipHorizontal =
				(rotation == 90 || rotation == 270) && isFront;
		final boolean flipVertical =
				(rotation != 90 && rotation != 270) || !isFront;
		adjustSize(rotation, flipHorizontal, flipVertical);
	}

	/**
	 * Scales the image to cover the surface and derives per-axis overflow ratios. For example, a
	 * 1080x1920 surface with a 640x480 image gives ratioMax 4.0 and a 2560x1920 image, so
	 * ratioWidth is about 2.370 and ratioHeight is 1.0.
	 */
	public void adjustSize(int rotation, boolean flipHorizontal, boolean flipVertical) {
		float[] textureCords = TextureRotationUtil.getRotation(Rotation.fromInt(rotation),
				flipHorizontal, flipVertical);
		float[] cube = TextureRotationUtil.CUBE;

		float ratio1 = (float) surfaceWidth / imageWidth;
		float ratio2 = (float) surfaceHeight / imageHeight;
		float ratioMax = Math.max(ratio1, ratio2);
		int imageWidthNew = Math.round(imageWidth * ratioMax);
		int imageHeightNew = Math.round(imageHeight * ratioMax);

		float ratioWidth = imageWidthNew / (float) surfaceWidth;
		float ratioHeight = imageHeightNew / (float) surfaceHeight;

		// Even-index cube entries are divided by ratioHeight and odd-index entries by ratioWidth;
		// in the example, odd entries shrink to about 42% while even entries stay unchanged.
		// FIT_XY leaves both arrays as they are.
		if (scaleType == ScaleType.CENTER_INSIDE) {
			cube = new float[]{
					TextureRotationUtil.CUBE[0] / ratioHeight,
					TextureRotationUtil.CUBE[1] / ratioWidth,
					TextureRotationUtil.CUBE[2] / ratioHeight,
					TextureRotationUtil.CUBE[3] / ratioWidth,
					TextureRotationUtil.CUBE[4] / ratioHeight,
					TextureRotationUtil.CUBE[5] / ratioWidth,
					TextureRotationUtil.CUBE[6] / ratioHeight,
					TextureRotationUtil.CUBE[7] / ratioWidth,
			};
		} else if (scaleType == ScaleType.FIT_XY) {
		} else if (scaleType == ScaleType.CENTER_CROP) {
			// Crops texture coordinates instead. In the example, distHorizontal is (1 - 1/2.370) /
			// 2, about 0.289, and distVertical is 0, so odd-index coordinates become 0.289 or
			// 0.711.
			float distHorizontal = (1 - 1 / ratioWidth) / 2;
			float distVertical = (1 - 1 / ratioHeight) / 2;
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
	 * A coordinate of exactly 0 moves in to distance, and any other value moves to 1 - distance.
	 */
	private float addDistance(float coordinate, float distance) {
		return coordinate == 0.0f ? distance : 1 - distance;
	}

	/**
	 * Creates and initialises the filter when the level turns positive, and destroys it at level
	 * 0. The new level goes to the filter and the encoder, and onFilterChanged allocates or drops
	 * the camera framebuffer to match.
	 */
	private void checkBeautyLevel() { // OpenGL线程中调用
		if (beautyLevelChanged) {
			AVLogger.i(TAG, "checkBeautyLevel:" + beautyLevel + ", beautyLevelChanged:" + beautyLevelChanged);
			if (beautyLevel > 0 && beautyFilter == null) {
				beautyFilter = new MagicBeautyFilter(context);
				beautyFilter.init();
			} else if (beautyLevel == 0 && beautyFilter != null) {
				beautyFilter.destroy();
				beautyFilter = null;
			}
			if (beautyFilter != null) {
				beautyFilter.setBeautyLevel(beautyLevel);
			}
			if (videoEncoder != null) {
				videoEncoder.setBeautyLevel(beautyLevel);
			}
			onFilterChanged();
			beautyLevelChanged = false;
		}
	}

	/**
	 * Ignored without hardware filter support, whereas setCaptureInfo changes the level regardless
	 * of that flag.
	 */
	public void setBeautyLevel(int level) {
		AVLogger.d(TAG, "setBeautyLevel:" + level + "currentBeautyLevel:" + beautyLevel);
		if (LivePlayer.sSupportHardwareFilter) {
			if (beautyLevel != level) {
				beautyLevel = level;
				beautyLevelChanged = true;
			}
		}
	}

	/**
	 * Stopping happens right away on the caller's thread and sets RECORDING_OFF, so onDrawFrame
	 * does not stop again. Starting waits for the next drawn frame.
	 */
	public void changeRecordingState(boolean isRecording) {
		AVLogger.d(TAG, "changeRecordingState : " + isRecording + ", recordingStatus : " + recordingStatus);
		recordingEnabled = isRecording;
		if (!recordingEnabled && (recordingStatus == RECORDING_ON || recordingStatus == RECORDING_RESUMED)) {
			if (videoEncoder != null) {
				videoEncoder.stopRecording();
			}
			recordingStatus = RECORDING_OFF;
		}
	}

	/**
	 * Only a beauty filter needs the camera framebuffer as its input; without one,
	 * CameraInputFilter draws to the screen and its framebuffers are freed.
	 */
	protected void onFilterChanged() {
		if (beautyFilter != null) {
			beautyFilter.onOutputSizeChanged(surfaceWidth, surfaceHeight);
			beautyFilter.onInputSizeChanged(imageWidth, imageHeight);
		}
		if (cameraInputFilter != null) {
			cameraInputFilter.onOutputSizeChanged(surfaceWidth, surfaceHeight);
			if (beautyFilter != null) {
				cameraInputFilter.initCameraFrameBuffer(imageWidth, imageHeight);
			} else {
				cameraInputFilter.destroyFrameBuffers();
			}
		}
	}

	@Override
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void onSurfaceDestroyed() {
		// The filter is destroyed here while still on the GL thread. The raised change flag lets
		// checkBeautyLevel recreate it once the surface returns.
		if (beautyFilter != null) {
			// 释放美颜资源
			beautyFilter.destroy();
			beautyFilter = null;
			onFilterChanged();
			beautyLevelChanged = true;
		}
		renderRequested = false;
		surfaceCreated = false;
		// A released texture is set to null so that onSurfaceCreated generates a fresh OES texture
		// and SurfaceTexture.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// 释放预览窗口的CameraTexture
			if (surfaceTexture != null) {
				surfaceTexture.release();
				surfaceTexture = null;
			}
		}
	}

	public TextureMovieEncoder getVideoEncoder() {
		return videoEncoder;
	}

	public enum ScaleType {
		CENTER_INSIDE,
		CENTER_CROP,
		FIT_XY
	}

}
