/*
 * A stand-in for the Talk-fun SDK (com.zalrerex), not that SDK: only the members this app and the
 * SDK parts in the repo call, written from their callers.
 */
package com.zalrerex.sdk.offline.http;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The SDK's download thread pool. */
public class TaskExecutor {
    private static TaskExecutor instance;
    private final ThreadPoolExecutor executor;

    private TaskExecutor(int size) {
        executor = new ThreadPoolExecutor(size, size, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public static synchronized TaskExecutor getInstance(int size) {
        if (instance == null) {
            instance = new TaskExecutor(size);
        }
        return instance;
    }

    public static TaskExecutor getInstance() {
        return getInstance(3);
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    public void remove(Runnable task) {
        if (task != null) {
            executor.remove(task);
        }
    }
}
