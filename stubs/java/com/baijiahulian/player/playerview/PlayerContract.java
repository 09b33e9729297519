// A stand-in for the BaiJia player view's contract, not the SDK itself: what its presenter offers
// and what it asks of the view.
package com.baijiahulian.player.playerview;

import com.baijiahulian.common.networkv2.HttpException;
import com.baijiahulian.player.bean.SectionItem;
import com.baijiahulian.player.bean.VideoItem;

public interface PlayerContract {

    interface PlayerView {
        void onVideoLoading();

        void onVideoLoaded(HttpException exception);

        void prepareAsync();

        void start();

        void pause();
    }

    interface PlayerControl {
        void initLoader(long cdnId, String cdnKey, int vodSourceType);

        void setDirectUrl(String url);

        void setUserInfo(String userInfo);

        void setPlaybackTarget(long sessionId, long videoId, String token);

        void setPlaybackTargetWithDefinition(long sessionId, long videoId, String token, int definition);

        void setCustomSectionList(SectionItem[] customList);

        void playVideo();

        void pauseVideo();

        void loadSectionList(long offset);

        void setVideoDefinition(int definition);

        VideoItem getVideoItem();

        String getCurrentCdnUrl();

        SectionItem getNextSection();

        boolean switchCdn();

        int getVideoDefinition();

        int getVideoRate();

        void onPrepared();

        void onBufferUpdate(int percent);

        void onDuration(int duration);

        void onError(int frameworkErr, int implErr);

        void onCompletion();

        void onSeekComplete(int currentPosition);

        void onProgress(int progress, int type);

        void onBufferingBlock();

        void onSpeedChange(int newSpeed);

        void onStart(int netType);

        void onPause();

        void onDestroy();

        void onHeartbeat(int type);

        void onMessage(String message);

        void setVideoFormat(int format);
    }
}
