/*
 * Drives a single BJVideoView for ad playback and reports its events. The constructor registers
 * the presenter for buffering, completion, error, will-play, position and prepared events.
 * loadVideo configures and starts playback and opens a statistics session. Each event is recorded
 * in ActionStatistics on the calling thread. Prepared, will-play, completion and error are also
 * passed to ADPlayListener through DispatchAsync's runInMain, tagged with the content type from
 * the last loadVideo call. Completion and error both end in onAdPlayFinish and differ only in its
 * err flag.
 */
package com.baijiahulian.player.playerview;

import android.content.Context;
import android.util.Log;

import com.baijiahulian.player.bean.SectionItem;
import com.baijiahulian.player.bean.VideoItem;
import com.baijiahulian.player.mediaplayer.IMediaPlayer;
import com.baijiahulian.player.playerview.stat.ActionStatistics;
import com.baijiahulian.player.utils.DispatchAsync;
import com.baijiahulian.player.utils.NetUtils;
import com.baijiahulian.player.videoview.BJVideoView;

public class ADPlayerPresenter implements IMediaPlayer.OnBufferingUpdateListener,
                                          IMediaPlayer.OnCompletionListener,
                                          IMediaPlayer.OnErrorListener,
                                          IMediaPlayer.OnPreparedListener,
                                          IMediaPlayer.OnUpdatePlayPositionListener,
                                          IMediaPlayer.OnWillPlayListener {


    private ADPlayListener mAdPlayListener;
    private ActionStatistics mActionStatistics;
    private BJVideoView mAdVideoView;

    /**
     * The same VideoItem is reused by initPartner and by every loadVideo, so a partner id set once
     * is carried into later statistics sessions.
     */
    private VideoItem mVideoItem = new VideoItem();


    /**
     * Set at the end of loadVideo and read by every listener callback; it stays 0 until the first
     * load.
     */
    private int mContentType = 0;

    private String TAG = "ADPlayerPresenter";
    public ADPlayerPresenter(ADPlayListener adPlayListener, ActionStatistics actionStatistics, BJVideoView videoView){
        this.mAdPlayListener = adPlayListener;
        this.mActionStatistics = actionStatistics;
        this.mAdVideoView = videoView;
        this.mAdVideoView.onBufferingUpdate(this)
                .onCompletion(this)
                .onError(this)
                .onWillPlay(this)
                .onUpdatePlayPosition(this)
                .onPrepared(this);
    }

    /**
     * Replaces videoInfo with a new SectionItem that holds only the partner id, then reports the
     * item to statistics right away.
     */
    public void initPartner(long partner){
        mVideoItem.guid = "";
        mVideoItem.videoInfo = new SectionItem();
        mVideoItem.videoInfo.partnerId = partner;
        mActionStatistics.onVideoInited(mVideoItem, 1, 1, "", 0L);
    }

    public void loadVideo(String path, boolean autoPlay, Context context, int contentType, int position){
        Log.d(TAG, "loadVideo" + " - contentType=" + contentType + ", startPos=" + position);

        // Autoplay and the path are applied before play(position), so playback starts from the
        // given position on the new path.
        mAdVideoView.setAutoPlay(autoPlay);
        mAdVideoView.setVideoPath(path);
        mAdVideoView.play(position);
        // Each load opens a new statistics session with the shared VideoItem and then records the
        // content type and the current network type.
        mActionStatistics.onVideoInited(mVideoItem, 1, 1, "", 0L);
        mActionStatistics.onChangeContentType(contentType);
        mActionStatistics.onPlay(NetUtils.getNetworkType(context));

        this.mContentType = contentType;
    }



    public int getCurrentPlayPosition(){
        return mAdVideoView.getCurrentPosition();
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
        Log.d(TAG, " ad" + " onBufferingUpdate " + percent + " type:" + mContentType);
        // The buffering percent is recorded together with the view's current position at the time
        // of the event.
        mActionStatistics.onBufferingUpdate(mAdVideoView.getCurrentPosition(), percent);
    }

    @Override
    public void onCompletion(IMediaPlayer mediaPlayer) {
        // When isValidMsg rejects the player, neither the listener nor the statistics see the
        // completion.
        if (!isValidMsg(mediaPlayer)) {
            Log.d(TAG, "ad" + " onCompletion() found invalid msg");
            return;
        }
        Log.d(TAG, "ad" + " onCompletion type:" + mContentType);
        // The listener is posted asynchronously, so mContentType is read when the runnable runs
        // and not when the event arrived.
        DispatchAsync.dispatchAsync(new DispatchAsync.SimpleDispatchRunnable() {
            @Override
            public void runInMain() {
                mAdPlayListener.onAdPlayFinish(mContentType, false);
            }
        });

        mActionStatistics.onComplete();
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, final int what, final int extra) {
        if (!isValidMsg(iMediaPlayer)) {
            Log.d(TAG, "ad" + " onError() found invalid msg");
            // Returns false when the message is rejected, and true once the error has been
            // forwarded and recorded.
            return false;
        }
        Log.d(TAG, "ad" + " onError type:" + mContentType + ", what:" + what + ", extra:" + extra);
        DispatchAsync.dispatchAsync(new DispatchAsync.SimpleDispatchRunnable() {
            @Override
            public void runInMain() {
                // An error ends the ad the same way completion does, but with err set to true.
                mAdPlayListener.onAdPlayFinish(mContentType, true);
            }
        });
        mActionStatistics.onError(what, extra);
        return true;
    }

    @Override
    public void onPrepared(IMediaPlayer mediaPlayer) {
        Log.d(TAG, "ad" + " onPrepared type:" + mContentType);
        DispatchAsync.dispatchAsync(new DispatchAsync.SimpleDispatchRunnable() {
            @Override
            public void runInMain() {
                mAdPlayListener.onAdPrepared(mContentType);
            }
        });
        // The duration is cast from long to int before it is stored in the statistics.
        mActionStatistics.onDuration((int)mediaPlayer.getDuration());
    }

    @Override
    public void onWillPlay(IMediaPlayer player) {
        Log.d(TAG, "ad" + " onWillPlay type:" + mContentType);
        DispatchAsync.dispatchAsync(new DispatchAsync.SimpleDispatchRunnable() {
            @Override
            public void runInMain() {
                mAdPlayListener.onAdWillPlay(mContentType);
            }
        });
    }

    @Override
    public void onUpdatePlayPosition(IMediaPlayer iMediaPlayer, int position) {
        Log.d(TAG, "ad" + " onUpdatePlayPosition " + position + ", type:" + mContentType);
        // Position updates go only to statistics; the listener is not told.
        mActionStatistics.onUpdatePlayPosition(position);
    }

    private boolean isValidMsg(IMediaPlayer mp) {
        return true;
    }

    /**
     * Every callback carries the content type passed to the last loadVideo call, so the receiver
     * can tell which ad slot the event belongs to.
     */
    public interface ADPlayListener {
        void onAdPrepared(int contentType);
        void onAdWillPlay(int contentType);
        void onAdPlayFinish(int contentType, boolean err);
    }

}
