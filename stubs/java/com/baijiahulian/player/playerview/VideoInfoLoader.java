// A stand-in for VideoInfoLoader of the BaiJia playback SDK (not served), not that SDK's code: only the members
// its callers in this repo use, written from them.
package com.baijiahulian.player.playerview;

import android.text.TextUtils;

import com.baijiahulian.common.networkv2.HttpException;
import com.baijiahulian.player.bean.SectionListData;
import com.baijiahulian.player.bean.VideoItem;

/**
 * Loads a video's play info and its section list for the player presenter, through
 * PlayerInfoLoader. The source type selects the environment's endpoints (test, beta, production).
 */
public class VideoInfoLoader {

    public interface VideoInfoCallback<T> {
        void onVideoInfoLoaded(T result);

        void onFailure(HttpException e);
    }

    private final PlayerInfoLoader loader;
    private int videoFormat;

    public VideoInfoLoader(long partnerId, String uuid) {
        loader = new PlayerInfoLoader(partnerId, uuid);
    }

    public void setVideoFormat(int format) {
        this.videoFormat = format;
    }

    public void requestVideoInfo(long videoId, long sessionId, int sourceType, String token, VideoInfoCallback<VideoItem> callback) {
        if (TextUtils.isEmpty(token)) {
            loader.load(videoId, sessionId, sourceType, adapt(callback));
        } else {
            loader.load(videoId, sessionId, sourceType, token, adapt(callback));
        }
    }

    public void requestSectionList(long sessionId, long videoId, int sourceType, VideoInfoCallback<SectionListData.SectionList> callback) {
        loader.loadSectionList(sessionId, videoId, sourceType, adapt(callback));
    }

    public void cancel() {
        loader.cancel();
    }

    private static <T> PlayerInfoLoader.OnVideoInfoCallback<T> adapt(final VideoInfoCallback<T> callback) {
        return new PlayerInfoLoader.OnVideoInfoCallback<T>() {
            @Override
            public void onSuccess(T result) {
                callback.onVideoInfoLoaded(result);
            }

            @Override
            public void onFailure(HttpException e) {
                callback.onFailure(e);
            }
        };
    }
}
