// A stand-in for the BaiJia player's base media player, not the SDK itself: holds the listeners and
// the player state, and passes each event to its listener.
package com.baijiahulian.player.mediaplayer;

public abstract class AbstractMediaPlayer implements IMediaPlayer {
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnWillPlayListener onWillPlayListener;
    private OnUpdatePlayPositionListener onUpdatePlayPositionListener;
    private OnCatonInfoListener onCatonInfoListener;
    private OnBufferingBlockListener onBufferingBlockListener;
    private int playerState;

    public final void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public final void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public final void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public final void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public final void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public final void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public final void setOnWillPlayListener(OnWillPlayListener listener) {
        onWillPlayListener = listener;
    }

    public final void setOnUpdatePlayPositionListener(OnUpdatePlayPositionListener listener) {
        onUpdatePlayPositionListener = listener;
    }

    public final void setOnCatonInfoListener(OnCatonInfoListener listener) {
        onCatonInfoListener = listener;
    }

    public final void setOnBufferingBlockListener(OnBufferingBlockListener listener) {
        onBufferingBlockListener = listener;
    }

    public void resetListeners() {
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onSeekCompleteListener = null;
        onVideoSizeChangedListener = null;
        onErrorListener = null;
        onWillPlayListener = null;
        onUpdatePlayPositionListener = null;
        onCatonInfoListener = null;
        onBufferingBlockListener = null;
    }

    protected void setPlayerState(int state) {
        playerState = state;
    }

    public int getPlayerState() {
        return playerState;
    }

    protected final void notifyOnPrepared() {
        if (onPreparedListener != null) onPreparedListener.onPrepared(this);
    }

    protected final void notifyOnCompletion() {
        if (onCompletionListener != null) onCompletionListener.onCompletion(this);
    }

    protected final void notifyOnBufferingUpdate(int percent) {
        if (onBufferingUpdateListener != null) onBufferingUpdateListener.onBufferingUpdate(this, percent);
    }

    protected final void notifyOnSeekComplete() {
        if (onSeekCompleteListener != null) onSeekCompleteListener.onSeekComplete(this);
    }

    protected final void notifyOnVideoSizeChanged(int width, int height, int sarNum, int sarDen) {
        if (onVideoSizeChangedListener != null) onVideoSizeChangedListener.onVideoSizeChanged(this, width, height, sarNum, sarDen);
    }

    protected final boolean notifyOnError(int what, int extra) {
        return onErrorListener != null && onErrorListener.onError(this, what, extra);
    }

    protected final void notifyOnWillPlay() {
        if (onWillPlayListener != null) onWillPlayListener.onWillPlay(this);
    }

    protected final void notifyOnUpdatePlayPosition(int position) {
        if (onUpdatePlayPositionListener != null) onUpdatePlayPositionListener.onUpdatePlayPosition(this, position);
    }

    protected final void notifyOnCatonInfo(String catonInfo) {
        if (onCatonInfoListener != null) onCatonInfoListener.onCatonInfo(this, catonInfo);
    }

    protected final void notifyOnBufferingBlock() {
        if (onBufferingBlockListener != null) onBufferingBlockListener.onBufferingBlock(this);
    }
}
