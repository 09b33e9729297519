package com.zenvetia.emulator;

public class JniAnti {

    public static native int checkAntiFile();

    public static native String getApkSign();

    public static native String getDeviceID();

    public static native String getKernelVersion();

    public static native String getCpuinfo();

    static {
        // Loads native-lib once at class initialisation, so it is present before any native method
        // runs.
        System.loadLibrary("native-lib");
    }
}
