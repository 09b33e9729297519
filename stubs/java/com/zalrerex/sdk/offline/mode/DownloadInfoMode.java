/*
 * A stand-in for the Talk-fun SDK (com.zalrerex), not that SDK: only the members this app and the
 * SDK parts in the repo call, written from their callers.
 */
package com.zalrerex.sdk.offline.mode;

import java.util.ArrayList;
import java.util.List;

/** One playback download: its files, progress and state (DownLoadManager.STATE_*). */
public class DownloadInfoMode {
    public String id;
    public int state;
    public int finishNum;
    public int totalNum;
    public long finishSize;
    public long totalSize;
    public long currentLenth;
    public int duration;
    public String thumbnailImageUrl;
    public List<String> mp4Urllist = new ArrayList<>();
    public List<String> simpleFileUrlList = new ArrayList<>();
    public Runnable task;

    public DownloadInfoMode(String id) {
        this.id = id;
    }
}
