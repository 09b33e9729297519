/*
 * Wraps an IjkVideoView and a CourseWareView into one controller that plays either a live stream
 * or a recorded playlist and keeps the courseware in step with the video clock. The view registers
 * this object for its prepare, info, error, completion and sync callbacks, and each is either
 * forwarded to the optional listeners or turned into courseware time updates, buffering reports
 * and retries. Live mode takes its clock from player info events in whole seconds. Playback mode
 * takes millisecond sync callbacks and emits ten-second slots through TimeListener. The null
 * checks on videoView and the suspended flag keep delayed retries and later calls from touching a
 * stopped or released player.
 */
package com.melsanor.melsanor_live_sdk;

import android.content.Context;
import android.view.ViewGroup;

import com.blankj.utilcode.util.NetworkUtils;
import com.melsanor.melsanor_live_sdk.courseware.CoursewareManager;
import com.melsanor.melsanor_live_sdk.courseware.ui.CourseWareView;
import com.melsanor.melsanor_live_sdk.ijkplayer.widget.media.IMediaController;
import com.melsanor.melsanor_live_sdk.ijkplayer.widget.media.IjkVideoView;
import com.melsanor.melsanor_live_sdk.listener.CoursewareListener;
import com.melsanor.melsanor_live_sdk.listener.OnErrorListener;
import com.melsanor.melsanor_live_sdk.listener.PlayerListener;
import com.melsanor.melsanor_live_sdk.report.BufferMonitor;
import com.melsanor.melsanor_live_sdk.report.PageReporter;
import com.melsanor.melsanor_live_sdk.utils.AppLog;
import com.melsanor.melsanor_live_sdk.utils.HostResolver;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlayUrlInfo;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlaybackUrlInfo;
import com.melsanor.melsanor_live_sdk.widget.MediaPlayerControl;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 直播课播放控制器
 * 整合了ijkplayer
 */
public class LivePlayer implements IjkVideoView.DemandVideoCallback, CoursewareListener, MediaPlayerControl, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener {
    private static final String TAG = "f";
    /**
     * Only errors with this code are retried; any other error goes straight to the error listener.
     */
    private static final int ERROR_RETRY_CODE = -10000;   // 重连
    private static final int MAX_RETRY_COUNT = 3;
    private static final long RETRY_DELAY_MS = 5_000L;    // 重试延迟时间，单位为毫秒
    /**
     * Buffering durations of zero or less, or above this value (300,000 ms), are not reported.
     */
    private static final long MAX_VALID_DURATION_MS = 5 * 60 * 1_000;
    /**
     * Seconds added past the current position to give the end of each reported range, so a
     * position of 38,000 ms gives an end of 48.
     */
    private static final long SEEK_PADDING_SEC = 1 * 10;

    private ViewGroup pptContainer;
    private IjkVideoView videoView;
    private ViewGroup videoContainer;
    private CourseWareView coursewareView;
    /**
     * Set on preparation or on the first rendered frame, and cleared when an error reaches the
     * listener; isPlayerReady also needs the courseware to be loaded.
     */
    private boolean prepared;
    private BufferMonitor bufferMonitor;
    private WeakReference<Context> contextRef;

    private TimeListener timeListener;
    private CoursewareListener coursewareListener;
    private PlayerListener playerListener;
    private OnErrorListener errorListener;

    /**
     * Time the last URL was set; it is reset to 0 after the first playback-start report, so each
     * URL reports once.
     */
    private long playUrlSetTime;
    /**
     * Counts reconnect attempts since the last rendered frame; rendering start resets it to 0.
     */
    private int retryCount;
    /**
     * Stays 0 while no buffering is in progress, which makes takeBufferingDuration return a huge
     * value that isInvalidDuration rejects.
     */
    private long bufferingStartTime;
    private PageReporter reporter;
    /**
     * Last extra value from info code 110111; emitSyncRange does not realign the range start when
     * it equals 1.
     */
    private int rotation;
    private boolean offline;
    /**
     * Set by seekTo and by info code 10100 so that, in playback mode, the next buffering end is
     * not reported as a speed sample.
     */
    private boolean seekPending;
    private boolean live;
    /**
     * Live position in milliseconds, taken from the latest second-based sync.
     */
    private long lastSyncPosition;
    /**
     * Playlist item position captured on the first reconnect in playback mode and replayed with
     * seekTo.
     */
    private int errorPosition;
    /**
     * While true, retries are neither scheduled nor run, and the detailed error report is skipped.
     */
    private boolean suspended;

    /**
     * True from preparation until the first playback sync consumes it.
     */
    private Boolean pendingFirstSync = true;
    /**
     * Millisecond position at which the next ten-second slot is due; it stays 0 until the first
     * sync.
     */
    private long nextSyncTime;
    /**
     * End, in seconds, of the last range sent; it becomes the next range start unless a seek
     * realigns it.
     */
    private long lastSegmentEnd = 0L;

    /**
     * 自动添加视频
     *
     * @param player 直播间时为true
     */
    LivePlayer(WeakReference<Context> contextWeakReference, ViewGroup videoContainer, boolean player, int orient) {
        // This form attaches only the video. The courseware view is created but not added, and
        // pptContainer stays null, so setMediaController does nothing.
        initViews(contextWeakReference, videoContainer, player, orient);
        videoContainer.addView(this.videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 自动添加 课件，视频
     *
     * @param player 直播间时为true
     */
    LivePlayer(WeakReference<Context> contextWeakReference, ViewGroup pptContainer, ViewGroup videoContainer, boolean player, int orient) {
        this.pptContainer = pptContainer;
        initViews(contextWeakReference, videoContainer, player, orient);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.pptContainer.addView(coursewareView, params);
        videoContainer.addView(videoView, params);
    }

    public void setTimeListener(TimeListener timeListener) {
        this.timeListener = timeListener;
    }

    public void setPlayerListener(PlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    public void setCoursewareListener(CoursewareListener listener) {
        this.coursewareListener = listener;
        // Courseware load events reach this object, and through it the listener, only after this
        // call registers it on the view.
        coursewareView.setListener(this);
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }

    public CourseWareView getCoursewareView() {
        return coursewareView;
    }

    public IjkVideoView getVideoView() {
        return videoView;
    }

    boolean isPlayerReady() {
        // Ready only when the video is prepared and the courseware view reports its courseware
        // loaded.
        return prepared && coursewareView.isCoursewareLoaded();
    }

    private void initViews(WeakReference<Context> contextWeakReference, ViewGroup videoContainer, boolean player, int orient) {
        this.contextRef = contextWeakReference;
        live = player;
        this.videoContainer = videoContainer;
        this.coursewareView = new CourseWareView(contextRef.get());
        // Registers the view with the shared CoursewareManager; updateCoursewareTime sends times
        // to that manager, and release releases it.
        CoursewareManager.getInstance().attach(coursewareView);
        this.reporter = new PageReporter();
        initVideoPlayer(orient);
    }

    private void initVideoPlayer(int orient) {
        // Native libraries are loaded before the view creates a player; the profiling started here
        // is ended in stopPlayback.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        videoView = new IjkVideoView(contextRef.get(), orient);
        videoView.setBackgroundColor(contextRef.get().getResources().getColor(android.R.color.black));
        videoView.setKeepScreenOn(true);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnSeekCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnInfoListener(this);
        videoView.setDemandVideoCallback(this);
        // The monitor holds the view only through a soft reference. It is started on rendering
        // start and buffering end, and stopped on buffering start, on errors and in stopPlayback.
        bufferMonitor = new BufferMonitor(new SoftReference<>(videoView));
    }

    public void setMediaController(IMediaController controller) {
        // Only the two-container constructor sets pptContainer; otherwise no controller is set.
        if (pptContainer != null) {
            videoView.setMediaController(controller, pptContainer);
        }
    }

    public void syncLiveFlag() {
        boolean isLive = live;
    }

    public void release() {
        // Playback is stopped first, while videoView is still set. Listeners are then detached
        // from the view before it is dropped, after which the null-guarded methods return their
        // defaults.
        stopPlayback();
        CoursewareManager.getInstance().release();
        if (pptContainer != null) {
            pptContainer.removeAllViews();
            pptContainer = null;
        }
        if (videoContainer != null) {
            videoContainer.removeAllViews();
            videoContainer = null;
        }
        if (videoView != null) {
            videoView.setOnPreparedListener(null);
            videoView.setOnCompletionListener(null);
            videoView.setOnSeekCompletionListener(null);
            videoView.setOnErrorListener(null);
            videoView.setOnInfoListener(null);
            videoView.setDemandVideoCallback(null);
            videoView = null;
        }
        timeListener = null;
        playerListener = null;
        coursewareListener = null;
        errorListener = null;
    }

    private void stopPlayback() {
        // Shared by release and suspend: it stops buffer tracking, then stops and releases the
        // player.
        stopBufferTracking();
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.release(true);
        }
        IjkMediaPlayer.native_profileEnd();
    }


    @Override
    public void onPrepared(IMediaPlayer mp) {
        prepared = true;
        if (playerListener != null) playerListener.onPrepared(mp);
        if (videoView != null) {
            // Re-arms the first sync so that the next playback sync after this preparation can
            // trigger a seek notification.
            pendingFirstSync = true;
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        if (playerListener != null) playerListener.onCompletion(mp);
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        stopBufferTracking();

        // The detailed error report is sent only once retryCount has reached MAX_RETRY_COUNT, and
        // not while suspended.
        if (retryCount == MAX_RETRY_COUNT && !suspended) {
            reportError(mp, what, extra);
        }

        // Example: with a connection and retryCount 2, a retry is scheduled; at 3, with no
        // connection, or after release, the error goes to the listener and prepared is cleared. A
        // retryable error while suspended returns false without notifying anyone.
        if (what == ERROR_RETRY_CODE) {
            if (suspended) return false;
            if (NetworkUtils.isConnected() && videoView != null && retryCount < MAX_RETRY_COUNT) {
                scheduleReconnect();
            } else {
                AppLog.debug("播放器重连失败!");
                notifyPlayError(mp, what, extra);
            }
        } else {
            notifyPlayError(mp, what, extra);
        }
        return true;
    }

    private void scheduleReconnect() {
        // Runs after 5 seconds and rechecks videoView and suspended, because release or suspend
        // may have run in the meantime.
        videoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (videoView == null || suspended) {
                    return;
                }

                if (!live) {
                    // Only the first attempt records the position; because errorPosition is
                    // cleared after seeking, later attempts resume without a seek.
                    if (retryCount == 0) {
                        errorPosition = videoView.getCurPlayItemPosition();
                    }
                    if (errorPosition != 0) {
                        videoView.seekTo(errorPosition);
                        errorPosition = 0;
                    }
                }

                videoView.resume();
                // Incremented after resuming, so three scheduled attempts bring the count to
                // MAX_RETRY_COUNT.
                retryCount++;
                AppLog.debug("---------------ijkplayer播放错误，自动重连 " + retryCount + "次 | errorPosition: " + errorPosition + "-----------------");
            }
        }, RETRY_DELAY_MS);
    }

    private void notifyPlayError(IMediaPlayer mp, int what, int extra) {
        prepared = false;

        if (errorListener != null) {
            errorListener.onPlayError(mp, what, extra);
        }
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                // A rendered frame resets retries and tries the time-to-first-frame report.
                prepared = true;
                startBufferTracking();
                reportPlaybackStart();
                retryCount = 0;
                if (playerListener != null) {
                    playerListener.onVideoRenderingStart();
                }
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (playerListener != null) playerListener.onVideoBufferingStart();
                // The start time is recorded here so that BUFFERING_END can measure the stall.
                bufferingStartTime = System.currentTimeMillis();
                stopBufferTracking();
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (playerListener != null) playerListener.onVideoBufferingEnd();
                // The report reads bufferMonitor's info before tracking is restarted.
                reportTcpSpeed(mp);
                startBufferTracking();
                break;
            case 110111:
                // Acts only when no first sync is pending: it re-arms the first sync and stores
                // extra as rotation, so the next playback sync counts as a seek.
                if (!pendingFirstSync) {
                    pendingFirstSync = true;
                    rotation = extra;
                }
                break;
            case 10100:
                seekPending = true;
                break;
            case 802:
                // extra is a position in whole seconds; syncToSecond ignores it outside live mode.
                syncToSecond(extra);
                break;
            default:
                break;
        }
        return false;
    }

    private void startBufferTracking() {
        bufferMonitor.start();
    }

    private void stopBufferTracking() {
        bufferMonitor.stop();
    }

    private void reportPlaybackStart() {
        // Sent only for the first frame after a URL is set, with no retries used and not offline.
        // For example, a first frame 2,500 ms after the URL was set reports 2,500.
        if (retryCount == 0 && !offline && playUrlSetTime != 0L) {
            reporter.report(9, getCurrentUrl(), System.currentTimeMillis() - playUrlSetTime, "", 0);
            playUrlSetTime = 0L;
        }
    }

    private void reportError(IMediaPlayer mp, int what, int extra) {
        long duration = takeBufferingDuration();
        // takeBufferingDuration clears the start time, so a second report without a new buffering
        // start gets an invalid duration and is skipped.
        if (isInvalidDuration(duration)) return;
        // mp must be an IjkMediaPlayer or the cast throws; the speed is sent integer-divided by
        // 1000, so 256,000 becomes 256.
        long tcpSpeed = ((IjkMediaPlayer) mp).getTcpSpeed();
        String hostAndIp = "ijkplayer error: framework_err: " + what + " impl_err: " + extra
                + " tcpSpeed: " + tcpSpeed + "|" + HostResolver.formatSpeed(tcpSpeed, 1000L);
        reporter.report(3, getCurrentUrl(), duration, hostAndIp, (int) (tcpSpeed / 1000L));
        AppLog.debugTagged(TAG, hostAndIp);
    }

    private void reportTcpSpeed(IMediaPlayer mp) {
        long duration = takeBufferingDuration();
        if (isInvalidDuration(duration)) return;
        // The duration is taken, and the start time cleared, before this check, so in playback
        // mode a stall caused by a seek is consumed without a report.
        if (!live && seekPending) {
            seekPending = false;
            return;
        }
        long tcpSpeed = ((IjkMediaPlayer) mp).getTcpSpeed();
        String hostAndIp = "tcp_speed: " + tcpSpeed + " | " + HostResolver.formatSpeed(tcpSpeed, 1000L);
        reporter.report(1, getCurrentUrl(), duration, hostAndIp, (int) (tcpSpeed / 1000L), bufferMonitor.getBufferInfo());
    }

    private long takeBufferingDuration() {
        // If no buffering start was recorded, bufferingStartTime is 0 and the result is the whole
        // epoch time, which isInvalidDuration rejects.
        long duration = System.currentTimeMillis() - bufferingStartTime;
        bufferingStartTime = 0L;
        return duration;
    }

    private void syncToSecond(int seconds) {
        // Only live streams sync from player info. Playback syncs through
        // onVideoSyncSequenceCallback. For example, 125 seconds gives 125,000 ms.
        if (!live) return;

        // 单位为秒
        lastSyncPosition = seconds * 1000L;
        // The stored value is what getLastSyncPosition returns.
        updateCoursewareTime(lastSyncPosition);
    }

    @Override
    public void onVideoSyncSequenceCallback(long time) {
        // Live mode syncs from info code 802 instead.
        if (live) {
            return;
        }

        // The first-sync check must run before handleSync, which realigns the slot schedule when
        // it returns true.
        boolean seekTo = consumeFirstSync(time);
        updateCoursewareTime(time);
        handleSync(time, seekTo);
    }

    private boolean consumeFirstSync(long time) {
        boolean seekTo = false;
        // A first sync at 0 clears the flag without a seek notification.
        if (pendingFirstSync) {
            pendingFirstSync = false;
            if (time != 0L) {
                seekTo = true;
                if (timeListener != null) timeListener.onSyncTime(time);
            }
        }
        return seekTo;
    }

    private void handleSync(long time, boolean seekTo) {
        // 视频跳转到非0位置，修正起点
        if (nextSyncTime == 0L || seekTo) {
            nextSyncTime = time;
        }
        // Example: a first sync at 30,000 ms sets the next slot to 30,000, emits, and moves it to
        // 40,000. A sync at 31,000 (lag 9,000) is skipped; one at 38,000 (lag 2,000) emits and
        // moves it to 50,000. After a large backward jump nothing is emitted until time catches
        // up, unless a seek resets the schedule.
        final long lagFromNext = nextSyncTime - time;
        if (nextSyncTime != 0L && lagFromNext <= 2_000L) {
            if (timeListener != null) {
                // The slot length passed is 10, matching the 10,000 ms step below.
                timeListener.onSyncTimeSlot(time, 10);
                // emitSyncRange dereferences timeListener, so it is called only inside this null
                // check.
                emitSyncRange(time, seekTo);
            }
            nextSyncTime += 10_000L;
        }
    }

    private void emitSyncRange(long time, boolean seekTo) {
        long start;
        // After a seek, the range restarts at the current second unless rotation is 1; otherwise
        // it continues from the previous end, so consecutive ranges join. Example: with a previous
        // end of 40 and a sync at 48,000 ms, the range is 40 to 58.
        if (seekTo && rotation != 1) {
            start = time / 1000L;
        } else {
            start = lastSegmentEnd;
        }

        long end = time / 1000L + SEEK_PADDING_SEC;
        timeListener.onSyncRange(start, end);
        lastSegmentEnd = end;
    }

    @Override
    public void onVideoTypeChange(int type) {
        if (playerListener != null) {
            playerListener.onVideoTypeChange(type);
        }
    }

    private void updateCoursewareTime(long time) {
        // Both live and playback sync paths end here, in the shared CoursewareManager.
        CoursewareManager.getInstance().syncTime(time);
    }

    public void onIdle() {
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
    }

    public void attachViews() {
        // Both containers must be set, which only the two-container constructor does and release
        // undoes.
        if (pptContainer == null || videoContainer == null) {
            throw new NullPointerException("video or ppt container can not be null");
        }
        ViewGroup pptContainer = getCoursewareParent();
        ViewGroup videoContainer = getVideoParent();
        attachCoursewareView(videoContainer);
        attachVideoView(pptContainer);
    }

    /**
     * 将CoursewareView加入到容器中
     */
    public void attachCoursewareView(ViewGroup container) {
        if (container == null) {
            throw new NullPointerException("PPT container can not be null");
        }
        // Removing the view from any current parent first keeps addView from throwing for a view
        // that already has a parent; index 0 puts it first in drawing order.
        detachCoursewareView();
        container.addView(getCoursewareView(), 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 加视频播放view到容器中
     */
    public void attachVideoView(ViewGroup container) {
        if (container == null) {
            throw new NullPointerException("Video container can not be null");
        }
        // Same detach-then-add order as attachCoursewareView, for the video view.
        detachVideoView();
        container.addView(getVideoView(), 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void detachCoursewareView() {
        if (getCoursewareParent() != null) {
            getCoursewareParent().removeView(getCoursewareView());
        }
    }

    private void detachVideoView() {
        if (getVideoParent() != null) {
            getVideoParent().removeView(getVideoView());
        }
    }

    private ViewGroup getCoursewareParent() {
        return getCoursewareView().getParent() == null ? null : (ViewGroup) getCoursewareView().getParent();
    }

    private ViewGroup getVideoParent() {
        return getVideoView().getParent() == null ? null : (ViewGroup) getVideoView().getParent();
    }

    @Override
    public void setSpeed(float speed) {
        if (videoView != null) {
            videoView.setSpeed(speed);
        }
    }

    @Override
    public void start() {
        if (videoView != null) {
            videoView.start();
        }
    }

    @Override
    public void pause() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public int getDuration() {
        return videoView == null ? 0 : videoView.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return videoView == null ? 0 : videoView.getCurrentPosition();
    }

    @Override
    public void seekTo(int pos) {
        if (videoView != null) {
            videoView.seekTo(pos);
            // Marks the seek so that, in playback mode, the buffering that follows is not reported
            // as a speed sample.
            seekPending = true;
        }
    }

    @Override
    public boolean isPlaying() {
        return videoView != null && videoView.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return videoView == null ? 0 : videoView.getBufferPercentage();
    }

    @Override
    public long getTcpSpeed() {
        return videoView == null ? 0L : videoView.getTcpSpeed();
    }

    @Override
    public String getTcpSpeedText() {
        return videoView == null ? "0 KB/s" : videoView.getTcpSpeedText();
    }

    public void suspend() {
        // Setting the flag first makes any already-posted retry exit, and stops retryable errors
        // from being retried.
        suspended = true;
        stopPlayback();
    }

    public void resumeFromSuspend() {
        // Only the flag is cleared; playback is not restarted here.
        suspended = false;
    }

    public long getLastSyncPosition() {
        return lastSyncPosition;
    }

    public void setLivePlayUrl(PlayUrlInfo playUrlInfo) {
        if (videoView != null) {
            // Start time for the playback-start report sent on the first rendered frame.
            playUrlSetTime = System.currentTimeMillis();
            videoView.setLivePlayUrlInfo(playUrlInfo);
        }
    }

    public void setPlaybackUrl(PlaybackUrlInfo playbackUrlInfo) {
        if (videoView != null) {
            playUrlSetTime = System.currentTimeMillis();
            videoView.setVideoPlaylist(playbackUrlInfo);
        }
    }

    private String getCurrentUrl() {
        if (videoView != null) {
            return videoView.getUri().toString();
        }
        return "";
    }

    public void markOffline() {
        // Once offline, no further playback-start reports are sent.
        offline = true;
        if (videoView != null) {
            videoView.markIsOffline();
        }
    }

    @Override
    public void onCoursewareLoadSuccess(int courseId, int pageId, int step) {
        if (coursewareListener != null) {
            coursewareListener.onCoursewareLoadSuccess(courseId, pageId, step);
        }
    }

    @Override
    public void onCoursewareLoadFailed(int courseId, int pageId, int step) {
        if (coursewareListener != null) {
            coursewareListener.onCoursewareLoadFailed(courseId, pageId, step);
        }
    }

    private boolean isInvalidDuration(long duration) {
        // Example: 0 ms and 300,001 ms are invalid, while 300,000 ms is valid.
        return duration <= 0L || duration > MAX_VALID_DURATION_MS;
    }

    /**
     * Receives playback sync events: a one-time seek position, slot ticks every 10,000 ms, and
     * ranges in seconds.
     */
    public interface TimeListener {
        void onSyncTime(long time);

        void onSyncTimeSlot(long time, int length);

        void onSyncRange(long start, long end);
    }
}
