// A stand-in for the BaiJia player's video view, not the SDK itself (a renderer): a black panel
// that keeps its source, start position and the listeners registered with it.
package com.baijiahulian.player.videoview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baijiahulian.player.mediaplayer.IMediaPlayer;

public class BJVideoView extends FrameLayout {
    private IMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    private IMediaPlayer.OnCompletionListener completionListener;
    private IMediaPlayer.OnErrorListener errorListener;
    private IMediaPlayer.OnWillPlayListener willPlayListener;
    private IMediaPlayer.OnUpdatePlayPositionListener updatePlayPositionListener;
    private IMediaPlayer.OnPreparedListener preparedListener;
    private boolean autoPlay;
    private String videoPath;
    private int currentPosition;

    public BJVideoView(Context context) {
        this(context, null);
    }

    public BJVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public BJVideoView onBufferingUpdate(IMediaPlayer.OnBufferingUpdateListener listener) {
        bufferingUpdateListener = listener;
        return this;
    }

    public BJVideoView onCompletion(IMediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
        return this;
    }

    public BJVideoView onError(IMediaPlayer.OnErrorListener listener) {
        errorListener = listener;
        return this;
    }

    public BJVideoView onWillPlay(IMediaPlayer.OnWillPlayListener listener) {
        willPlayListener = listener;
        return this;
    }

    public BJVideoView onUpdatePlayPosition(IMediaPlayer.OnUpdatePlayPositionListener listener) {
        updatePlayPositionListener = listener;
        return this;
    }

    public BJVideoView onPrepared(IMediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
        return this;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setVideoPath(String path) {
        this.videoPath = path;
        this.currentPosition = 0;
    }

    /**
     * In this stub play only stores the start position, with negatives raised to 0: nothing is
     * played and none of the listeners kept above is ever called, unlike the SDK view, which plays
     * its source.
     */
    public void play(int position) {
        this.currentPosition = Math.max(0, position);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }
}
