/*
 * Holds one MediaPlayer at a time. play creates a new one per record and prepares it
 * asynchronously; onPrepared then starts it, applies the stored speed and notifies the service.
 * While playing, progressTask reports the position every 500 ms on the main looper. Switching
 * records, pausing, releasing and completing each store the share listened to as a percentage
 * through DownloadTasksManager. Callbacks from a player that has since been replaced are ignored
 * by comparing it with the current one.
 */
package com.zenvetia.staffapp.main.recordings.service;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.zenvetia.core.entity.RecordsEntity;
import com.zenvetia.core.util.L;
import com.zenvetia.staffapp.main.recordings.manager.DownloadTasksManager;

import java.io.IOException;
import java.util.Locale;

/**
 * Wraps the MediaPlayer of MusicService: plays one call recording at a time, reports progress
 * to the playing screen and keeps how far each call was listened to (the list shows it).
 */
public class MediaPlayerHelper implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener {

    private static final String TAG = "MediaPlayer";
    /**
     * Milliseconds between progress reports.
     */
    private static final long PROGRESS_INTERVAL = 500;

    /**
     * What the playing screen is told about the player.
     */
    public interface MediaPlayerUpdateCallBack {
        void onCompletion(MediaPlayer mp);

        void onBufferingUpdate(MediaPlayer mp, int percent);

        void onPrepared(MediaPlayer mp);

        void onProgress(MediaPlayer mp);

        void onError(MediaPlayer mp, int what, int extra);

        void onReset(MediaPlayer mp);
    }

    /**
     * What MusicService is told, to keep its media session's state in step.
     */
    interface PlayerStateListener {
        void onStarted();

        void onCompleted();

        void onFailed();
    }

    private final PlayerStateListener stateListener;
    /**
     * Main looper, so progress reports run on the UI thread whoever started playback.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private MediaPlayerUpdateCallBack updateListener;
    private RecordsEntity recordsEntity;
    /**
     * True only from onPrepared until reset. Most methods check it because MediaPlayer rejects
     * start, pause and duration queries before preparation.
     */
    private boolean prepared;
    /**
     * Kept even without a player, so the next onPrepared applies it through applySpeed.
     */
    private float speed = 1;

    /**
     * Reposts itself only while playing, so a pause or the end stops the loop after one last
     * report.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && prepared) {
                if (updateListener != null) {
                    updateListener.onProgress(mediaPlayer);
                }
                if (mediaPlayer.isPlaying()) {
                    handler.postDelayed(this, PROGRESS_INTERVAL);
                }
            }
        }
    };

    MediaPlayerHelper(PlayerStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setMediaPlayerUpdateListener(MediaPlayerUpdateCallBack listener) {
        this.updateListener = listener;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public RecordsEntity getRecordsEntity() {
        return recordsEntity;
    }

    public float getSpeed() {
        return speed;
    }

    /**
     * Plays at the given rate (1, 2 or 3 times) from Android 6.0 on; earlier versions keep 1.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
        applySpeed();
    }

    private void applySpeed() {
        // Without a prepared player the new rate only waits in speed.
        if (mediaPlayer != null && prepared && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                boolean playing = mediaPlayer.isPlaying();
                // Setting a nonzero speed on a paused player starts it. The playing state is
                // therefore read first, and the player is paused again if it was not playing.
                mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
                if (!playing) {
                    mediaPlayer.pause();
                }
            } catch (Exception e) {
                L.e(TAG, "setSpeed failed: " + e.getMessage());
            }
        }
    }

    /**
     * Sets the record as current and starts preparing its audio (a local file or an URL).
     */
    void play(RecordsEntity entity, String source) {
        // Saves the outgoing record's progress before reset drops its player.
        saveHistory();
        reset();
        recordsEntity = entity;
        // A fresh player for each record; the callbacks compare against this instance to skip
        // stale players.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            mediaPlayer.setDataSource(source);
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalStateException | IllegalArgumentException e) {
            L.e(TAG, "play failed: " + e.getMessage());
            stateListener.onFailed();
        }
    }

    /**
     * Makes the record current without audio yet (its address is still being fetched).
     */
    void setRecordsEntity(RecordsEntity entity) {
        saveHistory();
        reset();
        recordsEntity = entity;
    }

    /**
     * Returns false when nothing is prepared, so MusicService falls back to loading the record
     * again. Removing before posting keeps a single progress loop.
     */
    boolean start() {
        if (mediaPlayer == null || !prepared) {
            return false;
        }
        mediaPlayer.start();
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
        return true;
    }

    boolean pause() {
        // Returns false when not playing, so the service leaves its state unchanged.
        if (mediaPlayer == null || !prepared || !mediaPlayer.isPlaying()) {
            return false;
        }
        mediaPlayer.pause();
        handler.removeCallbacks(progressTask);
        saveHistory();
        return true;
    }

    /**
     * Stops and drops the current player; the screen shows the unknown-time placeholders.
     */
    void reset() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            // The field is cleared before release, so later callbacks from the old player fail the
            // mp == mediaPlayer checks.
            MediaPlayer old = mediaPlayer;
            mediaPlayer = null;
            prepared = false;
            old.release();
            if (updateListener != null) {
                updateListener.onReset(old);
            }
        }
    }

    /**
     * Unlike reset, also forgets the current record.
     */
    void release() {
        saveHistory();
        reset();
        recordsEntity = null;
    }

    /**
     * Stores the share of the call listened to, in percent, as the record's history.
     */
    private void saveHistory() {
        if (mediaPlayer == null || !prepared || recordsEntity == null) {
            return;
        }
        int duration = mediaPlayer.getDuration();
        // Guards the division: a duration of 0 or an unknown negative one stores nothing.
        if (duration <= 0) {
            return;
        }
        // A separate entity carries only the call id and the percentage, so the current record is
        // not modified.
        RecordsEntity history = new RecordsEntity();
        history.setCallId(recordsEntity.getCallId());
        // Multiplies in long to avoid int overflow on long calls; for example, 45,000 ms of
        // 180,000 ms gives 25.
        history.setCallDuration((int) (mediaPlayer.getCurrentPosition() * 100L / duration));
        DownloadTasksManager.getImpl().updateRecordsHistory(history);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // A player replaced by reset may still report; such calls are ignored.
        if (mp != mediaPlayer) {
            return;
        }
        prepared = true;
        if (updateListener != null) {
            updateListener.onPrepared(mp);
        }
        // start runs before applySpeed, so applySpeed sees a playing player and does not pause it.
        start();
        applySpeed();
        stateListener.onStarted();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp != mediaPlayer) {
            return;
        }
        // Completion stores 100 rather than the last position.
        handler.removeCallbacks(progressTask);
        if (recordsEntity != null) {
            RecordsEntity history = new RecordsEntity();
            history.setCallId(recordsEntity.getCallId());
            history.setCallDuration(100);
            DownloadTasksManager.getImpl().updateRecordsHistory(history);
        }
        stateListener.onCompleted();
        if (updateListener != null) {
            updateListener.onCompletion(mp);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (updateListener != null && mp == mediaPlayer) {
            updateListener.onBufferingUpdate(mp, percent);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Errors from older players also tell the service of failure, but only the current player
        // is reset. Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        L.e(TAG, "onError what=" + what + " extra=" + extra);
        handler.removeCallbacks(progressTask);
        if (updateListener != null) {
            updateListener.onError(mp, what, extra);
        }
        if (mp == mediaPlayer) {
            reset();
        }
        stateListener.onFailed();
        return true;
    }

    /**
     * Seconds as mm:ss, or h:mm:ss from one hour on; 125 gives "02:05".
     */
    public static String turnTime(int seconds) {
        // Negative input shows as 00:00; 3725 gives "1:02:05".
        if (seconds < 0) {
            seconds = 0;
        }
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, secs);
    }
}
