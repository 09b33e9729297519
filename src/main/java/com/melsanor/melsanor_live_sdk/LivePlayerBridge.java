/*
 * Connects a session to a LivePlayer in both directions. Session callbacks become page loads, URL
 * changes, and suspend, resume, pause and offline calls on the player, while the player's
 * TimeListener sync events are passed to the PlaybackSession.
 */
package com.melsanor.melsanor_live_sdk;

import com.melsanor.melsanor_live_sdk.session.BaseLiveSession;
import com.melsanor.melsanor_live_sdk.session.PlaybackSession;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Page;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlayUrlInfo;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlaybackUrlInfo;

public class LivePlayerBridge implements BaseLiveSession.SessionCallback, LivePlayer.TimeListener {
    private LivePlayer player;
    /**
     * Set only by the two-argument constructor; the three TimeListener methods call it without a
     * null check, so the one-argument form cannot receive sync events.
     */
    private PlaybackSession syncDispatcher;

    public LivePlayerBridge(LivePlayer player) {
        this.player = player;
    }

    public LivePlayerBridge(PlaybackSession syncDispatcher, LivePlayer player) {
        this.syncDispatcher = syncDispatcher;
        this.player = player;
    }

    @Override
    public void onSyncTime(long offset) {
        syncDispatcher.seekTo(offset);
    }

    @Override
    public void onSyncTimeSlot(long offset, int secPerSlot) {
        syncDispatcher.seekToWithMode(offset, secPerSlot);
    }

    @Override
    public void onSyncRange(long rangeBegin, long rangeEnd) {
        syncDispatcher.reportProgress(rangeBegin, rangeEnd);
    }

    @Override
    public void onPageChanged(Page ppt) {
        player.getCoursewareView().loadPage(ppt, false);
    }

    @Override
    public void onPlayUrlChanged(PlayUrlInfo info) {
        player.setLivePlayUrl(info);
    }

    @Override
    public void onPlaybackUrlChanged(PlaybackUrlInfo info) {
        player.setPlaybackUrl(info);
    }

    @Override
    public void onPauseRequested() {
        // suspend stops and releases the player, while onContinueRequested only clears the
        // suspended flag.
        player.suspend();
    }

    @Override
    public void onContinueRequested() {
        player.resumeFromSuspend();
    }

    @Override
    public long getServerTime() {
        // Returns the last live position in milliseconds; in playback mode it stays 0.
        return player.getLastSyncPosition();
    }

    @Override
    public boolean isPlaying2() {
        return player.isPlaying();
    }

    @Override
    public void onStopRequested() {
        player.pause();
    }

    @Override
    public void onPlaybackEnded() {
        // markOffline stops further playback-start reports.
        player.markOffline();
    }

}
