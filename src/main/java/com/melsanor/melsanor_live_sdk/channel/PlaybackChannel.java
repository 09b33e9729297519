/*
 * Drives replay over a LiveWsChannel created in replay mode. connect() replaces any earlier
 * channel; seek() asks for the page at a given time and seekWithMode() for the frames of an
 * interval; disconnect() releases the channel. Only login, errors, kick-outs, end of live and
 * network changes reach the PlaybackChannelListener, and the other room events are ignored.
 */
package com.melsanor.melsanor_live_sdk.channel;

import android.content.Context;

import com.blankj.utilcode.util.NetworkUtils;
import com.melsanor.melsanor_live_sdk.launch.AuthResult;
import com.melsanor.melsanor_live_sdk.launch.TokenLaunchParam;
import com.melsanor.melsanor_live_sdk.websocket.LiveWsChannel;
import com.melsanor.melsanor_live_sdk.websocket.WebSocketClient;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.BeginLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.ChangeCdnNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.ContinueLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.EndLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Error;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.LoginNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.LoginRes;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PauseLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.videoclient.VideoLoginRes;

/**
 * The replay channel: login, heartbeat, pages and room frames over the replay HTTP paths
 * (LiveWsChannel in replay mode).
 */
public class PlaybackChannel implements LiveWsChannel.WSListener {

    public interface PlaybackChannelListener {
        void onVideoLogin(VideoLoginRes videoLoginRes);

        void onVideoError(Error error);

        void onRelaunchRequested();

        void onPlaybackFinished();

        boolean isPlaying();
    }

    private final PlaybackChannelListener listener;
    private final Context context;
    /**
     * Null before connect() and after disconnect(); the seek calls do nothing while it is null.
     */
    private LiveWsChannel channel;

    public PlaybackChannel(PlaybackChannelListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    public void connect(AuthResult result) {
        // Releasing the old channel first keeps at most one channel alive when connect() is called
        // again.
        disconnect();
        // Only token launches carry a token here; any other AuthResult passes null.
        String token = result instanceof TokenLaunchParam ? ((TokenLaunchParam) result).getToken() : null;
        // No URL is passed, and the last flag is false where the live room channel passes true.
        channel = new LiveWsChannel(this, context, null, token, false);
    }

    /** Loads the page shown at target (ms of the room's time). */
    public void seek(long target) {
        if (channel != null) {
            channel.getVideoPage(target);
        }
    }

    /** Fetches the room frames of the interval seconds from position. */
    public void seekWithMode(long position, int interval) {
        if (channel != null) {
            channel.getIncrementMsg(position, interval);
        }
    }

    public void disconnect() {
        if (channel != null) {
            channel.release();
            channel = null;
        }
    }

    @Override
    public void onVideoLoginRes(VideoLoginRes videoLoginRes) {
        listener.onVideoLogin(videoLoginRes);
    }

    @Override
    public void onVideoError(Error error) {
        listener.onVideoError(error);
    }

    @Override
    public void onVideoKickOutNotify() {
        // A kick-out becomes an error with code 10008, the same number LiveChannel reports as the
        // kick type.
        listener.onVideoError(new Error("您已在其他设备观看", 10008, 1));
    }

    @Override
    public void onLiveError(Error error) {
        listener.onVideoError(error);
    }

    @Override
    public void onEndLive(EndLive endLive) {
        // In replay, end of live means the recording has reached its end.
        listener.onPlaybackFinished();
    }

    @Override
    public void onStateChanged(WebSocketClient.State state) {
    }

    @Override
    public void onLoginReply(LoginRes loginRes) {
    }

    @Override
    public void onLoginNotify(LoginNotify loginNotify) {
    }

    @Override
    public void onBeginLive(BeginLive beginLive) {
    }

    @Override
    public void onPauseLive(PauseLive pauseLive) {
    }

    @Override
    public void onContinueLive(ContinueLive continueLive) {
    }

    @Override
    public void onChangeCdnNotify(ChangeCdnNotify changeCdnNotify) {
    }

    @Override
    public void onNetworkChanged(NetworkUtils.NetworkType netType) {
        // A relaunch is requested only when the network is connected and no channel exists; while
        // a channel is in place, the change is ignored.
        if (NetworkUtils.isConnected() && channel == null) {
            listener.onRelaunchRequested();
        }
    }
}
