/*
 * Collects playback statistics for one video at a time and reports them as Hubble events.
 * onVideoInited resets the state and attaches the video. Player callbacks then update shared
 * fields: the play position window, the buffering range, CDN, rate, definition and network. Most
 * state changes report the segment from playBeginTime to playEndTime and then move playBeginTime
 * up to playEndTime, so consecutive reports cover adjacent segments. While playing, an RxJava
 * interval also reports a "play" segment every 120 seconds until pause, error, completion or
 * destroy stops it. Reports are dropped unless a video item is attached.
 */
package com.baijiahulian.player.playerview.stat;

import android.content.Context;
import android.util.Log;

import com.baijiahulian.player.bean.VideoItem;
import com.bjhl.hubble.sdk.HubbleStatisticsSDK;
import com.bjhl.hubble.sdk.model.AppInfo;
import com.bjhl.hubble.sdk.model.DevicePlatform;
import com.bjhl.hubble.sdk.model.ReportMode;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class ActionStatistics {

    /**
     * Used as the SDK key at init and as the key for every event sent.
     */
    private String APP_TAG = "BJVideoPlayer";

    /**
     * Sent as clientype in every report.
     */
    private final int mClientType = 3;


    private VideoItem mVideoItem;
    private String cdn;
    private String filetype;
    private String userinfo;
    private int mNetType;

    private int videoDefinition;
    private int videoRate;
    /**
     * Start of the segment not yet reported, and each report moves it up to playEndTime. Both are
     * in player position units and are scaled by 1000 when reported.
     */
    private long playBeginTime = 0;
    private long playEndTime = 0;
    private int duration;
    private int contentType = 0;

    /**
     * Set by onBufferingBlock and cleared by the next onPlay, which then reports a "block" event.
     * bufblocktime records when the stall began.
     */
    private boolean bufblock = false;
    private long bufblocktime = 0;
    /**
     * Buffer range sent with each event. After each report bufbegintime becomes bufendtime, so the
     * next range starts where this one ended.
     */
    private long bufbegintime = 0;
    private long bufendtime = 0;
    /**
     * volatile, so a value written on another thread is seen by the reporting code.
     */
    private volatile String cdnIP = "";

    private long filesize;

    private Context mContext;
    /**
     * Non-null only while the periodic "play" timer runs, which keeps onPlay from starting a
     * second timer.
     */
    private Subscription subscriptionCounting;

    public ActionStatistics(Context mContext) {
        this.mContext = mContext;

        AppInfo config = new AppInfo();
        config.channel = "bjcloud";
        config.version = "1.1.0";
        config.devicePlatform = DevicePlatform.AndroidPhone;
        config.type = APP_TAG;
        // The SDK is initialized here at construction, and onDestroy releases it again.
        HubbleStatisticsSDK.initSDK(this.mContext, APP_TAG, config, ReportMode.wifiRealTime);
    }

    /**
     * Clears per-video state. filesize, mNetType and bufblocktime keep their values, and
     * onVideoInited sets filesize again.
     */
    void reset() {
        mVideoItem = null;
        playEndTime = 0;
        playBeginTime = 0;
        bufendtime = 0;
        bufbegintime = 0;
        videoRate = 0;
        videoDefinition = 0;
        duration = 0;
        cdn = null;
        filetype = null;
        userinfo = "";
        bufblock = false;
        contentType = 0;
        cdnIP = "";
    }

    public void onVideoInited(VideoItem videoItem, int videoDefinition, int videoRate, String cdn, long length) {
        // Reset comes first so fields from a previous video never leak into the new video's
        // reports.
        reset();
        this.mVideoItem = videoItem;
        this.videoDefinition = videoDefinition;
        this.videoRate = videoRate;
        this.cdn = cdn;
        this.filesize = length;
    }

    public void onUserInfo(String info) {
        this.userinfo = info;
    }

    public void onDuration(int value) {
        this.duration = value;
    }

    /**
     * Synchronized with the timer callback, so a position update cannot land between a report and
     * the playBeginTime move. A negative start is replaced by the first position seen.
     */
    public synchronized void onUpdatePlayPosition(int value) {
        if (playBeginTime < 0)
            playBeginTime = value;
        this.playEndTime = value;
    }

    /**
     * A zero length marks a new buffer start, otherwise the end is start plus length, capped at
     * duration. Example: start 40, length 30 and duration 60 give 70, which is capped to 60.
     */
    public synchronized void onBufferingUpdate(int begintime, int length) {
        if (length == 0) {
            this.bufbegintime = begintime;
        } else {
            this.bufendtime = this.bufbegintime + length;
            if (this.bufendtime > this.duration) this.bufendtime = this.duration;
        }
    }

    public void onBufferingBlock() {
        this.bufblocktime = System.currentTimeMillis();
        Log.d("MediaPlayer", "ActionStatistics, onBufferingBlock");
        this.bufblock = true;
    }

    public void onSwitchCDN(String cdn) {
        // Reported before the switch so the segment is credited to the old CDN.
        onEvent("changecdn", playBeginTime, playEndTime, this.cdn, mNetType, videoDefinition, videoRate);
        playBeginTime = playEndTime;
        this.cdn = cdn;
    }

    public void onSetVideoRate(int rate) {
        // The rate is set before reporting, so the "speedup" event carries the new rate in its
        // extern field.
        this.videoRate = rate;
        onEvent("speedup", playBeginTime, playEndTime, cdn, mNetType, videoDefinition, videoRate);
        playBeginTime = playEndTime;
    }

    /**
     * Keeps the text after the last dot as the file type: "a.mp4" gives "mp4", and "a.mp4?t=1"
     * gives "mp4?t=1". A null URL, a URL with no dot, or a dot only at index 0 leaves the previous
     * type in place.
     */
    public void onSelectVideoUrl(String videoUrl) {
        if (videoUrl != null) {
            int d = videoUrl.lastIndexOf(".");
            if (d > 0) {
                this.filetype = videoUrl.substring(d + 1);
            }
        }
    }

    public void onSetDefinition(int definition, long video_length) {
        this.videoDefinition = definition;
        // Reported with the new definition but the old filesize, which is replaced only after the
        // event.
        onEvent("resolution", playBeginTime, playEndTime, cdn, mNetType, videoDefinition, videoRate);
        playBeginTime = playEndTime;
        this.filesize = video_length;
    }

    public void onPlay(int netType) {
        // Clamps negative markers to 0 before any report uses them.
        if (playBeginTime < 0)
            playBeginTime = 0;
        if (playEndTime < 0)
            playEndTime = 0;
        if (bufblock) {
            bufblock = false;
            // The block event spans no play time. Its extern value is the stall length in
            // milliseconds, measured from bufblocktime.
            onEvent("block", playEndTime, playEndTime, cdn, mNetType, videoDefinition, videoRate);
        }

        // This is set after the block report, so that report still uses the previous network type,
        // and before the timer starts, so its first "play" report carries the new one.
        this.mNetType = netType;
        if (subscriptionCounting == null) {
            // 每 120 秒上报一次播放统计
            subscriptionCounting = Observable.interval(0, 120, TimeUnit.SECONDS).subscribe(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    // Locks the outer instance, the same monitor the synchronized methods hold, so
                    // the report and the start move happen together.
                    synchronized (ActionStatistics.this) {
                        onEvent("play", playBeginTime, playEndTime, cdn, mNetType, videoDefinition, videoRate);
                        playBeginTime = playEndTime;
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // ignore counting errors
                    subscriptionCounting = null;
                }
            });
        }
        // Restarts the segment at the current position, so time before this call is not counted in
        // the next report.
        playBeginTime = playEndTime;
    }

    public void onPause() {
        // The timer is stopped first so no periodic report fires after the pause report.
        destroyCounting();
        onEvent("pause", playBeginTime, playEndTime, cdn, mNetType, videoDefinition, videoRate);
        playBeginTime = playEndTime;
    }

    public void onSeekTo(int value) {
        onEvent("seek", playBeginTime, playEndTime, cdn, mNetType, videoDefinition, videoRate);
        // The seek report covers play up to the seek. Both markers then jump to the target, so the
        // skipped span is never reported as played.
        playEndTime = value;
        playBeginTime = playEndTime;
    }

    public void onError(int what, int extra) {
        destroyCounting();
        onEvent("playerror", playBeginTime, playEndTime, cdn, mNetType, videoDefinition, videoRate);
        playBeginTime = playEndTime;
    }

    public void onComplete() {
        destroyCounting();
        onEvent("endplay", playBeginTime, playEndTime, cdn, mNetType, videoDefinition, videoRate);
        playBeginTime = playEndTime;
    }

    public void onDestroy() {
        destroyCounting();
        HubbleStatisticsSDK.release();
    }

    private void destroyCounting() {
        // The field is cleared only when the subscription is still active. An already-unsubscribed
        // subscription stays assigned.
        if (subscriptionCounting != null && !subscriptionCounting.isUnsubscribed()) {
            subscriptionCounting.unsubscribe();
            subscriptionCounting = null;
        }
    }

    public void onChangeContentType(int contentType) {
        this.contentType = contentType;
    }

    public void onUpdateCdnIP(String cdnIP) {
        this.cdnIP = cdnIP != null ? cdnIP : "";
    }


    /**
     * Builds the event fields with times scaled by 1000: begin 30 and end 150 give playbegintime
     * 30000, playendtime 150000 and duration 120000. The net entry comes from mNetType through
     * mapNetType. resolution is the definition plus one, so 0 is sent as "1".
     */
    protected synchronized void onEvent(String event, long timeStart, long timeEnd, String cdn, int net, int resolution, int speedUp) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "video_vod");//事件类型 出现在Log中
        map.put("event", event);//事件类型 出现在Log中
        map.put("playbegintime", String.valueOf(timeStart * 1000));
        map.put("playendtime", String.valueOf(timeEnd * 1000));
        map.put("duration", String.valueOf((timeEnd - timeStart) * 1000));
        map.put("cdn", cdn); //播放过cdn
        map.put("net", String.valueOf(mapNetType(mNetType)));
        map.put("resolution", String.valueOf(resolution + 1));//清晰度
        map.put("playfiletype", String.valueOf(filetype));// 文件类型
        map.put("filesize", String.valueOf(filesize));
        map.put("bufbegintime", String.valueOf(bufbegintime * 1000));
        map.put("bufendtime", String.valueOf(bufendtime * 1000));
        // Consumes the buffer range so the next report's range starts where this one ended.
        bufbegintime = bufendtime;
        map.put("contenttype", Integer.toString(contentType));
        map.put("cdnIP", cdnIP);
        if (event.equalsIgnoreCase("speedup"))
            map.put("extern", mapSpeedUp(speedUp));
        if (event.equalsIgnoreCase("block"))
            map.put("extern", String.valueOf(System.currentTimeMillis() - bufblocktime));
        this.onEvent(event, map);
    }

    private void onEvent(String event, HashMap<String, String> p) {
        // Events sent before onVideoInited, or after reset, are dropped here.
        if (mVideoItem != null) {

            p.put("clientype", String.valueOf(mClientType));
            p.put("partner_id", String.valueOf(mVideoItem.videoInfo.partnerId));
            p.put("totaltime", String.valueOf(this.duration * 1000));
            p.put("fid", String.valueOf(mVideoItem.videoId));
            p.put("guid", String.valueOf(mVideoItem.guid));
            p.put("version", "1.1.0");
            p.put("customstr", userinfo);
            p.put("env", "test");
            Log.i("Habo", p.toString());

            // The event name is prefixed, so "pause" goes out as "video_pause".
            HubbleStatisticsSDK.onEvent(mContext, APP_TAG, "2", "video_" + event, null, p);
        }
    }

    /**
     * Maps player network codes to reported codes: 2 and 4 give 3, 3 gives 2, 5 gives 4, 6 gives
     * 5, and any other value gives 0.
     */
    private int mapNetType(int n) {
        int m = 0;
        switch (n) {
            case 2:
            case 4:
                m = 3;
                break;
            case 3:
                m = 2;
                break;
            case 5:
                m = 4;
                break;
            case 6:
                m = 5;
                break;
        }
        return m;
    }

    /**
     * Turns a rate code into multiplier text, so 15 gives "1.5" and 2 gives "2.0". Unknown codes
     * fall back to "1.0".
     */
    private String mapSpeedUp(int speedup) {
        String s = "1.0";
        switch (speedup) {
            case 0:
                s = "1.0";
                break;
            case 11:
                s = "1.1";
                break;
            case 12:
                s = "1.2";
                break;
            case 15:
                s = "1.5";
                break;
            case 18:
                s = "1.8";
                break;
            case 2:
                s = "2.0";
                break;
        }
        return s;
    }

}
