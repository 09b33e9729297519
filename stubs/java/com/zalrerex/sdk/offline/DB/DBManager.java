/*
 * A stand-in for the Talk-fun SDK (com.zalrerex), not that SDK: only the members this app and the
 * SDK parts in the repo call, written from their callers.
 */
package com.zalrerex.sdk.offline.DB;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The SDK's record of download progress, kept in memory: id -> {finishNum, finishSize, state}. */
public class DBManager {
    private static DBManager instance;
    private final Map<String, String[]> rows = new ConcurrentHashMap<>();

    public static synchronized DBManager getInstance(Context context) {
        if (instance == null) {
            instance = new DBManager();
        }
        return instance;
    }

    public void updateDownLoadInfo(String id, String finishNum, String finishSize, int state) {
        rows.put(id, new String[]{finishNum, finishSize, String.valueOf(state)});
    }

    public void deleteData(String id) {
        rows.remove(id);
    }

    public void closeDatabase() {
    }
}
