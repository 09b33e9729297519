/*
 * Places an ijkplayer video view and a CourseWareView in two containers, forwards player events to
 * the listeners, and drives the mediator from the playback sync sequence. Live streams get their
 * sequence in seconds from info code 802 and convert it to milliseconds. Recorded playback gets it
 * from the video view's callback, which also loads the PPT page and paces the chat requests.
 * shouldInitPage is set after prepare, on buffering start and on info 110111, and the next sync
 * clears it. Error -10000 schedules delayed resumes up to MAX_RECONNECT times before it is
 * reported. exchangeVideoAndPpt swaps the two views between their current parents.
 */
package com.melsanor.melsanor_live_sdk;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.melsanor.melsanor_live_sdk.ijkplayer.widget.media.IMediaController;
import com.melsanor.melsanor_live_sdk.ijkplayer.widget.media.IjkVideoView;
import com.melsanor.melsanor_live_sdk.listener.OnErrorListener;
import com.melsanor.melsanor_live_sdk.listener.PlayerListener;
import com.melsanor.melsanor_live_sdk.ui.CourseWareView;
import com.melsanor.melsanor_live_sdk.ui.MediaPlayerControl;

import java.lang.ref.WeakReference;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Description:点播/直播PPT和视频播放管理类
 */
public class PptAndVideoManager implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnSeekCompleteListener, IjkVideoView.VideoSyncSequenceCallback, MediaPlayerControl {

    private static final String TAG = PptAndVideoManager.class.getSimpleName();
    //视频同步序列，毫秒。（点播是指从片头开始，直播是指Linux时间戳）
    private long sequence;
    //用于为IM消息定时的当前时间
    private long curSequence;
    //刚初始化或seek过后时，第一次拉到同步序列需要加载PPT的标志
    private Boolean shouldInitPage = true;
    /**
     * Read with get() during construction, so the context must still be alive then or view
     * creation fails.
     */
    private final WeakReference<Context> weakContext;

    private CourseWareView courseWareView;
    private IjkVideoView mIjkVideoView;
    private final boolean isLive;
    /**
     * Every use is null-checked; onDestroy clears it so late player callbacks do nothing.
     */
    private PptAndVideoContract mediator;
    private OnErrorListener onErrorListener;
    private PlayerListener playerListener;
    /**
     * The containers given at construction; later swaps read the views' current parents, so these
     * keep their first values and serve only null checks and the media controller.
     */
    private ViewGroup pptContainer;
    private ViewGroup videoContainer;

    private static final long RECON_DELAY = 5000;//重连延迟
    private static final int MAX_RECONNECT = 6; //最大重连次数

    /**
     * Reset to 0 by onPrepared and raised only when a scheduled resume runs, so it counts retries
     * since the last successful prepare.
     */
    private int reconCount;
    private boolean isLivePause; //是否暂停直播，暂停时不自动重连

    public void setMediator(PptAndVideoContract mediator) {
        this.mediator = mediator;
    }


    /**
     * 与外部交互的接口
     */
    public interface PptAndVideoContract {
        /**
         * 获取PPT
         *
         * @param curPlayTime 当前同步序列（毫秒）
         */
        void getVideoPage(long curPlayTime);

        /**
         * 获取增量消息
         *
         * @param sequence 同步序列
         * @param step     同步序列的步长
         */
        void getIncrementMsg(long sequence, int step);

        /**
         * 拉取点播IM历史消息
         *
         * @param start 开始时间戳（毫秒）
         */
        void fetchVideoImRecord(long start);

        /**
         * 执行PPT操作
         *
         * @param curPlayTime 当前同步序列（毫秒）
         */
        void executeOperation(long curPlayTime);
    }

    public void setPlayerListener(PlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    public void setOnErrorListener(OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    /**
     * @param weakContext    上下文的弱引用
     * @param pptContainer   PPT Parent
     * @param videoContainer 视频Parent
     * @param isLive         是否是直播
     */
    public PptAndVideoManager(WeakReference<Context> weakContext, ViewGroup pptContainer, ViewGroup videoContainer, boolean isLive) {
        this.weakContext = weakContext;
        this.isLive = isLive;
        this.pptContainer = pptContainer;
        this.videoContainer = videoContainer;
        initPptView();
        initIjkPlayer();
        // Both views must exist before they are added, which is why the two init calls come first;
        // a null container throws here.
        this.pptContainer.addView(courseWareView);
        this.videoContainer.addView(mIjkVideoView);
    }

    public CourseWareView getPPTView() {
        return courseWareView;
    }

    public IjkVideoView getVideoView() {
        return mIjkVideoView;
    }

    private void initPptView() {
        courseWareView = new CourseWareView(weakContext.get());
    }

    private void initIjkPlayer() {
        // Loads the native player libraries once per process with the default loader.
        IjkMediaPlayer.loadLibrariesOnce(null);
        // Paired with native_profileEnd in releaseIjkplayer.
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        mIjkVideoView = new IjkVideoView(weakContext.get());
        // Needs a live context; getColor on a null context would throw.
        mIjkVideoView.setBackgroundColor(weakContext.get().getResources().getColor(R.color.black));
        mIjkVideoView.setKeepScreenOn(true);
        // This manager receives every player event, so the handlers below are the only place
        // playback state changes.
        mIjkVideoView.setOnPreparedListener(this);
        mIjkVideoView.setOnCompletionListener(this);
        mIjkVideoView.setOnSeekCompletionListener(this);
        mIjkVideoView.setOnErrorListener(this);
        mIjkVideoView.setOnInfoListener(this);
        mIjkVideoView.setOnVideoSyncSequenceCallback(this);
    }


    public void setMediaController(IMediaController controller) {
        // Passes the construction-time PPT container, not the PPT view's current parent after a
        // swap.
        mIjkVideoView.setMediaController(controller, pptContainer);
    }

    //------------------------------------Android Life Cycle-------------------------------

    public void onStop() {
        if (isLive) {
        }
    }

    public void onResume() {
    }

    /**
     * After this the view reference is null, so each player-control method below does nothing or
     * returns 0 or false.
     */
    public void onDestroy() {
        releaseIjkplayer();
        mIjkVideoView = null;
        mediator = null;
    }

    private void releaseIjkplayer() {
        if (mIjkVideoView != null) {
            mIjkVideoView.stopPlayback();
            mIjkVideoView.release(true);
        }
        // Runs even when the view is already null, closing the profile started in initIjkPlayer.
        IjkMediaPlayer.native_profileEnd();
    }


    //------------------------------------IMediaPlayer-------------------------------
    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        if (playerListener != null) {
            playerListener.onPrepared(iMediaPlayer);
        }
        // Playback starts as soon as it is prepared; the flag makes the next sync reload the PPT
        // page, and a successful prepare ends the retry run.
        if (mIjkVideoView != null) {
            mIjkVideoView.start();
            //准备完毕后重新加载PPT
            shouldInitPage = true;
            //准备成功，重置重连次数
            reconCount = 0;
        }

    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        if (playerListener != null) {
            playerListener.onCompletion(iMediaPlayer);
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        // Stays false on the -10000 path and becomes true only for other error codes.
        boolean handle = false;
        //-10000时在网络可用且未暂停直播的情况下延迟重连，其它错误交给onErrorListener
        switch (what) {
            case -10000:
                // While the live stream is paused, or without a network, the error is dropped: no
                // retry and no report. With reconCount 5 a sixth resume is scheduled; at 6 the
                // error goes to onErrorListener.
                if (!isLivePause && NetworkUtils.isConnected()) {
                    if (mIjkVideoView != null && reconCount < MAX_RECONNECT) {
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                // Checked again because onDestroy may clear the view during the 5
                                // s wait.
                                if (mIjkVideoView != null) {
                                    mIjkVideoView.resume();
                                    reconCount++;
                                    LogUtils.d("---------------ijkplayer播放错误，自动重连 " + reconCount + "次-----------------");
                                }
                            }
                        };
                        // Runs on the view's UI thread after RECON_DELAY, 5000 ms.
                        mIjkVideoView.postDelayed(runnable, RECON_DELAY);
                    } else {
                        LogUtils.d("播放器重连失败!");
                        if (onErrorListener != null) {
                            onErrorListener.onPlayError(iMediaPlayer, what, extra);
                        }
                    }
                }
                break;
            default:
                if (onErrorListener != null) {
                    onErrorListener.onPlayError(iMediaPlayer, what, extra);
                }
                Log.d(TAG, "ijkplayer error: " + what + " " + extra);
                handle = true;
                break;
        }
        return handle;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                // Marks the page for reload once buffering ends and the sync sequence arrives
                // again.
                if (!shouldInitPage) {
                    shouldInitPage = true;
                }
                if (playerListener != null) {
                    playerListener.onVideoBufferingStart();
                }
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (playerListener != null) {
                    playerListener.onVideoBufferingEnd();
                }
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                if (playerListener != null) {
                    playerListener.onVideoRenderingStart();
                }
                break;
            case 110111:
                //切换拼接视频
                Log.d(TAG, "--------切换拼接视频 current position：" + extra + "--------");
                shouldInitPage = true;
                break;
            case 802:
                //当前播放同步序列（直播，秒）
                if (isLive) {
                    // Seconds become milliseconds: extra 1700000000 gives 1700000000000. Live play
                    // clears the flag without calling getVideoPage; only executeOperation runs.
                    sequence = handleSyncSequence(extra);
                    if (shouldInitPage) {
                        shouldInitPage = false;
                    }
                    executeOperation(sequence);
                    Log.d("同步", "---------直播同步序列:" + sequence + " 时间：" + TimeUtils.millis2String(sequence) + "---------");
                }
                break;
            default:
                break;
        }
        // Always returns false, whichever code arrived.
        return false;
    }


    //------------------------------------VideoSyncSequenceCallback（点播）-------------------------------
    @Override
    public void onVideoSyncSequenceCallback(long sequence) {
        if (!isLive) {
            this.sequence = sequence;
            boolean isSeek = false;
            // The flag is cleared even when the sequence is 0, so the very first tick at 0 loads
            // no page and does not count as a seek.
            if (shouldInitPage) {
                shouldInitPage = false;
                if (this.sequence != 0) {
                    isSeek = true;
                    //加载当前页PPT
                    if (mediator != null) {
                        mediator.getVideoPage(this.sequence);
                    }
                }
            }

            executeOperation(this.sequence);
            // Takes the current position as the schedule base on the first non-zero tick or after
            // a reload.
            if (curSequence == 0 || isSeek) {
                curSequence = this.sequence;
            }
            //每10秒同步一次IM消息
            if (curSequence != 0 && curSequence - this.sequence <= 2000) {
                if (mediator != null) {
                    // Passes a fixed step of 10 with the current sequence.
                    mediator.getIncrementMsg(this.sequence, 10);
                    mediator.fetchVideoImRecord(this.sequence);
                }
                curSequence += 10000;
            }
            Log.d("同步", "---------点播同步序列:" + this.sequence + " 时间：" + TimeUtils.millis2String(this.sequence) + "---------");
        }
    }

    /**
     * Both live and recorded paths send each sync tick through here, so PPT operations follow the
     * sequence in milliseconds.
     */
    private void executeOperation(long curPlayTime) {
        if (mediator != null) {
            mediator.executeOperation(curPlayTime);
        }
    }

    private long handleSyncSequence(int sequence) {
        // The 1000L literal makes the product a long, so large second values such as Unix
        // timestamps do not overflow an int.
        return sequence * 1000L;
    }


    //-----------------------------------------视频和PPT切换-----------------------------------------------
    public void exchangeVideoAndPpt() {
        // Checks only the construction-time containers; the swap itself uses the current parents.
        if (pptContainer == null || videoContainer == null) {
            throw new NullPointerException("video or ppt container can not be null");
        }
        // The PPT parent is read first because setPptContainer removes the PPT view from it. With
        // the PPT in A and the video in B, the PPT goes into B and the video into A.
        ViewGroup pptParent = getPptParent();
        setPptContainer(getVideoParent());
        setVideoContainer(pptParent);
    }

    public void setPptContainer(ViewGroup pptContainer) {
        if (pptContainer == null) {
            throw new NullPointerException("PPT container can not be null");
        }
        removePPTViewFromParent();
        // Index 0 makes the view the first child, drawn beneath any siblings already in the
        // container.
        pptContainer.addView(getPPTView(), 0);
    }

    public void setVideoContainer(ViewGroup videoContainer) {
        if (videoContainer == null) {
            throw new NullPointerException("Video container can not be null");
        }
        removeVideoViewFromParent();
        videoContainer.addView(getVideoView(), 0);
    }

    private void removePPTViewFromParent() {
        if (getPptParent() != null) {
            getPptParent().removeView(getPPTView());
        }
    }

    private void removeVideoViewFromParent() {
        if (getVideoParent() != null) {
            getVideoParent().removeView(getVideoView());
        }
    }

    private ViewGroup getPptParent() {
        // Null while the view is detached, so the remove helpers skip the removal.
        return getPPTView().getParent() == null ? null : (ViewGroup) getPPTView().getParent();
    }

    private ViewGroup getVideoParent() {
        return getVideoView().getParent() == null ? null : (ViewGroup) getVideoView().getParent();
    }


    //-------------------------MediaPlayerControl--------------------
    public void setSpeed(float speed) {
        // Ignored once onDestroy has cleared the view.
        if (mIjkVideoView != null) {
            mIjkVideoView.setSpeed(speed);
        }
    }

    @Override
    public void start() {
        if (mIjkVideoView != null) {
            mIjkVideoView.start();
        }
    }

    @Override
    public void pause() {
        if (mIjkVideoView != null) {
            mIjkVideoView.pause();
        }
    }

    @Override
    public int getDuration() {
        // Returns 0 once the view is gone, and so do the other getters.
        return mIjkVideoView != null ? mIjkVideoView.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return mIjkVideoView != null ? mIjkVideoView.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int pos) {
        if (mIjkVideoView != null) {
            mIjkVideoView.seekTo(pos);
        }
    }

    @Override
    public boolean isPlaying() {
        return mIjkVideoView != null && mIjkVideoView.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return mIjkVideoView != null ? mIjkVideoView.getBufferPercentage() : 0;
    }

    //------------------------直播暂停继续--------------
    public void onPauseLive() {
        // The flag is set first, so a -10000 error that arrives while paused skips the reconnect
        // path. Unlike onDestroy, the view reference is kept after release.
        isLivePause = true;
        releaseIjkplayer();
    }

    public void onContinueLive() {
        // Only clears the flag; it does not restart playback.
        isLivePause = false;
    }

    public long getLiveSequence() {
        // The last sync sequence in milliseconds, from info 802 for live play or from the view's
        // callback for recorded play.
        return sequence;
    }
}
