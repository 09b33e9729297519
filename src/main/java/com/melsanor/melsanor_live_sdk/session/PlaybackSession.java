/*
 * Plays back a recorded session either from the server or from a stored download. In the online
 * path, auth success connects a PlaybackChannel; its video login builds an IM bridge for the room,
 * reports entry and duration, sends room info and picks a playback url with HostResolver.select.
 * In the offline path the constructor skips launching, and the stored entity is pushed out once
 * setSessionCallback is called, with a CoursewarePlayback and an IM bridge serving seeks and
 * progress. seekTo, seekToWithMode and reportProgress forward to whichever of these objects exist.
 */
package com.melsanor.melsanor_live_sdk.session;

import android.content.Context;

import com.melsanor.melsanor_live_sdk.ImChannelBridge;
import com.melsanor.melsanor_live_sdk.channel.PlaybackChannel;
import com.melsanor.melsanor_live_sdk.launch.AuthResult;
import com.melsanor.melsanor_live_sdk.listener.ImListener;
import com.melsanor.melsanor_live_sdk.listener.OnAuthListener;
import com.melsanor.melsanor_live_sdk.offline.CoursewarePlayback;
import com.melsanor.melsanor_live_sdk.offline.OfflineManager2;
import com.melsanor.melsanor_live_sdk.offline.entity.VideoFullMessageEntity;
import com.melsanor.melsanor_live_sdk.utils.AppLog;
import com.melsanor.melsanor_live_sdk.utils.HostResolver;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Error;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Page;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlaybackUrlInfo;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.RoomInfo;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.ThirdPartyInitParam;
import com.melsanor.melsanor_live_sdk.websocket.packet.videoclient.VideoLoginRes;

import java.lang.ref.WeakReference;

public class PlaybackSession extends BaseLiveSession implements PlaybackChannel.PlaybackChannelListener {

    private static final String TAG = "c";

    private PlaybackChannel playbackChannel;
    private ImChannelBridge imChannelBridge;

    /**
     * Set by onRelaunchRequested so the next startChannel reconnects the existing channel instead
     * of replacing it; nothing in this class sets it back to false.
     */
    private boolean restartRequested;

    private CoursewarePlayback offlinePlayer;
    /**
     * True only when offline mode was asked for, the store reports the item downloaded and it
     * returns the entity.
     */
    private boolean offlinePlayback;
    private VideoFullMessageEntity offlineEntity;

    public PlaybackSession(WeakReference<Context> context, String liveId, String uname,
                           String passwd, boolean isOffline, OnAuthListener listener) {
        super(context, liveId, uname, passwd, isOffline, false, listener);
        // The uname argument is the key into the offline store; this path calls
        // getApplicationContext on contextRef.get(), so the context must still be alive.
        if (isOffline) {
            OfflineManager2.getInstance().init(contextRef.get().getApplicationContext());
            offlineEntity = OfflineManager2.getInstance().getVideoFullMessage(uname);
            offlinePlayback = OfflineManager2.getInstance().isDownloaded(uname) && offlineEntity != null;
            if (offlinePlayback) {
                offlinePlayer = new CoursewarePlayback(offlineEntity);
                AppLog.debug(new Object[]{"自动转成离线播放 liveId: " + uname});
                // Returning here skips start(): no auth and no channels, and reportDuration never
                // reports because the start time stays zero.
                return;
            }
        }
        start();
    }

    public PlaybackSession(WeakReference<Context> context, ThirdPartyInitParam param) {
        super(context, param);
        start();
    }

    @Override
    public void setSessionCallback(SessionCallback callback) {
        super.setSessionCallback(callback);
        // Offline data goes out here rather than at login, so the callback must be non-null in
        // this mode. Order: page and playback url now, room info 500 ms later on the main thread,
        // and onPlaybackEnded right away.
        if (offlinePlayback) {
            RoomInfo roomInfo = offlineEntity.getRoomInfo();
            Page page = roomInfo.getPage();
            if (page != null) {
                page.setOffline(true);
                // The page's live id is set to the room id before the page reaches the player.
                page.setLiveId(roomInfo.getiRoomId());
            }
            dispatchPlaybackUrls(roomInfo, offlineEntity.getVideoPlayUrls());
            dispatchRoomInfoDelayed(roomInfo, 500L);
            callback.onPlaybackEnded();
        }
    }

    @Override
    public void setImListener(ImListener listener) {
        super.setImListener(listener);
        if (offlinePlayback) {
            // Offline IM history comes from a bridge built on the stored IM id. Setting the
            // listener again replaces the bridge, after releasing the old one.
            if (imChannelBridge != null) {
                imChannelBridge.release();
            }
            imChannelBridge = new ImChannelBridge(listener, offlineEntity.getRoomInfo().getiImId());
        }
    }

    @Override
    void startChannel(AuthResult result) {
        // A normal auth success tears down any old channel and builds a new one; after a relaunch
        // request the existing channel is reconnected with the fresh result, and if it was
        // released in the meantime nothing connects.
        if (!restartRequested) {
            if (playbackChannel != null) {
                playbackChannel.disconnect();
                playbackChannel = null;
            }
            playbackChannel = new PlaybackChannel(this, contextRef.get());
        }

        if (playbackChannel != null) {
            playbackChannel.connect(result);
        }
    }

    @Override
    void stopChannel() {
        if (playbackChannel != null) {
            playbackChannel.disconnect();
            playbackChannel = null;
        }

        if (imChannelBridge != null) {
            imChannelBridge.release();
            imChannelBridge = null;
        }
    }

    @Override
    public void onVideoLogin(VideoLoginRes videoLoginRes) {
        RoomInfo roomInfo = videoLoginRes.getRoomInfo();

        PlaybackUrlInfo[] videoPlayUrls = videoLoginRes.getVideoPlayUrls();

        // The bridge is rebuilt for the room's IM id on every video login with the ImListener set
        // at that moment; outside offline mode a listener set later does not reach this bridge.
        if (imChannelBridge != null) {
            imChannelBridge.release();
        }
        imChannelBridge = new ImChannelBridge(imListener, roomInfo.getiImId());

        // The false flag marks the entry as not live, where LiveSession passes true.
        reportPageEnter(roomInfo.getPage(), videoLoginRes.getiUserId(), roomInfo.getiRoomId(), false);
        reportDuration(pickPlaybackUrl(videoPlayUrls));

        dispatchRoomInfoDelayed(roomInfo, 0);
        dispatchPlaybackUrls(roomInfo, videoPlayUrls);
    }

    @Override
    public void onVideoError(final Error error) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (null != errorListener) {
                    errorListener.onVideoError(error);
                }
            }
        });
    }

    // Relaunches authentication while keeping the existing playback channel.
    @Override
    public void onRelaunchRequested() {
        if (launcher != null) {
            // The flag is set before launching because the launcher's auth success calls
            // startChannel, which reads it.
            restartRequested = true;
            launcher.start();
        }
    }

    @Override
    public boolean isPlaying() {
        return sessionCallback != null && sessionCallback.isPlaying2();
    }

    private void dispatchPlaybackUrls(RoomInfo roomInfo, PlaybackUrlInfo[] urls) {
        // The page changes even when there is no playback url; the session callback must be set by
        // this point.
        sessionCallback.onPageChanged(roomInfo.getPage());
        if (urls == null || urls.length == 0) {
            return;
        }

        PlaybackUrlInfo playbackUrlInfo = HostResolver.select(urls);
        sessionCallback.onPlaybackUrlChanged(playbackUrlInfo);
    }

    @Override
    public void onPlaybackFinished() {
        if (null != sessionCallback) {
            sessionCallback.onStopRequested();
        }
    }

    public void seekTo(long target) {
        if (playbackChannel != null) {
            playbackChannel.seek(target);
        }

        // Both targets can be driven: the online channel when one exists and the offline player in
        // offline mode.
        if (offlinePlayback && offlinePlayer != null) {
            offlinePlayer.seek(target);
        }
    }

    public void seekToWithMode(long position, int smodeCount) {
        if (playbackChannel != null) {
            playbackChannel.seekWithMode(position, smodeCount);
        }

        if (offlinePlayback && offlinePlayer != null) {
            offlinePlayer.replayMessages(position, smodeCount);
        }
    }

    public void reportProgress(long from, long to) {
        if (imChannelBridge != null) {
            // The offline flag is passed along so the bridge can tell the two playback modes apart
            // while syncing the played range.
            imChannelBridge.syncMessages(from, to, offlinePlayback);
        }
    }

    private String pickPlaybackUrl(PlaybackUrlInfo[] urls) {
        PlaybackUrlInfo urlInfo = HostResolver.select(urls);
        // Falls back to an empty string so the duration report still goes out when no url is
        // selected.
        return null != urlInfo ? urlInfo.getsUrl() : "";
    }
}
