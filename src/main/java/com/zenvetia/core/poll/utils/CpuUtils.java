package com.zenvetia.core.poll.utils;

import android.os.Process;
import android.os.SystemClock;

/**
 * CPU use of this process.
 */
public class CpuUtils {
    private static long sLastCpuTime = -1;
    private static long sLastWallTime = -1;

    /**
     * The share of one CPU (in percent) this process used since the previous call; 0 on the
     * first call.
     */
    public static synchronized double getCpuUsage() {
        long cpuTime = Process.getElapsedCpuTime();
        long wallTime = SystemClock.elapsedRealtime();
        double usage = 0;
        if (sLastWallTime >= 0 && wallTime > sLastWallTime) {
            usage = (cpuTime - sLastCpuTime) * 100.0 / (wallTime - sLastWallTime);
        }
        sLastCpuTime = cpuTime;
        sLastWallTime = wallTime;
        return usage;
    }
}
