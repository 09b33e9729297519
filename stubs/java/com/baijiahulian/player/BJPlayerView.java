// A stand-in for the BaiJia player view, not the SDK itself (a video renderer): a black panel that
// keeps the play state and position of its source and reports them to its listener each second.
// A replay given by id takes its length (seconds) from the vendor's play info for that id and
// token (PlaybackApiClient), and is prepared when that answers; a file has no known length.
package com.baijiahulian.player;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baijiahulian.livecore.context.LPError;
import com.baijiahulian.player.playerview.IPlayerBottomContact;
import com.baijiahulian.player.playerview.IPlayerCenterContact;
import com.baijiahulian.player.playerview.IPlayerTopContact;
import com.ixtavan.player.playback.bean.PBRoomData;
import com.ixtavan.player.playback.dataloader.PlaybackApiClient;

public class BJPlayerView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPlayerViewListener listener;
    private IPlayerBottomContact.BottomView bottomView;
    private IPlayerTopContact.TopView topView;
    private IPlayerCenterContact.CenterView centerView;
    private long partnerId;
    private int deployFormat;
    private String userInfo;
    private String videoPath;
    private long videoId;
    private String token;
    private boolean prepared;
    private boolean playing;
    /** playVideo came before the source was prepared: it starts once it is. */
    private boolean playWhenPrepared;
    private int position;
    private int duration;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) return;
            position++;
            if (listener != null) listener.onUpdatePosition(BJPlayerView.this, position);
            if (bottomView != null) bottomView.setCurrentPosition(position);
            if (duration > 0 && position >= duration) {
                playing = false;
                if (listener != null) listener.onPlayCompleted(BJPlayerView.this, null, null);
                return;
            }
            handler.postDelayed(this, 1000);
        }
    };

    public BJPlayerView(Context context) {
        this(context, null);
    }

    public BJPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void initPartner(long partnerId, int deployFormat) {
        this.partnerId = partnerId;
        this.deployFormat = deployFormat;
    }

    public void setOnPlayerViewListener(OnPlayerViewListener listener) {
        this.listener = listener;
    }

    public void setBottomPresenter(IPlayerBottomContact.BottomView view) {
        this.bottomView = view;
    }

    public void setTopPresenter(IPlayerTopContact.TopView view) {
        this.topView = view;
    }

    public void setCenterPresenter(IPlayerCenterContact.CenterView view) {
        this.centerView = view;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public void setVideoId(final long videoId, String token) {
        this.videoId = videoId;
        this.token = token;
        prepared = false;
        position = 0;
        new PlaybackApiClient(token).getPlayInfo(String.valueOf(videoId), Math.max(0, Math.min(deployFormat, 2)),
                new PlaybackApiClient.Callback2<PBRoomData>() {
                    @Override
                    public void onSuccess(PBRoomData info) {
                        loaded(videoId, info.duration);
                    }

                    @Override
                    public void onFailure2(LPError error) {
                        // no play info: the replay can't be opened
                        loaded(videoId, -1);
                    }
                });
    }

    /** The play info of the replay by id answered (on the main thread) with its length in seconds (-1: none). */
    private void loaded(long id, int length) {
        if (id != videoId || prepared) return;
        if (length < 0) {
            if (listener != null) listener.onError(this, -1);
            return;
        }
        duration = length;
        if (bottomView != null) bottomView.setDuration(duration);
        onSourceSet();
    }

    public void setVideoPath(String path) {
        this.videoPath = path;
        position = 0;
        duration = 0;
        onSourceSet();
    }

    private void onSourceSet() {
        prepared = true;
        if (listener != null) listener.onVideoPrepared(this);
        if (playWhenPrepared) {
            playWhenPrepared = false;
            playVideo();
        }
    }

    public String getVideoPath() {
        return videoPath;
    }

    public int getDuration() {
        return duration;
    }

    public int getCurrentPosition() {
        return position;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void playVideo() {
        if (!prepared) {
            playWhenPrepared = true;
            return;
        }
        if (playing) return;
        playing = true;
        if (listener != null) listener.onPlay(this);
        if (bottomView != null) bottomView.setIsPlaying(true);
        handler.postDelayed(tick, 1000);
    }

    public void playVideo(int position) {
        this.position = Math.max(0, position);
        playVideo();
    }

    public void pauseVideo() {
        playWhenPrepared = false;
        if (!playing) return;
        playing = false;
        handler.removeCallbacks(tick);
        if (listener != null) listener.onPause(this);
        if (bottomView != null) bottomView.setIsPlaying(false);
    }

    public void seekVideo(int position) {
        this.position = Math.max(0, position);
        if (listener != null) listener.onSeekComplete(this, this.position);
    }

    /** Rates are tenths (12 is 1.2x, 15 is 1.5x); 0 is normal speed and 2 is double. */
    public void setVideoRate(int rate) {
        float speed = rate == 0 ? 1f : rate < 10 ? rate : rate / 10f;
        if (listener != null) listener.onSpeedUp(this, speed);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        int orientation = newConfig.orientation;
        if (bottomView != null) bottomView.setOrientation(orientation);
        if (topView != null) topView.setOrientation(orientation);
        if (centerView != null) centerView.setOrientation(orientation);
    }

    public void onDestroy() {
        videoId = 0; // a play info answering later finds no replay waiting for it
        playWhenPrepared = false;
        playing = false;
        handler.removeCallbacks(tick);
        listener = null;
    }
}
