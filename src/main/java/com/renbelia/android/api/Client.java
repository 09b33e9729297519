package com.renbelia.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Entry of the APM monitor: which collecting tasks run. startWork turns on the network task
 * ("net"), whose records QOKHttp keeps and uploads.
 */
public class Client {
    public static final String TASK_NET = "net";

    private static final Set<String> RUNNING = Collections.synchronizedSet(new HashSet<String>());
    private static Context sContext;

    public static void startWork(Context context) {
        sContext = context.getApplicationContext();
        RUNNING.add(TASK_NET);
    }

    public static boolean isTaskRunning(String taskName) {
        return RUNNING.contains(taskName);
    }

    public static Context getContext() {
        return sContext;
    }
}
