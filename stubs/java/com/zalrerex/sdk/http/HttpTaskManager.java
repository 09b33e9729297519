/*
 * A stand-in for the Talk-fun SDK (com.zalrerex), not that SDK: only the members this app and the
 * SDK parts in the repo call, written from their callers.
 */
package com.zalrerex.sdk.http;

import com.zalrerex.sdk.offline.mode.DownloadInfoMode;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The downloads that are running. */
public class HttpTaskManager {
    private static final HttpTaskManager instance = new HttpTaskManager();
    private final Map<String, DownloadInfoMode> tasks = new ConcurrentHashMap<>();

    public static HttpTaskManager getInstance() {
        return instance;
    }

    public void addTask(DownloadInfoMode mode) {
        tasks.put(mode.id, mode);
    }

    public void removeTask(String id) {
        if (id != null) {
            tasks.remove(id);
        }
    }

    public void finishTask(DownloadInfoMode mode) {
        tasks.remove(mode.id);
    }
}
