package com.zenvetia.core.poll.utils;

import android.os.Debug;

/**
 * Memory use of this process.
 */
public class MemUtils {

    /** The process's total PSS in MB. */
    public static double sampleMemory() {
        Debug.MemoryInfo info = new Debug.MemoryInfo();
        Debug.getMemoryInfo(info);
        return info.getTotalPss() / 1024.0;
    }
}
