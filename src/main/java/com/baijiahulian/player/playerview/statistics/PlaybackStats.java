/*
 * Collects video-on-demand playback statistics and sends them as events to the Hubble statistics
 * SDK. start stores the video, definition, rate, CDN and file size for a new playback, after
 * clearing the previous one. Player callbacks keep a position window: each reported event covers
 * lastPosition to currentPosition and then moves lastPosition forward, so successive events
 * describe adjacent stretches of playback. The buffer window works the same way, since every
 * report moves bufferBegin up to bufferEnd. Until start has supplied a video, reportEvent still
 * builds its fields but sendEvent drops them.
 */
package com.baijiahulian.player.playerview.statistics;

import android.content.Context;
import android.util.Log;

import com.baijiahulian.player.bean.VideoItem;
import com.bjhl.hubble.sdk.HubbleStatisticsSDK;
import com.bjhl.hubble.sdk.model.AppInfo;
import com.bjhl.hubble.sdk.model.DevicePlatform;
import com.bjhl.hubble.sdk.model.ReportMode;

import java.util.HashMap;

public class PlaybackStats {
    /**
     * Sent as the clientype property with every event.
     */
    private final int clientType = 3; //bjvideoplayer: clientype = 3
    private String sdkType = "BJVideoPlayer";
    private VideoItem videoItem;
    private int netType;
    private int definition;
    private int rate;
    private int duration;
    private String cdn;
    private long fileSize;
    private String fileType;
    private String customStr;//用于存放用户的自定义信息
    private long lastPosition = 0;
    private long currentPosition = 0;
    private int contentType = 0;//视频内容的类型
    private boolean blocking = false;//视频是否是卡顿的状态
    private long blockStartTime = 0;
    private long bufferBegin = 0;
    private long bufferEnd = 0;
    private Context mContext;
    /**
     * volatile because the presenter's ping thread writes it while the player thread reads it in
     * reportEvent.
     */
    private volatile String cdnIp = "";

    /**
     * Initializes the SDK once per instance with wifiRealTime reporting under the sdkType key that
     * every event uses.
     */
    public PlaybackStats(Context context) {
        this.mContext = context;
        // 初始化
        AppInfo appInfo = new AppInfo();
        appInfo.channel = "bjcloud";
        appInfo.version = "1.1.0";
        appInfo.devicePlatform = DevicePlatform.AndroidPhone;
        appInfo.type = sdkType;
        HubbleStatisticsSDK.initSDK(mContext, sdkType, appInfo, ReportMode.wifiRealTime);
    }

    /**
     * fileSize and netType are not cleared here; start sets fileSize again right after.
     */
    void reset(){
        this.videoItem = null;
        this.currentPosition = 0;
        this.lastPosition = 0;
        this.bufferEnd = 0;
        this.bufferBegin = 0;
        this.rate = 0;
        this.definition = 0;
        this.duration = 0;
        this.cdn = null;
        this.fileType = null;
        this.customStr = "";
        this.blocking = false;
        this.contentType = 0;
        this.cdnIp = "";
    }

    public void start(VideoItem videoItem, int definition, int rate, String cdn, long fileSize) {
        // Clears the previous playback before storing the new one.
        reset();
        this.videoItem = videoItem;
        this.definition = definition;
        this.rate = rate;
        this.cdn = cdn;
        this.fileSize = fileSize;
    }

    public void setCustomStr(String c) {
        customStr = c;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void onBufferUpdate(int position) {
        if (lastPosition < 0)
            lastPosition = position;

        currentPosition = position;
    }

    /**
     * Type 0 sets the buffer start; any other type sets the end relative to it, capped at the
     * duration, for example start 30, progress 50, duration 60 gives an end of 60.
     */
    public void onProgress(int progress, int type) {
        if (type == 0) {
            bufferBegin = progress;
        } else {
            bufferEnd = bufferBegin + progress;

            if (bufferEnd > duration) {
                bufferEnd = duration;
            }
        }
    }

    public void onBufferingBlock() {
        // Only the start time is kept; the block event itself is reported by the next onPlay.
        blockStartTime = System.currentTimeMillis();
        Log.d("MediaPlayer", "ActionStatistics, onBufferingBlock");
        blocking = true;
    }

    public void onCdnChange(String cdn) {
        // Reports the stretch played on the old CDN before this.cdn is replaced.
        reportEvent("changecdn",
                lastPosition,
                currentPosition,
                this.cdn,
                netType,
                definition,
                rate);

        lastPosition = currentPosition;
        this.cdn = cdn;
    }

    public void onSpeedChange(int newSpeed) {
        // Stored first, so the speedup event carries the new rate in its extern value.
        this.rate = newSpeed;
        reportEvent("speedup",
                lastPosition,
                currentPosition,
                cdn,
                netType,
                definition,
                rate);
        lastPosition = currentPosition;
    }

    public void setFileType(String filePath) {
        if (filePath != null) {
            int index = filePath.lastIndexOf(".");
            if (index > 0) {
                fileType = filePath.substring(index + 1);
            }
        }
    }

    public void onResolutionChange(int definition, long fileSize) {
        // The resolution event already carries the new definition, while fileSize is updated only
        // after the report.
        this.definition = definition;
        reportEvent("resolution",
                lastPosition,
                currentPosition,
                cdn,
                netType,
                this.definition,
                rate);
        lastPosition = currentPosition;
        this.fileSize = fileSize;
    }

    public void onPlay(int netType) {
        if (lastPosition < 0)
            lastPosition = 0;

        if (currentPosition < 0)
            currentPosition = 0;

        if (blocking) {
            blocking = false;
            // A block is reported as an empty span at the current position; reportEvent adds how
            // long it lasted.
            reportEvent("block",
                    currentPosition,
                    currentPosition,
                    cdn,
                    this.netType,
                    definition,
                    rate);
        }
        // The play event below carries the new network type, because the new one is stored
        // before reporting.
        this.netType = netType;
        reportEvent("play",
                lastPosition,
                currentPosition,
                cdn,
                this.netType,
                this.definition,
                this.rate);
        lastPosition = currentPosition;
    }

    public void onPause() {
        reportEvent("pause",
                lastPosition,
                currentPosition,
                cdn,
                netType,
                definition,
                rate);
        lastPosition = currentPosition;
    }

    public void onSeek(int pos) {

        // Reports up to the position before the seek, then moves both ends of the window to the
        // target.
        reportEvent("seek",
                lastPosition,
                currentPosition,
                cdn,
                netType,
                definition,
                rate);

        currentPosition = pos;
        lastPosition = currentPosition;
    }

    public void onError(int frameworkErr, int implErr) {
        reportEvent("playerror",
                lastPosition,
                currentPosition,
                cdn,
                netType,
                definition,
                rate);
        lastPosition = currentPosition;
    }

    public void onEnd() {
        reportEvent("endplay",
                lastPosition,
                currentPosition,
                cdn,
                netType,
                definition,
                rate);
        lastPosition = currentPosition;
    }

    public void onDestroy() {
        // Releases the SDK.
        HubbleStatisticsSDK.release();
    }

    public void setContentType(int type) {
        contentType = type;
    }

    public void setCdnIp(String ip) {
        cdnIp = ip == null ? "" : ip;
    }

    protected void reportEvent(String event, long positionStart, long positionEnd, String cdn,
                               int netType, int definition, int rate) {
        HashMap<String, String> ext = new HashMap<>();
        ext.put("type", "video_vod");
        ext.put("event", event);
        // Positions are scaled by 1000, for example start 10 and end 25 give 10000, 25000 and a
        // duration of 15000.
        ext.put("playbegintime", String.valueOf(positionStart * 1000));
        ext.put("playendtime", String.valueOf(positionEnd * 1000));
        ext.put("duration", String.valueOf((positionEnd - positionStart) * 1000));
        ext.put("cdn", cdn);
        // Uses the stored netType, not the parameter.
        ext.put("net", String.valueOf(mapNetType(this.netType)));
        // Definition 0 is reported as resolution 1.
        ext.put("resolution", String.valueOf(definition + 1));
        ext.put("playfiletype", String.valueOf(fileType));
        ext.put("filesize", String.valueOf(fileSize));
        ext.put("bufbegintime", String.valueOf(bufferBegin * 1000));
        ext.put("bufendtime", String.valueOf(bufferEnd * 1000));
        // The next event's buffer window starts where this one ended.
        bufferBegin = bufferEnd;

        ext.put("contenttype", Integer.toString(contentType));
        ext.put("cdnIP", cdnIp);

        if (event.equalsIgnoreCase("speedup")) {
            ext.put("extern", mapSpeed(rate));
        }

        if (event.equalsIgnoreCase("block")) {
            // Time in ms since onBufferingBlock was last called.
            ext.put("extern", String.valueOf(System.currentTimeMillis() - blockStartTime));
        }

        sendEvent(event, ext);
    }

    private void sendEvent(String event, HashMap<String, String> properties) {
        // Events before start, or after a reset, have no video to describe and are dropped.
        if (videoItem == null) {
            return;
        }


        properties.put("clientype", String.valueOf(clientType)); //bjvideoplayer: clientype = 3
        properties.put("partner_id", String.valueOf(videoItem.videoInfo.partnerId));
        properties.put("totaltime", String.valueOf(duration * 1000));
        properties.put("fid", String.valueOf(videoItem.videoId));
        properties.put("guid", String.valueOf(videoItem.guid));
        properties.put("version", "1.1.0");
        properties.put("customstr", customStr);
        properties.put("env", "test");
        Log.i("Habo", properties.toString());
        HubbleStatisticsSDK.onEvent(mContext, sdkType, "2",
                "video_" + event, null, properties);
    }

    /**
     * Translates player network codes into report codes, for example 4 gives 3 and an unknown code
     * gives 0.
     */
    private int mapNetType(int netType) {
        switch (netType) {
            case 3:
                return 2;
            case 2:
            case 4:
                return 3;
            case 5:
                return 4;
            case 6:
                return 5;
            default:
                return 0;
        }
    }

    /**
     * Turns speed codes into multiplier text, for example 15 gives "1.5"; unknown codes fall back
     * to "1.0".
     */
    private String mapSpeed(int speed) {
        switch (speed) {
            case 0:
                return "1.0";
            case 2:
            case 20:
                return "2.0";
            case 11:
                return "1.1";
            case 12:
                return "1.2";
            case 15:
                return "1.5";
            case 18:
                return "1.8";
        }

        return "1.0";
    }
}
