/*
 * Wraps one IjkMediaPlayer in a frame holding a SurfaceView and builds a new player for every URI
 * it opens: openVideo releases the old player, prepares the new one asynchronously and starts it
 * once prepared. A live plays one URI with an empty playlist. A replay fills the playlist and, on
 * each completion, opens the next item; after the last item, the completion listener is called. A
 * main-looper task reports the current sequence every half second while playing; openVideo posts
 * it, and only stopPlayback or release stop it. Most controls do nothing until the current player
 * is prepared.
 */
package com.melsanor.melsanor_live_sdk.ijkplayer.widget.media;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melsanor.melsanor_live_sdk.ui.MediaPlayerControl;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlayUrlInfo;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlaybackUrlInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The video surface of the live and the replay. A live plays one pull URL; a replay plays its
 * list of files one after the other and tells, every 500 ms while playing, the room time it has
 * reached (the file's start sequence plus the position), which drives the courseware.
 */
public class IjkVideoView extends FrameLayout implements MediaPlayerControl {

    /**
     * Period of the sequence report, in milliseconds as Handler.postDelayed takes it.
     */
    private static final long SYNC_INTERVAL = 500L;

    public interface VideoSyncSequenceCallback {
        void onVideoSyncSequenceCallback(long sequence);
    }

    public interface DemandVideoCallback {
        void onVideoSyncSequenceCallback(long sequence);

        void onVideoTypeChange(int type);
    }

    /**
     * Bound to the main looper, so syncTask and the callbacks it calls run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private IMediaPlayer mediaPlayer;
    private Uri uri;
    /**
     * Empty during a live, which keeps currentSequence at the bare position and stops completion
     * from moving on to another item.
     */
    private final List<PlaybackUrlInfo> playList = new ArrayList<>();
    private int curPlayItemPosition;
    private int bufferPercentage;
    /**
     * False from each openVideo until that player's onPrepared; gates start, pause, seek, speed
     * and the position getters.
     */
    private boolean prepared;
    private boolean offline;
    /**
     * Kept so that a speed set before preparation is applied in onPrepared.
     */
    private float speed = 1f;

    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnSeekCompleteListener onSeekCompleteListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private VideoSyncSequenceCallback syncSequenceCallback;
    private DemandVideoCallback demandVideoCallback;
    private IMediaController mediaController;

    private final Runnable syncTask = new Runnable() {
        @Override
        public void run() {
            // Nothing is reported while paused, before preparation or between players, but the
            // task still reposts itself below.
            if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
                long sequence = currentSequence();
                if (syncSequenceCallback != null) {
                    syncSequenceCallback.onVideoSyncSequenceCallback(sequence);
                }
                if (demandVideoCallback != null) {
                    demandVideoCallback.onVideoSyncSequenceCallback(sequence);
                }
            }
            // Reposting every time keeps one 500 ms chain running until removeCallbacks in
            // openVideo, stopPlayback or release.
            handler.postDelayed(this, SYNC_INTERVAL);
        }
    };

    public IjkVideoView(Context context) {
        this(context, 0);
    }

    public IjkVideoView(Context context, int orient) {
        super(context);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // The surface and the player can appear in either order: surfaceCreated attaches the
        // display to a player that already exists, and openVideo attaches it to a new player if
        // the surface is already there.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                // Detaches the player from the destroyed surface; a later surfaceCreated attaches
                // it again.
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(null);
                }
            }
        });
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnSeekCompletionListener(IMediaPlayer.OnSeekCompleteListener l) {
        onSeekCompleteListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnVideoSyncSequenceCallback(VideoSyncSequenceCallback callback) {
        syncSequenceCallback = callback;
    }

    public void setDemandVideoCallback(DemandVideoCallback callback) {
        demandVideoCallback = callback;
    }

    public void setMediaController(IMediaController controller, ViewGroup anchor) {
        mediaController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            controller.setAnchorView(anchor);
            // The controller starts disabled unless the current player is prepared; onPrepared
            // enables it later.
            controller.setEnabled(prepared);
        }
    }

    /** Live: plays the pull URL. */
    public void setVideoPath(String path) {
        // Clearing the playlist puts the view into live mode for sequence and completion handling.
        playList.clear();
        openVideo(Uri.parse(path));
    }

    public void setLivePlayUrlInfo(PlayUrlInfo playUrlInfo) {
        if (playUrlInfo != null) {
            setVideoPath(playUrlInfo.getsUrl());
        }
    }

    /** Replay: plays the files in order, from the first. */
    public void setVideoPathList(List<PlaybackUrlInfo> urlInfos) {
        playList.clear();
        if (urlInfos != null) {
            playList.addAll(urlInfos);
        }
        curPlayItemPosition = 0;
        // A null or empty list opens nothing and leaves any current player running, now with an
        // empty playlist.
        if (!playList.isEmpty()) {
            playItem(0);
        }
    }

    public void setVideoPlaylist(PlaybackUrlInfo urlInfo) {
        List<PlaybackUrlInfo> list = new ArrayList<>();
        if (urlInfo != null) {
            list.add(urlInfo);
        }
        setVideoPathList(list);
    }

    private void playItem(int position) {
        curPlayItemPosition = position;
        PlaybackUrlInfo info = playList.get(position);
        if (demandVideoCallback != null) {
            // Listeners hear the media type of the new item before its player is created.
            demandVideoCallback.onVideoTypeChange(info.geteMediaType());
        }
        openVideo(Uri.parse(info.getsUrl()));
    }

    public int getCurPlayItemPosition() {
        return curPlayItemPosition;
    }

    public Uri getUri() {
        return uri;
    }

    public void markIsOffline() {
        offline = true;
    }

    public boolean isOffline() {
        return offline;
    }

    private long currentSequence() {
        long start = 0;
        // The bounds check keeps an index past the list from throwing; the start is then 0.
        if (!playList.isEmpty() && curPlayItemPosition < playList.size()) {
            start = playList.get(curPlayItemPosition).getlSequence();
        }
        // Example: an item with sequence 120000 played to position 3500 reports 123500.
        return start + getCurrentPosition();
    }

    private void openVideo(Uri newUri) {
        uri = newUri;
        // Only one player exists at a time; the old one is reset and released before the new one
        // is made.
        releasePlayer();
        prepared = false;
        bufferPercentage = 0;
        final IjkMediaPlayer player = new IjkMediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Applies the stored speed and starts at once, so opening a URI is enough to begin
                // playback.
                prepared = true;
                mp.setSpeed(speed);
                mp.start();
                if (mediaController != null) {
                    mediaController.setEnabled(true);
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // Example: with three items, completion of item 0 or 1 opens the next one, while
                // completion of item 2 goes to the listener.
                if (curPlayItemPosition + 1 < playList.size()) {
                    playItem(curPlayItemPosition + 1);
                } else if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(mp);
                }
            }
        });
        player.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer mp) {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(mp);
                }
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // Without a listener, the error is reported as not handled by returning false.
                return onErrorListener != null && onErrorListener.onError(mp, what, extra);
            }
        });
        player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
            }
        });
        player.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                bufferPercentage = percent;
            }
        });
        try {
            player.setDataSource(getContext(), newUri, null);
            if (surfaceHolder != null) {
                player.setDisplay(surfaceHolder);
            }
            player.prepareAsync();
        } catch (Exception e) {
            // When setting the data source, display or prepare throws, the error listener gets
            // what 1 and extra 0, and the view stays unprepared.
            if (onErrorListener != null) {
                onErrorListener.onError(player, 1, 0);
            }
        }
        // Removing the task first keeps a single sync chain when several URIs are opened in a row.
        handler.removeCallbacks(syncTask);
        handler.postDelayed(syncTask, SYNC_INTERVAL);
    }

    @Override
    public void setSpeed(float speed) {
        this.speed = speed;
        // Before preparation only the field changes; onPrepared applies it.
        if (mediaPlayer != null && prepared) {
            mediaPlayer.setSpeed(speed);
        }
    }

    @Override
    public void start() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /** Opens the last URI again (after a suspend or a dropped stream). */
    public void resume() {
        // Builds a fresh player for the same URI and keeps the playlist index, so a replay goes on
        // with the same item.
        if (uri != null) {
            openVideo(uri);
        }
    }

    @Override
    public int getDuration() {
        // Returns 0 until prepared; the player's long value is cast to int.
        return mediaPlayer != null && prepared ? (int) mediaPlayer.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer != null && prepared ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int pos) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(pos);
        }
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercentage;
    }

    public long getTcpSpeed() {
        return mediaPlayer instanceof IjkMediaPlayer ? ((IjkMediaPlayer) mediaPlayer).getTcpSpeed() : 0L;
    }

    public String getTcpSpeedText() {
        long speed = getTcpSpeed();
        // Example: 1572864 gives 1.50 MB/s and 512000 gives 500.0 KB/s, since the switch is at
        // 1048576.
        if (speed >= 1024 * 1024) {
            return String.format(Locale.US, "%.2f MB/s", speed / 1048576f);
        }
        return String.format(Locale.US, "%.1f KB/s", speed / 1024f);
    }

    public void stopPlayback() {
        // Removing the sync task first stops reports for a player about to be released.
        handler.removeCallbacks(syncTask);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        releasePlayer();
    }

    public void release(boolean clearTargetState) {
        handler.removeCallbacks(syncTask);
        // Same as stopPlayback, but without calling stop on the player first.
        releasePlayer();
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            // The player is reset before it is released, and prepared is cleared even when there
            // was no player.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }
}
