/*
 * Wraps an Android MediaCodec H.264 encoder that takes input either from its own input Surface or
 * from raw camera frames passed to encodeFrame. Raw frames are converted to I420 by RTCPlayer and,
 * for semi-planar encoders, converted once more before being queued with a microsecond timestamp.
 * drainEncoder pulls finished output, labels each buffer as config, key or slice, and passes it
 * with a millisecond timestamp and the rotation to a callback held in a static field. Because that
 * field is static, every instance reports to the same listener. Callers construct the encoder,
 * check isInitialized, alternate encodeFrame and drainEncoder, and then call release.
 */
package com.baijiahulian.avsdk.liveplayer;

import android.annotation.TargetApi;
import android.graphics.ImageFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class VideoEncoderCore {
    private static final String TAG = "VideoEncoderCore";
    private static final boolean VERBOSE = false;

    private static final String MIME_TYPE = "video/avc";
    /**
     * At 15 fps with a key frame requested every 3 seconds, a key frame comes about every 45
     * frames.
     */
    private static final int FRAME_RATE = 15;
    private static final int IFRAME_INTERVAL = 3;
    /**
     * A zero timeout makes dequeueInputBuffer return at once, so encodeFrame drops a frame instead
     * of blocking when no input buffer is free.
     */
    private static final int DEQUEUE_TIMEOUT = 0;

    /**
     * drainEncoder picks METAINFO for codec-config buffers, KEY for sync frames and SLICE
     * otherwise, so UNKNOWN is only ever the starting value.
     */
    private static final int FRAME_TYPE_UNKNOWN = 0;
    private static final int FRAME_TYPE_METAINFO = 1;
    private static final int FRAME_TYPE_KEY = 2;
    private static final int FRAME_TYPE_SLICE = 3;

    private static final int VIDEO_ControlRateVariable = 1;
    private static final int VIDEO_ControlRateConstant = 2;

    private static final int COLOR_QCOM_FORMATYUV420PackedSemiPlanar32m = 2141391876;

    /**
     * Entries are in priority order: findSupportedColorFormat returns the first entry the codec
     * also lists, whatever order the codec lists them in.
     */
    private static final int[] supportedColorList = {
            CodecCapabilities.COLOR_FormatYUV420SemiPlanar,
            CodecCapabilities.COLOR_FormatYUV420Planar,
            2141391872,
            COLOR_QCOM_FORMATYUV420PackedSemiPlanar32m
    };

    /**
     * It is read for every non-empty output buffer in drainEncoder and may be null, in which case
     * encoded data is dropped.
     */
    private static VideoCapturerAndroid.OnFrameEncodeCompleteCallback mOnFrameEncodeCompleteCallback = null;
    public static void setOnFrameEncodeCompleteCallback(VideoCapturerAndroid.OnFrameEncodeCompleteCallback callback) {
        mOnFrameEncodeCompleteCallback = callback;
    }
    // parameters for the encoder
    private int mWidth, mHeight, mRotation;
    /**
     * This becomes true only when configure and start finish without an IllegalStateException, and
     * encodeFrame refuses frames while it is false.
     */
    private boolean mInitialized;
    private Surface mInputSurface;
    /**
     * When true, the codec reads from mInputSurface and end of stream can be signalled; when
     * false, frames arrive as byte arrays through encodeFrame.
     */
    private boolean mNeedSurface;

    /**
     * This one object is reused for every dequeueOutputBuffer call, so its fields describe only
     * the most recently dequeued buffer.
     */
    private MediaCodec.BufferInfo mBufferInfo;
    private MediaCodec mEncoder;

    /**
     * Both scratch arrays are sized once for a YV12 frame of mWidth by mHeight: mI420Buffer
     * receives the I420 conversion and mCurrentFrame receives the semi-planar conversion.
     */
    private byte[] mCurrentFrame;
    private byte[] mI420Buffer;
    private int mEncoderColorFormat;

    /**
     * An IllegalStateException during setup, including one that wraps an IOException from codec
     * creation, is caught and only clears mInitialized, so callers must check isInitialized.
     */
    public VideoEncoderCore(int width, int height, int bitRate, int rotation, boolean needSurface) {
        mWidth = width;
        mHeight = height;
        mRotation = rotation;
        mNeedSurface = needSurface;
        mBufferInfo = new MediaCodec.BufferInfo();

        MediaFormat format;
        try {
            format = MediaFormat.createVideoFormat(MIME_TYPE, mWidth, mHeight);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, IFRAME_INTERVAL);
            format.setInteger(MediaFormat.KEY_BITRATE_MODE, VIDEO_ControlRateVariable);  //设置码率控制方式
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);  //设置最大输入尺寸

            try {
                mEncoder = MediaCodec.createEncoderByType(MIME_TYPE);
            } catch (IOException e) {
                e.printStackTrace();
                throw new IllegalStateException(e);
            }

            // This must run after the codec exists, because it queries the codec's capabilities,
            // and before configure, because the format has to carry the color key.
            mEncoderColorFormat = findSupportedColorFormat();
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, mEncoderColorFormat);

            mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            if (mNeedSurface) {
                // createInputSurface is only valid between configure and start.
                mInputSurface = mEncoder.createInputSurface();
            }
            mEncoder.start();
            mInitialized = true;
        } catch (IllegalStateException e) {
            AVLogger.e(TAG, "new VideoEncoderCore() error: " + e);
            mInitialized = false;
        }

        // The arrays are allocated even when codec setup failed, and their sizes depend only on
        // width and height.
        int frameSize;
        if (mCurrentFrame == null) {
            frameSize = CameraEnumerationAndroid.CaptureFormat.frameSize(mWidth, mHeight, ImageFormat.YV12);
            mCurrentFrame = new byte[frameSize];
        }
        if (mI420Buffer == null) {
            frameSize = CameraEnumerationAndroid.CaptureFormat.frameSize(mWidth, mHeight, ImageFormat.YV12);
            mI420Buffer = new byte[frameSize];
        }
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    public Surface getInputSurface() {
        return mInputSurface;
    }

    /**
     * A second call finds mEncoder null and only clears mInitialized. drainEncoder must not follow
     * release, because it uses mEncoder without checking it.
     */
    public void release() {
        AVLogger.d(TAG, "releasing encoder objects");
        if (mEncoder != null) {
            mEncoder.stop();
            mEncoder.release();
            mEncoder = null;
        }
        mInitialized = false;
    }

    /**
     * Drains every ready output buffer, waiting up to 40 ms for each dequeue. In byte-array mode,
     * or without endOfStream, it returns at the first TRY_AGAIN_LATER. With endOfStream in surface
     * mode it keeps looping until a buffer flagged END_OF_STREAM arrives.
     */
    public void drainEncoder(boolean endOfStream) {
        AVLogger.d(TAG, "drainEncoder(" + endOfStream + ")");

        if (endOfStream && mNeedSurface) {
            AVLogger.d(TAG, "sending EOS to encoder");
            mEncoder.signalEndOfInputStream();
        }

        try {
            ByteBuffer[] encoderOutputBuffers = mEncoder.getOutputBuffers();
            while (true) {
                int encoderStatus = mEncoder.dequeueOutputBuffer(mBufferInfo, 40000L);
                if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    // no output available yet
                    if (!endOfStream || !mNeedSurface) {
                        break;
                    } else {
                        AVLogger.d(TAG, "no output available, spinning to await EOS");
                    }
                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    // After this status the cached array can be stale, so it is fetched again
                    // before anything is indexed.
                    encoderOutputBuffers = mEncoder.getOutputBuffers();
                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat newFormat = mEncoder.getOutputFormat();
                    AVLogger.d(TAG, "encoder output format changed: " + newFormat);
                } else if (encoderStatus < 0) {
                    // Other negative statuses are logged and the loop continues.
                    AVLogger.w(TAG, "unexpected result from encoder.dequeueOutputBuffer: " + encoderStatus);
                } else {
                    ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
                    if (encodedData == null) {
                        throw new RuntimeException("encoderOutputBuffer " + encoderStatus + " was null");
                    }

                    // Buffers with zero size carry no data, so they are returned to the codec
                    // without a callback.
                    if (mBufferInfo.size != 0) {
                        // Position and limit frame exactly the valid bytes; for example, offset 0
                        // and size 1200 give position 0 and limit 1200, so remaining() is 1200.
                        encodedData.position(mBufferInfo.offset);
                        encodedData.limit(mBufferInfo.offset + mBufferInfo.size);

                        AVLogger.d(TAG, "mBufferInfo.offset=" + mBufferInfo.offset + ",mBufferInfo.size="
                                + mBufferInfo.size + ",mBufferInfo.presentationTimeUs=" + mBufferInfo.presentationTimeUs);
                        boolean isConfigFrame = (mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                        boolean isKeyFrame = (mBufferInfo.flags & MediaCodec.BUFFER_FLAG_SYNC_FRAME) != 0;
                        int encFrameType = FRAME_TYPE_UNKNOWN;
                        // The config flag is tested first, so a buffer carrying both flags is
                        // reported as METAINFO.
                        if (isConfigFrame) {
                            encFrameType = FRAME_TYPE_METAINFO;
                            AVLogger.d(TAG, "isConfigFrame true");
                        }  else if (isKeyFrame) {
                            encFrameType = FRAME_TYPE_KEY;
                            AVLogger.d(TAG, "isKeyFrame true");
                        } else {
                            encFrameType = FRAME_TYPE_SLICE;
                        }

                        // Call back.
                        if (mOnFrameEncodeCompleteCallback != null) {
                            // The timestamp goes out in milliseconds, so 2,500,000 µs becomes
                            // 2500. The buffer is handed back to the codec right after this call
                            // returns, so the callback has to finish reading it first.
                            mOnFrameEncodeCompleteCallback.onFrameEncodeComplete(
                                    encodedData, mBufferInfo.presentationTimeUs/1000, encFrameType, mRotation);
                        }

                        AVLogger.d(TAG, "sent " + mBufferInfo.size + " bytes to muxer, ts="
                                + mBufferInfo.presentationTimeUs);
                    }

                    // Every dequeued buffer, empty or not, has to be returned, or the codec runs
                    // out of output buffers.
                    mEncoder.releaseOutputBuffer(encoderStatus, false);

                    if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        if (!endOfStream) {
                            AVLogger.w(TAG, "reached end of stream unexpectedly");
                        } else {
                            AVLogger.d(TAG, "end of stream reached");
                        }
                        break;      // out of while
                    }
                }
            }
        } catch (IllegalStateException e) {
            // Any IllegalStateException ends the drain and is only logged.
            AVLogger.e(TAG, "drainEncoder exception: ", e);
        }
    }

    /**
     * Surface mode always yields COLOR_FormatSurface. Otherwise the first entry of
     * supportedColorList that appears in the codec's colorFormats wins, and if none matches the
     * result is YUV420Planar.
     */
    private int findSupportedColorFormat() {
        int encoderColorFormat = CodecCapabilities.COLOR_FormatYUV420Planar;
        if (!mNeedSurface) {
            MediaCodecInfo codecInfo = mEncoder.getCodecInfo();
            CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(MIME_TYPE);

            // Find a color profile that the codec supports
            for (int colorFormat : supportedColorList) {
                for (int color : capabilities.colorFormats) {
                    if (color == colorFormat) {
                        return color;
                    }
                }
            }
        } else {
            encoderColorFormat = CodecCapabilities.COLOR_FormatSurface;
        }
        return encoderColorFormat;
    }

    /**
     * Returns the buffer index or a negative value, which is -2 when the codec throws; encodeFrame
     * drops the frame on any negative result.
     */
    private int dequeueInputBuffer() {
        int inputIndex;
        try {
            inputIndex = mEncoder.dequeueInputBuffer(DEQUEUE_TIMEOUT);
        } catch (IllegalStateException e) {
            AVLogger.e(TAG, "dequeueIntputBuffer failed", e);
            inputIndex = -2;
        }
        return inputIndex;
    }

    /**
     * Returns false, dropping the frame, when setup failed, no input buffer is free, the chosen
     * color format has no branch here, or queueing throws. The rotation applied is mRotation from
     * construction.
     */
    public boolean encodeFrame(byte[] frame, long timestampMs, int imageFormat, int rotation) {
        if (!mInitialized) {
            return false;
        }

        int inputIndex = dequeueInputBuffer();
        if ((inputIndex) < 0)
            return false;

        ByteBuffer[] encoderInputBuffers = mEncoder.getInputBuffers();
        // Clear the buffer before writing the frame into it.
        ByteBuffer buffer = encoderInputBuffers[inputIndex];
        buffer.clear();

        // Convert the frame to I420.
        int width = mWidth;
        int height = mHeight;
        // For example, a 640x480 encoder with rotation 90 describes the incoming frame to
        // convertToI420 as 480 wide by 640 high.
        if (mRotation == 90 || mRotation == 270) {
            // Swap dimensions for portrait rotations.
            width = mHeight;
            height = mWidth;
        }
        RTCPlayer.convertToI420(frame, mI420Buffer, RTCPlayer.ImageFormatToRTCColorFormat(imageFormat),
                width, height, mRotation);
        // Planar encoders take the I420 bytes as they are, while semi-planar formats need one more
        // conversion into mCurrentFrame at the encoder's width and height.
        if (mEncoderColorFormat == CodecCapabilities.COLOR_FormatYUV420Planar) {       // I420
            buffer.put(mI420Buffer, 0, mI420Buffer.length);
        } else if (mEncoderColorFormat == CodecCapabilities.COLOR_FormatYUV420SemiPlanar ||
                mEncoderColorFormat == CodecCapabilities.COLOR_FormatYUV420PackedPlanar) {       // I420 -> NV12
            RTCPlayer.convertFromI420(mI420Buffer, mCurrentFrame,
                    2, mWidth, mHeight);
            buffer.put(mCurrentFrame, 0, mCurrentFrame.length);
        } else {
            // Any other selected color format ends here, and the frame is never queued.
            AVLogger.e(TAG, "encode UNSUPPORTED color format !!!");
            return false;
        }

        try {
            // Milliseconds become microseconds here, so 2500 ms becomes 2,500,000 µs, which
            // drainEncoder divides back down.
            mEncoder.queueInputBuffer(inputIndex, 0, mCurrentFrame.length, 1000 * timestampMs, 0);
        } catch (IllegalStateException e) {
            AVLogger.e(TAG, "encode failed", e);
            return false;
        }
        return true;
    }
}
