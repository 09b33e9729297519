// A stand-in for the BaiJia playback SDK's replay-room interface, not the SDK itself: a live room
// whose signals come from a recording, bound to a player view.
package com.ixtavan.player.playback;

import com.baijiahulian.livecore.context.LiveRoom;
import com.baijiahulian.livecore.launch.LPLaunchListener;
import com.baijiahulian.livecore.models.LPMediaModel;
import com.baijiahulian.player.BJPlayerView;
import com.ixtavan.player.playback.mocklive.OnPlayerListener;

import java.util.HashMap;

import rx.Observable;

public interface PBRoom extends LiveRoom {
    void bindPlayerView(BJPlayerView playerView);

    void play();

    void pause();

    boolean isPlaying();

    void seekTo(int position);

    void speedUp(float speed);

    String getAudioUrl();

    String getVideoUrl();

    String getPackageSignalFile();

    void setOnPlayerListener(OnPlayerListener playerListener);

    Observable<LPMediaModel> getMediaInfo();

    void enterRoom(LPLaunchListener launchListener);

    boolean isPlayBackOffline();

    HashMap<String, String> tryLocalPPTFile();
}
