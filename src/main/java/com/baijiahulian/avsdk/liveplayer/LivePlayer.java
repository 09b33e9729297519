/*
 * Wraps a native RTC player in one object that plays remote streams, publishes a local stream, and
 * drives microphone and camera capture. The static block loads the native libraries before any
 * instance exists. Each constructor then creates an RTCPlayer and routes its integer messages to a
 * LivePlayerListener. Camera output reaches rtcPlayer through two VideoCapturerAndroid callbacks,
 * as encoded packets or as raw frames. Flags such as publishing, isAudioCapturing and
 * isVideoCapturing make attach, detach and release calls repeatable. release nulls rtcPlayer, so
 * after it most calls that would reach the native player do nothing.
 */
package com.baijiahulian.avsdk.liveplayer;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.baijiahulian.avsdk.avcodec.AVCodec;
import com.baijiahulian.common.permission.AppPermissions;

import java.nio.ByteBuffer;

import rx.functions.Action1;

public class LivePlayer {

    private static final String TAG;

    /**
     * True only on API 18 or later when the device also reports an H.264 hardware encoder. It is
     * computed once in the static block.
     */
    public static final boolean sSupportHardwareCodec;

    /**
     * Depends on the API level alone, with no device check.
     */
    public static final boolean sSupportHardwareFilter;

    public static final int kLinkTypeTCP = 0;
    public static final int kLinkTypeUDP = 1;

    /**
     * min and max bound the values setCaptureVideoDefinition accepts. 240p equals min and 480p
     * equals max, so a new level also means moving max.
     */
    public static final int kCaptureVideoDefinition_min = 1;     // 240p
    public static final int kCaptureVideoDefinition_240p = 1;    // 240p
    public static final int kCaptureVideoDefinition_480p = 2;    // 480p
    public static final int kCaptureVideoDefinition_max = 2;     // 480p

    private static final int REQUEST_RECORD_AUDIO = 0;
    private static final int REQUEST_CAMERA = 1;

    static {
        // The codec library loads before the two player libraries. All loading finishes before TAG
        // and the capability flags are set, so no constructor can run without the native code.
        AVCodec.LoadLibrary();
        System.loadLibrary("rtmpclient");
        System.loadLibrary("rtcplayer");
        TAG = LivePlayer.class.getSimpleName();
        // Short-circuit evaluation means isH264HwSupported is never called below API 18.
        sSupportHardwareCodec = Build.VERSION.SDK_INT >= 18 && MediaCodecVideoEncoder.isH264HwSupported();
        sSupportHardwareFilter = Build.VERSION.SDK_INT >= 18;
    }

    private Context context = null;
    private RTCPlayer rtcPlayer = null;
    private VideoCapturerAndroid videoCapturer;
    private View videoView = null;
    /**
     * These defaults match the 240p preset. attachVideoInternal overwrites width, height, fps and
     * kbps from captureVideoDefinition each time capture starts.
     */
    private int captureVideoDefinition = kCaptureVideoDefinition_240p;
    private int captureVideoWidth = 320;
    private int captureVideoHeight = 240;
    private int captureVideoMaxFps = 15;
    /**
     * Stored in kilobits per second and multiplied by 1000 when passed on, so 200 becomes 200000.
     */
    private int captureVideoKbps = 200;
    /**
     * Never changed here. It is passed only to setVideoCaptureCapability.
     */
    private int caputreVideoKeyFrameInterval = 4;
    private View localPreview = null;
    private LivePlayerListener livePlayerListener;
    /**
     * Counts camera restarts after the camera service dies. onCameraError stops retrying at 10,
     * and only detachVideo resets the count.
     */
    private int retryCameraCount = 0;
    /**
     * Set only when onPause stopped a running camera, so onResume reattaches only in that case.
     */
    private boolean pauseOnCapturing = false;

    /**
     * Id of the last stream playAV started with video, or 0 for none. The view resize listeners
     * and playDisplayFullRect act on this stream.
     */
    private int mainStreamId = 0;
    /**
     * Native push session id. 0 means publishAVClose has nothing to stop.
     */
    private int publishStreamId = 0;
    private String streamHasVideo = "";
    private String publishUrl;

    private boolean playing = false;
    private boolean publishing = false;

    private boolean isAudioCapturing = false;
    private boolean isVideoCapturing = false;
    /**
     * Last speech level sent to the listener. It is reset to 0 when audio starts or stops, so the
     * first nonzero report after that always goes through.
     */
    private int lastSpeechLevel = 0;

    /**
     * Passed to startCapture and pushed to the preview. It is kept even while no preview is set,
     * so a later attach can use it.
     */
    private int beautyLevel = 0;

    private boolean isFlashLightOpen = false;

    public LivePlayer(Context context_) {
        context = context_;

        // The player is built, then create is called with the same context, before the message
        // handler is installed.
        rtcPlayer = new RTCPlayer(context);
        rtcPlayer.create(context);
        // Turns native message codes into listener calls. Any code not listed falls to default and
        // is dropped.
        rtcPlayer.setOnMessageHandler(new RTCPlayer.OnMessageHandler() {

            @Override
            public void onMessage(int what, int arg1, int arg2)
            {
                AVLogger.d(TAG, "OnMessageHandler, what=" + what + ",arg1=" + arg1 + ",arg2=" + arg2);
                // For connect and play events, arg1 carries the stream id the listener receives.
                switch (what) {
                    case 100: // kRTCMsgAVConnectSuccess
                        AVLogger.d(TAG, "kRTCMsgAVConnectSuccess");
                        if (livePlayerListener != null) {
                            livePlayerListener.onAVConnectSuccess(arg1);
                        }
                        break;
                    case 101: // kRTCMsgAVConnectFail
                        AVLogger.d(TAG, "kRTCMsgAVConnectFail");
                        if (livePlayerListener != null) {
                            livePlayerListener.onAVConnectFailed(arg1);
                        }
                        break;
                    case 302: // camera capture failed
                        if (livePlayerListener != null) {
                            livePlayerListener.onOpenCameraFailed(false);
                        }
                        break;
                    case 301: // audio record failed
                        if (livePlayerListener != null) {
                            livePlayerListener.onOpenAudioRecordFailed(false);
                        }
                        break;
                    case 200: // play success
                        if (livePlayerListener != null) {
                            livePlayerListener.onAVPlaySuccess(arg1);
                        }
                        break;
                    case 201: // play failed
                        if (livePlayerListener != null) {
                            livePlayerListener.onAVPlayFailed(arg1);
                        }
                        break;
                    // arg2 is passed on as the lag duration.
                    case 202: // play lag
                        if (livePlayerListener != null) {
                            livePlayerListener.onAVPlayLag(arg1, arg2);
                        }
                        break;
                    case 203: // play switch
                        if (livePlayerListener != null) {
                            livePlayerListener.onAVPlaySwitch(arg1);
                        }
                        break;
                    case 20: // kRTCMsgAVSpeechLevel
                        // A report is forwarded only when the level changes. For reports 3, 3, 5
                        // the listener gets 3 and then 5. lastSpeechLevel changes only while a
                        // listener is set.
                        if (lastSpeechLevel != arg1) {
                            if (livePlayerListener != null) {
                                AVLogger.d(TAG, "OnMessageHandler, kRTCMsgAVSpeechLevel lastSpeechLevel=" + lastSpeechLevel + ",currentSpeechLevel=" + arg1);
                                livePlayerListener.onAVSpeechLevelReport(arg1);
                                lastSpeechLevel = arg1;
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

        });

        // The setter is called on the WebRtcAudioRecord class, not on an instance, to deliver
        // audio record results to this object's listener.
        WebRtcAudioRecord.setAudioDataLisenter(audioDataLisenter);
    }

    /**
     * An init error is reported as a failure with permissionError false. Any other report counts
     * as a successful open.
     */
    private WebRtcAudioRecord.AudioDataLisenter audioDataLisenter = new WebRtcAudioRecord.AudioDataLisenter() {
        @Override
        public void onAudioDataError(boolean isInitError) {
            if (livePlayerListener != null) {
                if (isInitError) {
                    livePlayerListener.onOpenAudioRecordFailed(false);
                } else {
                    livePlayerListener.onOpenAudioRecordSuccess();
                }
            }
        }
    };

    /**
     * The buffer's limit is passed as the packet length, so the capturer must set the limit to the
     * end of the encoded bytes.
     */
    private VideoCapturerAndroid.OnFrameEncodeCompleteCallback onFrameEncodeCompleteCallback = new VideoCapturerAndroid.OnFrameEncodeCompleteCallback() {
        @Override
        public void onFrameEncodeComplete(ByteBuffer encodedData, long presentationTimeStampUs, int isKeyFrame, int frameRate) {
            if (rtcPlayer != null) {
                rtcPlayer.onRecvVideoCapturedPacket(encodedData, encodedData.limit(), presentationTimeStampUs, isKeyFrame, frameRate);
            }
        }
    };

    /**
     * Raw frames go to the native side with their rotation. The flags argument is not forwarded.
     */
    private VideoCapturerAndroid.OnFrameCapturedCallback onFrameCapturedCallback = new VideoCapturerAndroid.OnFrameCapturedCallback() {
        @Override
        public void onFrameCaptured(byte[] data, long presentationTimeStampUs, int flags, int rotation) {
            if (rtcPlayer != null) {
                rtcPlayer.onRecvVideoCapturedFrame(data, data.length, presentationTimeStampUs, rotation);
            }
        }
    };

    /**
     * Only open success, open failure and errors are acted on. The opening, first-frame and closed
     * events are empty.
     */
    private VideoCapturerAndroid.CameraEventsHandler cameraEventsHandler = new VideoCapturerAndroid.CameraEventsHandler() {
        @Override
        public void onCameraOpening(int cameraId) {

        }

        @Override
        public void onCameraOpenSuccess() {
            if (livePlayerListener != null) {
                livePlayerListener.onOpenCameraSuccess();
            }
        }

        @Override
        public void onCameraOpenFailed() {
            AVLogger.e(TAG, "onCameraOpenFailed");
            if (livePlayerListener != null) {
                livePlayerListener.onOpenCameraFailed(false);
            }
        }

        @Override
        public void onFirstFrameAvailable() {

        }

        @Override
        public void onCameraError(int errorId, String msg) {
            AVLogger.e(TAG, "onCameraError : " + msg);
            // 100: camera service died
            if (errorId == 100) {
                if (isVideoCapturing) {
                    if (retryCameraCount++ < 10) {
                        AVLogger.d(TAG, "Camera serve died, try to restart camera service");
                        try {
                            videoCapturer.stopCapture();
                        } catch (InterruptedException e) {
                            AVLogger.e(TAG, e);
                        }
                        videoCapturer.startCapture(captureVideoWidth, captureVideoHeight, captureVideoMaxFps, captureVideoKbps * 1000, beautyLevel, context);
                    }
                }
            }
        }

        @Override
        public void onCameraClosed() {

        }
    };

    /**
     * Replaces any earlier listener. Passing null silences every callback, since each call site
     * checks for null.
     */
    public void setLivePlayerListener(LivePlayerListener listener) {
        livePlayerListener = listener;
    }

    /**
     * Static, so it applies through RTCPlayer rather than to this instance.
     */
    public static void setUpstreamSupportUdp(boolean supportUdp) {
        RTCPlayer.setUpstreamSupportUdp(supportUdp);
    }

    /**
     * Audio and video capture stop and the publish session closes before the native player is
     * destroyed. Setting rtcPlayer to null makes a second release do nothing.
     */
    public void release() {
        if (rtcPlayer != null) {
            if (isAudioCapturing) {
                detachAudio();
                isAudioCapturing = false;
            }
            if (isVideoCapturing) {
                detachVideo();
                isVideoCapturing = false;
            }
            if (publishing) {
                publishAVClose();
                publishing = false;
            }
            rtcPlayer.destroy();
            rtcPlayer = null;
        }
    }

    /**
     * Only the camera is paused. Audio capture and playback keep running.
     */
    public void onPause() {
        if (isVideoCapturing) {
            if (!pauseOnCapturing) {
                detachVideo();
                pauseOnCapturing = true;
            }
        }
    }

    /**
     * Goes through attachVideo, so the camera permission is checked again before capture restarts.
     */
    public void onResume() {
        if (pauseOnCapturing) {
            attachVideo();
            pauseOnCapturing = false;
        }
    }

    public void setVideoView(SurfaceView view) {
        AVLogger.d("devtrace", "setVideoView surfaceview");
        videoView = view;

        // Only ViEAndroidSurfaceView sets view type 0 and gets a resize listener. Any other
        // SurfaceView is stored, but it is never told about size changes.
        if (videoView instanceof ViEAndroidSurfaceView) {
            if (rtcPlayer != null) {
                rtcPlayer.setViewType(0); // surface view
            }
            ((ViEAndroidSurfaceView) videoView).setVideoViewRenderListener(new LivePlayerVideoView.VideoViewRenderListener() {

                @Override
                public void onViewSizeChanged(int width, int height) {
                    if (rtcPlayer != null) {
                        // Each resize rebinds the main stream's display window to start at 0,0 and
                        // cover the new width and height.
                        rtcPlayer.playSetVideoDisplayWindow(mainStreamId, videoView, 0, 0, width, height);
                    }
                }

            });
        }
    }

    public void setVideoView(TextureView view) {
        videoView = view;

        // Same as the SurfaceView case, but ViEAndroidTextureView uses view type 1.
        if (videoView instanceof ViEAndroidTextureView) {
            if (rtcPlayer != null) {
                rtcPlayer.setViewType(1); // texture view
            }
            ((ViEAndroidTextureView) videoView).setVideoViewRenderListener(new LivePlayerVideoView.VideoViewRenderListener() {

                @Override
                public void onViewSizeChanged(int width, int height) {
                    if (rtcPlayer != null) {
                        rtcPlayer.playSetVideoDisplayWindow(mainStreamId, videoView, 0, 0, width, height);
                    }
                }

            });
        }
    }

    public void setLocalPreview(CameraGLSurfaceView localPreview) {
        AVLogger.d(TAG, "setLocalPreview");

        // A null argument is ignored, and the previous preview stays in use. The preview is handed
        // to the capturer on the next attachVideoInternal.
        if (localPreview != null) {
            AVLogger.d("devtrace", "setLocalPreview");
            this.localPreview = localPreview;
        }
    }

    public void setLocalPreview(CameraGLTextureView localPreview) {
        AVLogger.d(TAG, "setLocalPreview");

        if (localPreview != null) {
            AVLogger.d("devtrace", "setLocalPreview");
            this.localPreview = localPreview;
        }
    }

    public void setLocalUserId(int userId) {
        AVLogger.d(TAG, "setLocalUserId, userId=" + userId);

        if (rtcPlayer != null) {
            rtcPlayer.setLocalUserId(userId);
        }
    }

    public boolean isPublishing() {
        return publishing;
    }

    public void playSetBufferingTime(long buffer_time) {
        if (rtcPlayer != null) {
            rtcPlayer.playSetBufferingTime(buffer_time);
        }
    }

    public void playSetStreamBufferTime(long buffer_time, int mvid) {
        if (rtcPlayer != null) {
            rtcPlayer.playSetStreamBufferTime(buffer_time, mvid);
        }
    }

    public void playSetSwitchParams(int mode, int interval, int audioBufferTime, int videoBufferTime) {
        if (rtcPlayer != null) {
            rtcPlayer.playSetSwitchParams(mode, interval, audioBufferTime, videoBufferTime);
        }
    }

    /**
     * true maps to display mode 1 and false to 0. The mode applies to mainStreamId, so it only
     * matters once playAV has started a stream with video.
     */
    public void playDisplayFullRect(boolean isFullRect) {
        if (rtcPlayer != null) {
            int displayMode = isFullRect ? 1 : 0;
            rtcPlayer.playSetVideoDisplayMode(mainStreamId, displayMode);
        }
    }

    /**
     * Starts a remote stream and returns its native id: positive on success, and 0 if the player
     * was released. Only a stream with video becomes mainStreamId. Its window is bound to the
     * view's current size and its display mode reset to 0. For example, playAV(url, false, …)
     * returning 5 sets mainStreamId to 5 and binds 0,0,width,height.
     */
    public int playAV(String playUrl, boolean isAudioOnly, int remoteUserId, String publishIp, int publishPort) {
        AVLogger.d(TAG, "playAV, playUrl=" + playUrl + " audioOnly=" + isAudioOnly + " remoteUserId=" + remoteUserId + " publishIp=" + publishIp + " publishPort=" + publishPort);
        AVLogger.d("devtrace", "playAV, playUrl=" + playUrl + " audioOnly=" + isAudioOnly + " remoteUserId=" + remoteUserId + " publishIp=" + publishIp + " publishPort=" + publishPort);

        int iStreamId = 0;
        if (rtcPlayer != null) {
            // media flags: bit 0 audio, bit 1 video
            int flags = 1;
            if (!isAudioOnly) {
                // Flag value 3 sets both bits, so the stream asks for audio and video.
                flags = 3;
                streamHasVideo = playUrl;
            }
            iStreamId = rtcPlayer.playMediaStart(playUrl, flags, remoteUserId, publishIp, publishPort);
            AVLogger.d(TAG, "playAV, streamId = " + iStreamId);
            if (iStreamId > 0) {
                if ((flags & 2) != 0) {
                    mainStreamId = iStreamId;
                    rtcPlayer.playSetVideoDisplayWindow(iStreamId, videoView, 0, 0, videoView.getWidth(), videoView.getHeight());
                    playDisplayFullRect(false);
                }
            }
        }

        return iStreamId;
    }

    public void playAVClose(int streamId) {
        AVLogger.d(TAG, "playAVClose, streamId = " + streamId);
        AVLogger.d("devtrace", "playAVClose, streamId = " + streamId);

        if (rtcPlayer != null) {
            // Ids of 0 or less skip the native stop. Closing the main stream still clears
            // mainStreamId, so resize events no longer target it.
            if (streamId > 0) {
                rtcPlayer.playMediaStop(streamId);
            }
            if (streamId == mainStreamId) {
                mainStreamId = 0;
            }
        }
    }

    public void publishAV(String publishUrl_, int proxyType, String proxyIp) {
        AVLogger.d(TAG, "publishAV, publishUrl = " + publishUrl_);
        AVLogger.d("devtrace", "publishAV, publishUrl = " + publishUrl_);
        // A null or empty URL is ignored. publishing becomes true once the start call returns,
        // whatever id it gave.
        if (rtcPlayer != null && publishUrl_ != null && !publishUrl_.isEmpty()) {
            publishStreamId = rtcPlayer.pushMediaStart(publishUrl_, proxyType, proxyIp);
            this.publishUrl = publishUrl_;
            publishing = true;
        }
    }

    public void publishAVClose() {
        AVLogger.d(TAG, "publishAVClose");
        AVLogger.d("devtrace", "publishAVClose streamid=" + publishStreamId);

        if (rtcPlayer != null) {
            // The URL and the flag are cleared even when no native id was held.
            publishUrl = null;
            if (publishStreamId > 0) {
                rtcPlayer.pushMediaStop(publishStreamId);
                publishStreamId = 0;
            }
            publishing = false;
        }
    }

    public boolean isAudioAttached() {
        return isAudioCapturing;
    }

    public void attachAudio() {
        AVLogger.d(TAG, "attachAudio");
        AVLogger.d("devtrace", "attachAudio");
        if (rtcPlayer != null) {
            // Without RECORD_AUDIO, API 23 and later ask the user at runtime. Earlier versions
            // report a failure with permissionError true. With the permission granted, capture
            // starts at once.
            if (!WebRtcAudioUtils.hasPermission(context, "android.permission.RECORD_AUDIO")) {
                AVLogger.e(TAG, "RECORD_AUDIO permission is missing, try to request");
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    requestRecordAudioPermission();
                } else {
                    if (livePlayerListener != null) {
                        livePlayerListener.onOpenAudioRecordFailed(true);
                    }
                }
            } else {
                AVLogger.v(TAG, "RECORD_AUDIO permission already granted");
                attachAudioInternal();
            }
        }
    }

    /**
     * rtcPlayer is checked here too, since the permission callback may arrive after release; the
     * capturing flag makes repeated attaches start audio only once.
     */
    private void attachAudioInternal() {
        if (isAudioCapturing) {
            AVLogger.d(TAG, "audio is already capturing");
            AVLogger.d("devtrace", "audio is already capturing");
        } else if (rtcPlayer != null) {
            AVLogger.d("devtrace", "attachAudioInternal");
            rtcPlayer.captureAudioStart();
            isAudioCapturing = true;
            // Clearing the level makes the first report after a start reach the listener, even if
            // it equals the last level seen before the stop.
            lastSpeechLevel = 0;
        }
    }

    public void detachAudio() {
        AVLogger.d(TAG, "detachAudio");
        AVLogger.d("devtrace", "detachAudio isAudioCapturing=" + isAudioCapturing);

        if (rtcPlayer != null) {
            // Calling this while not capturing changes nothing.
            if (isAudioCapturing) {
                rtcPlayer.captureAudioStop();
                AVLogger.d("devtrace", "captureAudioStop");
                isAudioCapturing = false;
                lastSpeechLevel = 0;
            }
        }
    }

    public boolean isVideoAttached() {
        return isVideoCapturing;
    }

    public void setCaptureVideoDefinition(int definition) {
        captureVideoDefinition = definition;
        // Values outside 1..2 fall back to 240p. For example, 0 and 3 both become 1.
        if (captureVideoDefinition < kCaptureVideoDefinition_min
                || captureVideoDefinition > kCaptureVideoDefinition_max) {
            captureVideoDefinition = kCaptureVideoDefinition_240p;
        }
    }

    public void attachVideo() {
        AVLogger.d(TAG, "attachVideo");
        AVLogger.d("devtrace", "attachVideo");
        // rtcPlayer is not checked here. attachVideoInternal checks it once the permission is
        // settled.
        if (!WebRtcAudioUtils.hasPermission(context, "android.permission.CAMERA")) {
            AVLogger.e(TAG, "CAMERA permission is missing, try to request");
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                requestCameraPermission();
            } else {
                if (livePlayerListener != null) {
                    livePlayerListener.onOpenCameraFailed(true);
                }
            }
        } else {
            AVLogger.v(TAG, "CAMERA permission already granted");
            attachVideoInternal();
        }
    }

    private void attachVideoInternal() {
        if (isVideoCapturing) {
            AVLogger.d(TAG, "video is already capturing");
            AVLogger.d("devtrace", "video is already capturing");
        } else {
            AVLogger.d("devtrace", "attachVideoInternal isVideoCapturing=" + isVideoCapturing);
            if (rtcPlayer != null) {
                if (!isVideoCapturing) {
                    // The capturer is created once, wired to both frame callbacks, and reused
                    // across attaches. The preview is set again on each attach.
                    if (videoCapturer == null) {
                        videoCapturer = new VideoCapturerAndroid(cameraEventsHandler);
                        videoCapturer.setOnFrameEncodeCompleteCallback(onFrameEncodeCompleteCallback);
                        videoCapturer.setOnFrameCapturedCallback(onFrameCapturedCallback);
                    }
                    if(localPreview != null) {
                        videoCapturer.setLocalPreview(localPreview);
                    }

                    // The setter keeps the definition in range, so one of these presets always
                    // replaces the stored size. For example, 480p gives 640x480 at 15 fps and 500
                    // kbps.
                    if(captureVideoDefinition == kCaptureVideoDefinition_240p) {
                        // 4:3
                        captureVideoWidth = 320;
                        captureVideoHeight = 240;
                        captureVideoMaxFps = 15;
                        captureVideoKbps = 200;
                    } else if(captureVideoDefinition == kCaptureVideoDefinition_480p) {
                        captureVideoWidth = 640;
                        captureVideoHeight = 480;
                        captureVideoMaxFps = 15;
                        captureVideoKbps = 500;
                    }

                    // The native capability is set before the Java capturer starts, so both sides
                    // get the same size, fps and bitrate in bits per second.
                    rtcPlayer.setVideoCaptureCapability(captureVideoWidth, captureVideoHeight, captureVideoMaxFps, captureVideoKbps * 1000, caputreVideoKeyFrameInterval);
                    videoCapturer.startCapture(captureVideoWidth, captureVideoHeight, captureVideoMaxFps, captureVideoKbps * 1000, beautyLevel, context);

                    rtcPlayer.captureVideoStart();
                    isVideoCapturing = true;
                    if (beautyLevel > 0) {
                        if (null != localPreview) {
                            // setLocalPreview only accepts these two preview types, so anything
                            // that is not a CameraGLSurfaceView is cast to CameraGLTextureView.
                            if (localPreview instanceof CameraGLSurfaceView) {
                                CameraGLSurfaceView cameraGLSurfaceView = (CameraGLSurfaceView) localPreview;
                                cameraGLSurfaceView.setBeautyLevel(beautyLevel);
                            } else {
                                CameraGLTextureView cameraGLTextureView = (CameraGLTextureView) localPreview;
                                cameraGLTextureView.setBeautyLevel(beautyLevel);
                            }
                        }
                    }
                }
            }
        }
    }

    public void detachVideo() {
        AVLogger.d(TAG, "detachVideo");
        AVLogger.d("devtrace", "detachVideo isVideoCapturing=" + isVideoCapturing);

        if (rtcPlayer != null) {
            // The Java capturer stops before the native video stop. The restart counter resets, so
            // a new attach gets the full 10 restarts.
            if (videoCapturer != null) {
                if (isVideoCapturing) {
                    try {
                        videoCapturer.stopCapture();
                    } catch (InterruptedException e) {
                        AVLogger.e(TAG, e);
                    }
                    rtcPlayer.captureVideoStop();
                    AVLogger.d("devtrace", "captureVideoStop");
                    isVideoCapturing = false;
                    retryCameraCount = 0;
                }
            }
        }
    }

    public void switchCamera() {
        AVLogger.d(TAG, "switchCamera");
        if (rtcPlayer != null) {
            if (videoCapturer != null) {
                if (isVideoCapturing) {
                    // Acts only while capturing, and no switch handler is passed.
                    videoCapturer.switchCamera(null);
                }
            }
        }
    }

    public LivePlayerInfo getStreamInfo(int streamId) {
        AVLogger.d(TAG, "getStreamInfo streamId=" + streamId);
        // Returns null after release or for an id of 0 or less.
        if (rtcPlayer != null && streamId > 0) {
            return (LivePlayerInfo) rtcPlayer.getLivePlayInfo(streamId);
        } else {
            return null;
        }
    }

    /**
     * The context must be an Activity for this cast. The answer arrives later in call: granted
     * runs attachAudioInternal, and denied reports a failure with permissionError true.
     */
    private void requestRecordAudioPermission() {
        AppPermissions.newPermissions((Activity) context)
                .request("android.permission.RECORD_AUDIO").b(new Action1<Boolean>() {

            @Override
            public void call(Boolean granted) {
                if (!granted) {
                    AVLogger.e(TAG, "RECORD_AUDIO permission not granted");
                    if (livePlayerListener != null) {
                        livePlayerListener.onOpenAudioRecordFailed(true);
                    }
                } else {
                    AVLogger.d(TAG, "requestRecordAudioPermission permission granted");
                    attachAudioInternal();
                }
            }
        });
    }

    /**
     * Works like the audio request, but on grant it starts the camera through attachVideoInternal.
     */
    private void requestCameraPermission() {
        AppPermissions.newPermissions((Activity) context)
                .request("android.permission.CAMERA").b(new Action1<Boolean>() {

            @Override
            public void call(Boolean granted) {
                if (!granted) {
                    AVLogger.e(TAG, "CAMERA permission not granted");
                    if (livePlayerListener != null) {
                        livePlayerListener.onOpenCameraFailed(true);
                    }
                } else {
                    AVLogger.d(TAG, "requestCameraPermission permission granted");
                    attachVideoInternal();
                }
            }
        });
    }

    public void setBeautyLevel(int beautyLevel) {
        AVLogger.i(TAG, "setBeautyLevel:" + beautyLevel);
        // The level is stored first, so capture started later picks it up even when no preview is
        // set yet.
        this.beautyLevel = beautyLevel;
        if (null != localPreview) {
            AVLogger.i("devtrace", "setBeautyLevel:" + beautyLevel);
            if (localPreview instanceof CameraGLSurfaceView) {
                CameraGLSurfaceView cameraGLSurfaceView = (CameraGLSurfaceView) localPreview;
                cameraGLSurfaceView.setBeautyLevel(this.beautyLevel);
            } else {
                CameraGLTextureView cameraGLTextureView = (CameraGLTextureView) localPreview;
                cameraGLTextureView.setBeautyLevel(this.beautyLevel);
            }
        }
    }

    public void setAudioEffects(boolean echoCancelAudioEffectEnable,
                                boolean noiseSuppressorAudioEffectEnable,
                                boolean automaticGainControlAudioEffectEnable,
                                boolean isHighPassFilterAudioEffectEnable) {
        // Called on WebRtcAudioUtils itself, so the effect settings are not tied to this instance.
        WebRtcAudioUtils.setEffects(echoCancelAudioEffectEnable, noiseSuppressorAudioEffectEnable,
                automaticGainControlAudioEffectEnable, isHighPassFilterAudioEffectEnable);
    }

    public void setFlashLightStatus(boolean isFlashLightOpen) {
        // Does nothing unless the state changes. The capturer may be created here, so the flash
        // setting can be stored before any attach.
        if (this.isFlashLightOpen != isFlashLightOpen) {
            this.isFlashLightOpen = isFlashLightOpen;
            if (videoCapturer == null) {
                videoCapturer = new VideoCapturerAndroid(cameraEventsHandler);
                videoCapturer.setOnFrameEncodeCompleteCallback(onFrameEncodeCompleteCallback);
                videoCapturer.setOnFrameCapturedCallback(onFrameCapturedCallback);
            }
            videoCapturer.setFlashLight(isFlashLightOpen);
            // While capturing, and when the capturer reports a flash mode, video is detached and
            // reattached. This restart runs the permission check again.
            if (videoCapturer.getFlashMode() != null && isVideoAttached()) {
                detachVideo();
                attachVideo();
            }
        }
    }

    /**
     * Callbacks come from the native message handler, the camera events, the audio record listener
     * and the permission requests. permissionError is true only on the permission paths.
     */
    public interface LivePlayerListener {

        void onOpenCameraSuccess();

        void onOpenCameraFailed(boolean permissionError);

        void onOpenAudioRecordSuccess();

        void onOpenAudioRecordFailed(boolean permissionError);

        void onAVConnectSuccess(int streamId);

        void onAVConnectFailed(int streamId);

        void onAVPlaySuccess(int streamId);

        void onAVPlayFailed(int streamId);

        /**
         * duration is the arg2 value of native message 202.
         */
        void onAVPlayLag(int streamId, int duration);

        void onAVPlaySwitch(int streamId);

        /**
         * Called only when the level differs from the last one reported.
         */
        void onAVSpeechLevelReport(int speechLevel);

    }

}
