/*
 * Runs a MediaSessionCompat whose callback drives a MediaPlayerHelper. Clients bind through
 * ServiceBinder to get the helper and the session token, and control playback through the session.
 * playIndex makes a play-list entry current, publishes its metadata, and either plays its
 * downloaded file or first fetches a token. Every player change is mirrored into the session's
 * playback state through setState, and index tracks the current position for skipping and
 * replaying. On destroy the service cancels its pending requests, releases the player and the
 * session, and posts a ServiceStopEvent.
 */
package com.zenvetia.staffapp.main.recordings.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import com.zenvetia.core.entity.RecordsEntity;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaResultCallback;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.staffapp.main.recordings.event.ServiceStopEvent;
import com.zenvetia.staffapp.main.recordings.manager.DownloadTasksManager;
import com.zenvetia.staffapp.main.recordings.manager.RecordsPlayListManager;
import com.zenvetia.staffapp.main.recordings.play.AudioUrlResult;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Plays the call recordings of RecordsPlayListManager's play list through a media session, so
 * the playing screen can leave and come back while the audio goes on. A downloaded call plays
 * from its file; any other is played from planCallAudioRecord.do with a token from
 * getCallAudioUrl.do.
 */
public class MusicService extends Service {
    private static final String TAG = "MediaPlayer";
    /**
     * Every published state offers this same set of actions.
     */
    private static final long ACTIONS = PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
            | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
            | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
            | PlaybackStateCompat.ACTION_STOP;

    private final ServiceBinder binder = new ServiceBinder();
    private MediaSessionCompat mediaSession;
    private MediaPlayerHelper mediaPlayerHelper;
    /**
     * Position of the current record in the play list, -1 before the first one.
     */
    private int index = -1;

    /**
     * Returned by onBind; bound clients get this instance itself, so binding works only within the
     * same process.
     */
    public class ServiceBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Maps helper reports onto session states: started to PLAYING, completed to STOPPED,
        // failed to ERROR.
        mediaPlayerHelper = new MediaPlayerHelper(new MediaPlayerHelper.PlayerStateListener() {
            @Override
            public void onStarted() {
                setState(PlaybackStateCompat.STATE_PLAYING);
            }

            @Override
            public void onCompleted() {
                setState(PlaybackStateCompat.STATE_STOPPED);
            }

            @Override
            public void onFailed() {
                setState(PlaybackStateCompat.STATE_ERROR);
            }
        });
        mediaSession = new MediaSessionCompat(this, TAG);
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setCallback(new SessionCallback());
        // An initial NONE state is published before the session becomes active.
        setState(PlaybackStateCompat.STATE_NONE);
        mediaSession.setActive(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY means the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public MediaPlayerHelper getMediaPlayerHelper() {
        return mediaPlayerHelper;
    }

    public MediaSessionCompat.Token getMediaSessionToken() {
        return mediaSession.getSessionToken();
    }

    private void setState(int state) {
        long position = 0;
        // The position is read only from an existing player and not on error. If the player throws
        // IllegalStateException, the position stays 0.
        if (mediaPlayerHelper.getMediaPlayer() != null && state != PlaybackStateCompat.STATE_ERROR) {
            try {
                position = mediaPlayerHelper.getMediaPlayer().getCurrentPosition();
            } catch (IllegalStateException ignored) {
            }
        }
        // The helper's speed is published as the playback rate alongside the position.
        mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(ACTIONS)
                .setState(state, position, mediaPlayerHelper.getSpeed())
                .build());
    }

    /**
     * Makes the record at position current and starts it.
     */
    private void playIndex(int position) {
        List<RecordsEntity> playList = RecordsPlayListManager.getDefault().getPlayList();
        // Out-of-range positions return without touching index, so skipping past either end of the
        // list does nothing.
        if (position < 0 || position >= playList.size()) {
            return;
        }
        index = position;
        final RecordsEntity entity = playList.get(position);
        // The record becomes current at once, before its audio is known, which saves and drops the
        // previous player.
        mediaPlayerHelper.setRecordsEntity(entity);
        // The record's call duration is taken as seconds and converted to milliseconds, so 90
        // becomes 90000.
        mediaSession.setMetadata(new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, entity.getCallId())
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, entity.getChineseName())
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, String.valueOf(entity.getOpportunityId()))
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST, entity.getCallTime())
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, entity.getCallDuration() * 1000L)
                .build());
        setState(PlaybackStateCompat.STATE_CONNECTING);

        // A record with a non-empty downloaded path plays from that path without a network call.
        String path = DownloadTasksManager.getImpl().isExistPath(entity.getCallId());
        if (!TextUtils.isEmpty(path)) {
            mediaPlayerHelper.play(entity, path);
            return;
        }
        // Tagged with this service so onDestroy can cancel it by tag.
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetEnv.recordingDomain() + "callRecordAudio/getCallAudioUrl.do")
                .putParams("account", AccountUtils.getPhoneNum(this))
                .putParams("accountType", String.valueOf(1))
                .putParams("callId", entity.getCallId())
                .putParams("callTime", entity.getCallTime())
                .build()
                .connTimeOut(10 * 1000)
                .execute(new ZenvetiaResultCallback<AudioUrlResult>() {
                    @Override
                    public void onSuccess(AudioUrlResult result) {
                        // A later skip may have made another record current meanwhile.
                        if (mediaPlayerHelper.getRecordsEntity() != entity) {
                            return;
                        }
                        // A missing message or an empty token goes through onFailure, which logs,
                        // shows a toast and publishes ERROR.
                        if (result.getResultMessage() == null || TextUtils.isEmpty(result.getResultMessage().getToken())) {
                            onFailure("获取播放地址失败~", "");
                            return;
                        }
                        // The token and the call id become query parameters of the address the
                        // player streams from.
                        mediaPlayerHelper.play(entity, NetEnv.recordingDomain()
                                + "callRecordAudio/planCallAudioRecord.do?token=" + result.getResultMessage().getToken()
                                + "&callId=" + entity.getCallId());
                    }

                    @Override
                    public void onFailure(String error, String code) {
                        L.e(TAG, "getCallAudioUrl failed: " + error);
                        ToastUtil.showShort(error);
                        // Publishes ERROR without a player; a later onPlay retries through
                        // playIndex(index).
                        setState(PlaybackStateCompat.STATE_ERROR);
                    }
                });
    }

    /**
     * Linear search by call id; a null or unknown id gives -1.
     */
    private int indexOf(String callId) {
        List<RecordsEntity> playList = RecordsPlayListManager.getDefault().getPlayList();
        for (int i = 0; i < playList.size(); i++) {
            if (callId != null && callId.equals(playList.get(i).getCallId())) {
                return i;
            }
        }
        return -1;
    }

    private class SessionCallback extends MediaSessionCompat.Callback {

        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            int position = indexOf(mediaId);
            // Falls back to an "index" extra when the id is not in the list; an unknown id with
            // index 3 plays the fourth entry.
            if (position < 0 && extras != null) {
                position = extras.getInt("index", -1);
            }
            playIndex(position);
        }

        @Override
        public void onPlay() {
            // Resumes a prepared player. If there is none, the current record is loaded again from
            // the start, including a new token request.
            if (mediaPlayerHelper.start()) {
                setState(PlaybackStateCompat.STATE_PLAYING);
            } else if (index >= 0) {
                playIndex(index);
            }
        }

        @Override
        public void onPause() {
            // The state changes only if the player was actually playing and got paused.
            if (mediaPlayerHelper.pause()) {
                setState(PlaybackStateCompat.STATE_PAUSED);
            }
        }

        @Override
        public void onSkipToNext() {
            // Relative to the current index; from -1 this plays entry 0.
            playIndex(index + 1);
        }

        @Override
        public void onSkipToPrevious() {
            playIndex(index - 1);
        }

        @Override
        public void onStop() {
            // stopSelf ends the service once no clients remain bound.
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending token request so its callback cannot create a player after release.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
        mediaPlayerHelper.release();
        // Set after release, so STOPPED is published with position 0.
        setState(PlaybackStateCompat.STATE_STOPPED);
        mediaSession.setActive(false);
        mediaSession.release();
        // Posted last to announce that the service is gone.
        EventBus.getDefault().post(new ServiceStopEvent());
    }
}
