/*
 * Drives video-on-demand playback between a player view and a loader of video details, and feeds
 * every playback event into a PlaybackStats recorder. A caller first sets a target, either a
 * direct URL or a session/video id with a token, and calls initLoader before any id-based load;
 * playVideo then either builds a one-CDN item locally or requests details asynchronously, which
 * come back through onVideoInfoLoaded or onFailure. The loaded VideoItem, the chosen definition
 * and cdnIndex together pick the URL the view plays, and switchCdn walks that CDN list. Player
 * callbacks update isPrepared, which decides whether playVideo starts playback or prepares again.
 */
package com.baijiahulian.player.playerview;

import android.text.TextUtils;
import android.util.Log;

import com.baijiahulian.common.networkv2.HttpException;
import com.baijiahulian.player.BJFileLog;
import com.baijiahulian.player.bean.CDNInfo;
import com.baijiahulian.player.bean.PlayItem;
import com.baijiahulian.player.bean.SectionItem;
import com.baijiahulian.player.bean.SectionListData;
import com.baijiahulian.player.bean.VideoItem;
import com.baijiahulian.player.playerview.statistics.PlaybackStats;
import com.stealthcopter.networktools.Ping;
import com.stealthcopter.networktools.ping.PingResult;
import com.stealthcopter.networktools.ping.PingStats;

import java.net.URI;

public class PlayerPresenter implements PlayerContract.PlayerControl, VideoInfoLoader.VideoInfoCallback<VideoItem> {
    private PlayerContract.PlayerView view;
    /**
     * Set by onPrepared and onSeekComplete; cleared by reset, onError, onCompletion, resetPrepared
     * and a definition change, so the next playVideo calls prepareAsync instead of start.
     */
    private boolean isPrepared = false;
    private boolean switchingDefinition = false;
    private int definition = 0; //当前清晰度
    private VideoInfoLoader videoInfoLoader; //视频相信信息加载类
    /**
     * Index into the cdnList of the PlayItem for the current definition; it goes back to 0
     * whenever the definition changes or a new target is set.
     */
    private int cdnIndex = 0; //当前CDN的索引
    private VideoItem videoItem; //视频点播对象，播放视频的依据
    private SectionItem[] customSections;//自定义的分段列表
    private long position; //当前点播的位置
    private PlaybackStats stats;
    private long videoId;
    private long sessionId;
    private String directUrl;
    private int rate = 0; //点播速度
    private String token = null;//视频的token信息,拉取视频信息时需要校验
    private int format = 1;//视频格式
    private int sourceType;//视频来源

    public PlayerPresenter(PlayerContract.PlayerView view, PlaybackStats stats) {
        this.view = view;
        this.stats = stats;
    }

    /**
     * Clears per-target state only; customSections, sourceType, format and the loader survive, so
     * they carry over to the next target.
     */
    private void reset() {
        this.definition = 0;
        this.cdnIndex = 0;
        this.rate = 0;
        this.position = 0l;
        this.videoId = 0;
        this.sessionId = 0l;
        this.directUrl = null;
        isPrepared = false;
        videoItem = null;
        token = null;
    }

    /**
     * 初始化视频信息加载器
     *
     * @param cdnId
     * @param cdnKey
     */
    @Override
    public void initLoader(long cdnId, String cdnKey ,int vodSourceType) {
        // Clamps the source type to 0..2, for example 5 becomes 2 and -1 becomes 0.
        sourceType = Math.max(0, Math.min(2, vodSourceType));
        videoInfoLoader = new VideoInfoLoader(cdnId, cdnKey);
        videoInfoLoader.setVideoFormat(format); //设置视频格式
    }

    /**
     * 设置点播直链
     *
     * @param url
     */
    @Override
    public void setDirectUrl(String url) {
        // Leaves videoId at 0, which is what sends playVideo and isDirectPlay down the direct-URL
        // path.
        reset();
        directUrl = url;
    }

    @Override
    public void setUserInfo(String userInfo) {
        stats.setCustomStr(userInfo);
    }

    /**
     * 设置点播的课程哥视频ID
     *
     * @param sessionId
     * @param videoId
     */
    @Override
    public synchronized void setPlaybackTarget(long sessionId, long videoId, String token) {
        // Drops the previously loaded item, so playVideo requests details for the new ids instead
        // of replaying the old video.
        reset();
        this.sessionId = sessionId;
        this.videoId = videoId;
        this.token = token;

    }


    /**
     * 设置点播的课程哥视频ID
     * 并设置清晰度 definition
     *
     * @param sessionId
     * @param videoId
     */
    @Override
    public synchronized void setPlaybackTargetWithDefinition(long sessionId, long videoId, String token, int definition) {
        reset();
        this.sessionId = sessionId;
        this.videoId = videoId;
        this.token = token;
        this.definition = definition;

    }

    /**
     * 设置自定义的分段列表
     *
     * @param customList
     */
    @Override
    public void setCustomSectionList(SectionItem[] customList) {
        customSections = customList;

        // Without a loaded item the list is only stored, and onVideoInfoLoaded applies it later;
        // with one, it is applied now and the view is refreshed with a null error.
        if (videoItem != null) {
            videoItem.sectionList = customSections;
            view.onVideoLoaded(null);
        }
    }

    @Override
    public void playVideo() {
        // Loads the video on the first call and, once loaded, starts or prepares the player on
        // later calls.
        if (videoItem == null) {
            // A direct URL needs no network request, so the item is built locally and reported as
            // loaded at once.
            if (videoId == 0 && directUrl != null) {
                videoItem = createDirectVideoItem(directUrl);
                view.onVideoLoaded(null);
                // The CDN is unknown and the file size is 0 because no server details exist for a
                // direct URL.
                stats.start(videoItem, definition, rate, "unknown", 0);

            } else if (videoId == 0) {
                view.onVideoLoaded(new HttpException(-1, "未找到相关视频"));

            } else if (videoInfoLoader != null) {
                // An id-based load needs a token that is not empty or only whitespace.
                if (token == null || token.trim().equals("")) {
                    throw new IllegalStateException("视频token不正确(当前值为null或空白字符串)");
                }
                // The answer arrives asynchronously in onVideoInfoLoaded or onFailure; the view
                // shows its loading state meanwhile.
                videoInfoLoader.requestVideoInfo(videoId, sessionId, sourceType , token, this);
                view.onVideoLoading();

            } else {
                throw new IllegalStateException("还未初始化合作方 ID");
            }

        } else if (isPrepared) {
            // Already prepared, for example after a pause, so playback resumes without preparing
            // again.
            Log.d("PlayerPresenter", "is prepared will call start");
            BJFileLog.d(PlayerPresenter.class, "PlayerPresenter", "is prepared will call start");
            view.start();

        } else {
            // Loaded but not prepared, for example after a definition change or an error, so the
            // player has to prepare the current URL again.
            Log.d("PlayerPresenter", "not prepared will call prepareAsync");
            BJFileLog.d(PlayerPresenter.class, "PlayerPresenter", "not prepared will call prepareAsync");
            view.prepareAsync();
        }
    }

    public boolean isDirectPlay() {
        return videoId <= 0 && directUrl != null;
    }

    @Override
    public void pauseVideo() {
        view.pause();
    }

    @Override
    public void loadSectionList(long offset) {
        if (videoInfoLoader == null) {
            throw new IllegalStateException("还未初始化合作方 ID");
        }
        // Only replaces the section list when a video is already loaded; failures are ignored.
        videoInfoLoader.requestSectionList(offset, videoId, sourceType , new VideoInfoLoader.VideoInfoCallback<SectionListData.SectionList>() {
            @Override
            public void onVideoInfoLoaded(SectionListData.SectionList videoInfo) {
                if (videoItem != null) {
                    videoItem.sectionList = videoInfo.sectionList;
                    view.onVideoLoaded(null);
                }
            }

            @Override
            public void onFailure(HttpException httpException) {

            }
        });
    }

    public void setSwitchingDefinition(boolean switchingDefinition) {
        this.switchingDefinition = switchingDefinition;
    }

    @Override
    public void setVideoDefinition(int definition) {
        // Choosing the current definition again changes nothing and reports no resolution event.
        if (definition == this.definition) return;

        setSwitchingDefinition(true);

        this.definition = definition;
        // Each definition has its own CDN list, so the search starts again at its first entry.
        this.cdnIndex = 0;

        isPrepared = false;

        // getCurrentPlayItem reads videoItem's fields, so it is called only when an item exists.
        PlayItem playItem = videoItem == null ? null : getCurrentPlayItem();
        stats.onResolutionChange(definition, playItem == null ? 0 : playItem.size);
    }

    @Override
    public VideoItem getVideoItem() {
        return videoItem;
    }

    @Override
    public String getCurrentCdnUrl() {
        if (videoItem == null)
            return null;

        PlayItem playItem = getCurrentPlayItem();
        if (playItem != null && playItem.cdnList != null) {
            // The modulo keeps the index inside the list even if it is longer than this
            // definition's list.
            CDNInfo cdnInfo = playItem.cdnList[cdnIndex % playItem.cdnList.length];
            if (cdnInfo != null) {
                // Also records the file extension of the chosen URL for the statistics.
                stats.setFileType(cdnInfo.url);
            }
            return cdnInfo != null ? cdnInfo.url : null;

        } else {
            return null;
        }
    }

    @Override
    public SectionItem getNextSection() {
        if (videoItem == null) {
            return null;
        }

        if (videoItem.sectionList == null) {
            return null;
        }

        if (videoItem.sectionList.length <= 1) {
            return null;
        }

        // Finds the current video in the list and returns the entry after it; with ids 7, 8, 9 and
        // current id 8 the result is 9, with current id 9 it is null.
        for (int i = 0; i < videoItem.sectionList.length; ++i) {
            if (videoItem.sectionList[i].videoId == videoItem.videoId) {
                if (i >= videoItem.sectionList.length - 1) {
                    return null;
                } else {
                    return videoItem.sectionList[i + 1];
                }
            }
        }
        return null;
    }

    @Override
    public boolean switchCdn() {
        if (videoItem == null) {
            return false;
        }

        PlayItem playItem = getCurrentPlayItem();
        if (playItem == null) {
            return false;
        }

        if (playItem.cdnList == null || playItem.cdnList.length == 0) {
            return false;
        }

        // Example with 3 CDNs: index 0 gives 1, 1 gives 2, 2 wraps to 0; with a single CDN the
        // next index equals the current one and nothing changes.
        int nextIndex = (cdnIndex + 1) % playItem.cdnList.length;
        if (nextIndex == cdnIndex) {
            return false;
        }

        cdnIndex = nextIndex;

        // After wrapping, the index still returns to the first CDN, so the next attempt begins
        // from the start, but the call reports that no further CDN was left.
        if (cdnIndex == 0) {
            return false; //已经是最后一个CDN，不再切换
        }
        stats.onCdnChange(playItem.cdnList[cdnIndex].cdn);

        // Resolves the new CDN host again so later reports carry its IP.
        pingCdnHost();

        return true;
    }

    @Override
    public int getVideoDefinition() {
        return definition;
    }

    @Override
    public int getVideoRate() {
        return rate;
    }

    /**
     * Requires a loaded videoItem; returns the item for the definition (0 low, 1 high, 2 superHD),
     * or else the first non-null of low, high, superHD, so definition 2 with no superHD gives low.
     */
    public PlayItem getCurrentPlayItem() {
        PlayItem item = null;
        //根据definition判断取哪一个definition对应的info
        if (definition == 0) {
            item = videoItem.playInfo.low;
        } else if (definition == 1) {
            item = videoItem.playInfo.high;
        } else if (definition == 2) {
            item = videoItem.playInfo.superHD;
        }

        if (item == null) {
            item = videoItem.playInfo.low;
            if (item == null) {
                item = videoItem.playInfo.high;
                if (item == null) {
                    item = videoItem.playInfo.superHD;
                }
            }
        }
        return item;
    }

    @Override
    public void onPrepared() {
        isPrepared = true;
    }

    @Override
    public void onBufferUpdate(int percent) {
        stats.onBufferUpdate(percent);
    }

    @Override
    public void onDuration(int duration) {
        stats.setDuration(duration);
    }

    @Override
    public void onError(int frameworkErr, int implErr) {
        isPrepared = false;
        stats.onError(frameworkErr, implErr);
    }

    @Override
    public void onCompletion() {
        isPrepared = false;
        stats.onEnd();
    }

    @Override
    public void onSeekComplete(int currentPosition) {
        // A finished seek leaves the player ready, so playVideo can call start directly.
        isPrepared = true;
        stats.onSeek(currentPosition);
    }

    @Override
    public void onProgress(int progress, int type) {
        stats.onProgress(progress, type);
    }

    @Override
    public void onBufferingBlock() {
        stats.onBufferingBlock();
    }

    @Override
    public void onSpeedChange(int newSpeed) {
        // Kept here so getVideoRate and later stats.start calls use the new speed.
        rate = newSpeed;
        stats.onSpeedChange(newSpeed);
    }

    @Override
    public void onStart(int netType) {
        stats.onPlay(netType);
    }

    @Override
    public void onPause() {
        stats.onPause();
    }

    @Override
    public void onDestroy() {
        stats.onDestroy();

        // Cancels a pending details request so its callback does not reach a destroyed view.
        if (videoInfoLoader != null) {
            videoInfoLoader.cancel();
        }
    }

    @Override
    public void onHeartbeat(int type) {
        stats.setContentType(type);
    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void setVideoFormat(int format) {
        if (videoInfoLoader != null) {
            videoInfoLoader.setVideoFormat(format);
        }
        // Stored as well, so a loader created later by initLoader gets the same format.
        this.format = format;
    }

    public void resetPrepared() {
        isPrepared = false;
    }

    private VideoItem createDirectVideoItem(String url) {
        VideoItem video = new VideoItem();
        // Direct items use Long.MIN_VALUE as their id, while the presenter's own videoId stays 0.
        video.videoId = Long.MIN_VALUE;
        video.videoInfo = new SectionItem();
        video.videoInfo.videoId = video.videoId;
        video.videoInfo.title = url;

        video.playInfo = new VideoItem.PlayInfo();
        video.playInfo.low = new PlayItem();
        // Only a low-definition entry with one CDN exists, so every definition falls back to it
        // and switchCdn returns false.
        video.playInfo.low.cdnList = new CDNInfo[1];

        CDNInfo cdn = new CDNInfo();
        cdn.url = url;
        video.playInfo.low.cdnList[0] = cdn;

        return video;
    }

    @Override
    public void onFailure(HttpException httpException) {
        // Passes the error to the view so it can leave the loading state.
        view.onVideoLoaded(httpException);
        Log.e("PlayerPresenter", "load video info failure " + httpException.getMessage());
        BJFileLog.e(PlayerPresenter.class, "PlayerPresenter", "load video info failure " + httpException.getMessage());
    }

    @Override
    public synchronized void onVideoInfoLoaded(VideoItem videoItem) {

        // A response for a different id is dropped, so a late answer for an earlier target cannot
        // replace the current one; the method shares the lock with setPlaybackTarget.
        if (videoId != videoItem.videoId) {
            Log.w("PlayerPresenter", "videoId not match");
            return;
        }

        this.videoItem = videoItem;
        PlayItem playItem = getCurrentPlayItem();
        // The CDN name of the starting entry is what the statistics report until the next CDN
        // change.
        String cdn = String.valueOf(playItem.cdnList[cdnIndex].cdn);
        stats.start(this.videoItem, definition, rate, cdn, playItem.size);

        // Custom sections take precedence over the list sent with the video details.
        if (customSections != null) {
            this.videoItem.sectionList = customSections;
        }

        view.onVideoLoaded(null);

        pingCdnHost();
    }

    /**
     * ping CDN 的URL
     */
    private void pingCdnHost() {
        // Direct URLs are not pinged.
        if (isDirectPlay()) {
            return;
        }
        final String cdnUrl = getCurrentCdnUrl();
        if (cdnUrl == null) {
            return;
        }

        // URI parsing and the ping run on a new thread, not on the caller's.
        new Thread() {
            @Override
            public void run() {
                try {
                    final String host = new URI(cdnUrl).getHost();
                    if (TextUtils.isEmpty(host)) {
                        Log.w("PlayerPresenter", "the host of cdn is empty");
                        BJFileLog.w(PlayerPresenter.class, "PlayerPresenter", "the host of cdn is empty");
                        return;
                    }

                    // Up to 3 pings, 50 ms apart, each waiting at most 3000 ms.
                    final Ping ping = Ping.onAddress(host);
                    ping
                            .setDelayMillis(50)
                            .setTimeOutMillis(3000)
                            .setTimes(3)
                            .doPing(new Ping.PingListener() {
                                @Override
                                public void onResult(PingResult pingResult) {
                                    // Failed or unreachable results are only logged, and the ping
                                    // goes on with its remaining attempts.
                                    if (!pingResult.isReachable() || pingResult.hasError() || pingResult.getAddress() == null) {
                                        Log.d("PlayerPresenter", pingResult.toString());
                                        BJFileLog.d(PlayerPresenter.class, "PlayerPresenter", pingResult.toString());
                                    } else {
                                        String ip = pingResult.getAddress().getHostAddress();
                                        if (!TextUtils.isEmpty(ip)) {
                                            // Written from the ping callback, which is why the
                                            // field in PlaybackStats is volatile.
                                            stats.setCdnIp(ip);
                                            BJFileLog.i(PlayerPresenter.class, "PlayerPresenter", "update cdn ip=" + ip);
                                        }
                                        // Stops the remaining pings once one result has given an
                                        // address.
                                        ping.cancel();
                                    }
                                }

                                @Override
                                public void onFinished(PingStats pingStats) {

                                }
                            });

                } catch (Exception e) {
                    // A malformed URL or a ping failure is only logged, so playback is never
                    // affected.
                    Log.w("PlayerPresenter", "ping cdn host failed " + e.getMessage());
                    BJFileLog.w(PlayerPresenter.class, "PlayerPresenter", "ping cdn host failed " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
