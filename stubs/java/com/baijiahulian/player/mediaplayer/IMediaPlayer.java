// A stand-in for the BaiJia player's media player interface, not the SDK itself: the player
// members and the listeners its players report to.
package com.baijiahulian.player.mediaplayer;

import android.view.SurfaceView;

public interface IMediaPlayer {
    void setDisplay(SurfaceView surfaceView);

    void setDataSource(String dataSource, int sourceType);

    String getDataSource();

    void prepareAsync();

    void start();

    void stop();

    void pause();

    void setScreenOnWhilePlaying(boolean screenOn);

    int getVideoWidth();

    int getVideoHeight();

    void seekTo(long msec);

    long getCurrentPosition();

    long getDuration();

    void release();

    void reset();

    void setSpeedUp(float speedUp);

    void setVolume(float leftVolume, float rightVolume);

    int getAudioSessionId();

    void onDestroy();

    void setAudioStreamType(int streamType);

    int getVideoSarNum();

    int getVideoSarDen();

    void setLooping(boolean looping);

    boolean isLooping();

    void close();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnWillPlayListener {
        void onWillPlay(IMediaPlayer mp);
    }

    interface OnUpdatePlayPositionListener {
        void onUpdatePlayPosition(IMediaPlayer mp, int position);
    }

    interface OnCatonInfoListener {
        void onCatonInfo(IMediaPlayer mp, String catonInfo);
    }

    interface OnBufferingBlockListener {
        void onBufferingBlock(IMediaPlayer mp);
    }
}
