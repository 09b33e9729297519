// A stand-in for the BaiJia player view, not the SDK itself (a video renderer): a black panel that
// keeps the play state and position of its source and reports them to its listener each second.
package com.baijiahulian.player;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baijiahulian.player.playerview.IPlayerBottomContact;
import com.baijiahulian.player.playerview.IPlayerCenterContact;
import com.baijiahulian.player.playerview.IPlayerTopContact;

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

    public void setVideoId(long videoId, String token) {
        this.videoId = videoId;
        this.token = token;
        onSourceSet();
    }

    public void setVideoPath(String path) {
        this.videoPath = path;
        onSourceSet();
    }

    private void onSourceSet() {
        prepared = true;
        position = 0;
        if (listener != null) listener.onVideoPrepared(this);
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
        if (!prepared || playing) return;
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
        playing = false;
        handler.removeCallbacks(tick);
        listener = null;
    }
}
