/*
 * Adapts the avsdk MediaPlayer core to the AbstractMediaPlayer interface for on-demand or live
 * playback. The constructor creates the core and registers one listener. Control calls such as
 * prepareAsync, start, pause, stop and release are forwarded to the core and record a player state
 * through setPlayerState. Core callbacks arriving at mMediaPlayerListener become notify* calls and
 * further state updates. Times and the source type are scaled by 1000 on the way to the core and
 * back. A keep-screen-on flag, built from two booleans, is applied to the surface holder that
 * setDisplay captured.
 */
package com.baijiahulian.player.mediaplayer;

import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.baijiahulian.avsdk.mediaplayer.MediaPlayer;
import com.baijiahulian.avsdk.mediaplayer.MediaPlayerListener;

/**
 * android播放器接口的基础实现,包装点播或直播的播放器
 */
public class BJMediaPlayer extends AbstractMediaPlayer{

    private static final String TAG = BJMediaPlayer.class.getSimpleName();

    /**
     * Guards only the creation and setup of the core; the listener is registered after the lock is
     * released.
     */
    private final Object mInitLock = new Object();

    /**
     * Kept so the keep-screen-on flag can be reapplied later; it stays null until setDisplay gets
     * a non-null view, and release clears it again.
     */
    private SurfaceHolder mSurfaceHolder;
    private String mDataSource; // the source of video to play.
    private MediaPlayer mMediaPlayer; // core player that renders on the surface.

    /**
     * The caller sets this through setScreenOnWhilePlaying, while mStayAwake follows start, pause,
     * stop and release; the screen is kept on only when both are true.
     */
    private boolean mScreenOnWhilePlaying = false;
    private boolean mStayAwake = false;



    public BJMediaPlayer() {
        super();

        // Init internal player.
        synchronized (mInitLock) {
            // new init core.
            mMediaPlayer = new MediaPlayer();
            // init input.
            mMediaPlayer.setDebugInfo(false);
        }

        // init output listener.
        mMediaPlayer.setMediaPlayerListener(mMediaPlayerListener);
    }

    @Override
    public void setDisplay(SurfaceView surfaceView) {
        if (surfaceView != null) {
            // A null view is ignored, so the previous holder and display stay in place.
            mSurfaceHolder = surfaceView.getHolder();
            mMediaPlayer._setDisplay(surfaceView);
        }
    }

    @Override
    public void setDataSource(String dataSource, int sourceType) {
        mDataSource = dataSource;
        // The core receives the type scaled by 1000, so 2 becomes 2000; mDataSource keeps the path
        // exactly as given.
        mMediaPlayer.setDataSource(dataSource, sourceType * 1000);
        Log.i(TAG, "setDataSource " + dataSource + " " + sourceType * 1000);
    }

    @Override
    public String getDataSource() {
        return mDataSource;
    }

    @Override
    public void prepareAsync() {
        mMediaPlayer._prepareAsync();
        // The state is recorded as soon as preparation is requested; onPrepared later records 2.
        setPlayerState(1);
    }

    @Override
    public void start() {
        // The awake flag is raised before play is called, so the surface keeps the screen on from
        // the start if setScreenOnWhilePlaying(true) was set.
        stayAwake(true);
        mMediaPlayer.play();
        setPlayerState(8);
    }

    @Override
    public void stop() {
        stayAwake(false);

        // The awake flag is dropped whatever happens, but state 0 is recorded only when the core's
        // close returns true.
        if (mMediaPlayer.close())
            setPlayerState(0);
    }

    @Override
    public void pause() {
        stayAwake(false);

        // State 4 is recorded only when the core's pause returns true.
        if (mMediaPlayer.pause())
            setPlayerState(4);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        // Setting the same value again does nothing, so the holder is only touched when the flag
        // changes.
        if (mScreenOnWhilePlaying != screenOn){
            mScreenOnWhilePlaying = screenOn;
            updateSurfaceScreenOn();
        }
    }

    @Override
    public int getVideoWidth() {
        return mMediaPlayer._getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mMediaPlayer._getVideoHeight();
    }

    @Override
    public void seekTo(long msec) {
        Log.i(TAG, "seekTo " + msec * 1000);
        // The value is cast to int and then multiplied, so seekTo(1500) passes 1,500,000 to the
        // core.
        mMediaPlayer.seekTo((int)msec * 1000);
    }

    @Override
    public long getCurrentPosition() {
        // never negative.
        return Math.max(0, mMediaPlayer.getCurrentPlayPos()/1000);
    }

    @Override
    public long getDuration() {
        // Uses the same scaling as getCurrentPosition: a core duration of 60,000,000 gives 60000,
        // and a negative one gives 0.
        return Math.max(0, mMediaPlayer._getDuration()/1000);
    }


    @Override
    public void release() {
        // Unlike stop, release ignores the result of close and always records state 0. Clearing
        // the holder means later screen-on updates do nothing. The core object itself is only
        // freed by baseRelease.
        stayAwake(false);
        resetListeners();
        mMediaPlayer.close();
        mSurfaceHolder = null;
        setPlayerState(0);
    }

    @Override
    public void reset() {

    }

    @Override
    public void setSpeedUp(float speedUp) {
        mMediaPlayer.speedUp(speedUp);
    }

    @Override
    public void setVolume(float lv, float rv) {

    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public void onDestroy() {
        // release runs first, so the core is closed and the listeners are reset before the core's
        // own onDestroy is called.
        release();
        mMediaPlayer.onDestroy();
    }

    @Override
    public void setAudioStreamType(int streamtype) {

    }

    @Override
    public int getVideoSarNum() {
        return 0;
    }

    @Override
    public int getVideoSarDen() {
        return 0;
    }

    @Override
    public void setLooping(boolean looping) {

    }

    @Override
    public boolean isLooping() {
        return false;
    }

    @Override
    public void close() {
        mMediaPlayer.close();
    }

    /**
     * Frees the core through _releasePlayer; release and close do not do this.
     */
    public void baseRelease(){
        mMediaPlayer._releasePlayer();
    }

    private void stayAwake(boolean awake) {
        // Set the keep screen on flag, just boolean flag.
        if (mStayAwake != awake){
            mStayAwake = awake;
            updateSurfaceScreenOn();
        }
    }

    /**
     * With setScreenOnWhilePlaying(true), start makes the flag true and pause or stop makes it
     * false; while no holder is set the flags change but nothing is applied.
     */
    private void updateSurfaceScreenOn() {
        if (mSurfaceHolder != null) {
            mSurfaceHolder.setKeepScreenOn(mScreenOnWhilePlaying && mStayAwake);
        }
    }

    /**
     * Turns core events into AbstractMediaPlayer notifications. Buffering size, decode type, open
     * success, buffering end, duration and segment events are only logged.
     */
    private MediaPlayerListener mMediaPlayerListener = new MediaPlayerListener() {

        @Override
        public void onErrorReport(int what, int extra) {
            Log.d(TAG, "onErrorReport, code:" + what + ", extra:" + extra);
            notifyOnError(what, extra);
        }

        @Override
        public void onPrepared() {
            Log.d(TAG, "onPrepared()");
            notifyOnPrepared();
            // Listeners are notified before state 2 is recorded, so a listener that reads the
            // state in onPrepared still sees the earlier value; onComplete uses the same order
            // with state 16.
            setPlayerState(2);
        }

        @Override
        public void onComplete() {
            Log.d(TAG, "onComplete()");
            notifyOnCompletion();
            setPlayerState(16);
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            Log.d(TAG, "onVideoSizeChanged, width:" + width + ", height:" + height);
            // The sample aspect ratio is always reported as 1:1.
            notifyOnVideoSizeChanged(width, height, 1, 1);
        }

        @Override
        public void onCatonAnalysis(String catonInfo) {
            Log.d(TAG, "onCatonAnalysis, info:" + catonInfo);
            notifyOnCatonInfo(catonInfo);
        }

        @Override
        public void onBufferingUpdate(int percent) {
            Log.d(TAG, "onBufferingUpdate, percent:" + percent);
            notifyOnBufferingUpdate(percent);
        }

        @Override
        public void onBufferingSize(int size) {
            Log.d(TAG, "onBufferingSize, size:" + size);
        }

        @Override
        public void onDecodeTypeChange(int decodeType) {
            Log.d(TAG, "onDecodeTypeChange, type:" + decodeType);
        }

        @Override
        public void onOpenSucess() {
            Log.v(TAG, "onOpenSucess ");
        }

        @Override
        public void onBufferingStart(boolean userSet) {
            Log.d(TAG, "onBufferingStart");
            notifyOnBufferingBlock();
        }

        @Override
        public void onBufferingEnd(boolean userSet) {
            Log.d(TAG, "onBufferingEnd");
        }

        @Override
        public void onWillPlay() {
            Log.d(TAG, "onWillPlay");
            // Records the same state 8 that start sets, this time before the listeners are
            // notified.
            setPlayerState(8);
            notifyOnWillPlay();
        }

        @Override
        public void onUpdatePlayPosition(int msec) {
            Log.v(TAG, "onUpdatePlayPosition:" + msec);
            notifyOnUpdatePlayPosition(msec);
        }

        @Override
        public void onUpdateDuration(int msec) {
            Log.v(TAG, "onUpdateDuration:" + msec);
        }

        @Override
        public void onSeekComplete() {
            Log.v(TAG, "onSeekComplete");
            notifyOnSeekComplete();
        }

        @Override
        public void onUpdateSegments(int segments, int segmentsFail) {
            Log.v(TAG, "onUpdateSegments");
        }

        @Override
        public void onUpdateSegmentInfo(int segmentIndex, String url) {
            Log.v(TAG, "onUpdateSegmentInfo");
        }
    };
}
