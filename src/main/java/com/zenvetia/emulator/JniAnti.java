package com.zenvetia.emulator;

/**
 * The anti-emulator checks. Their native library is not part of the build, so each call is
 * answered by NativeLib (stubs/), which reads what the device reports.
 */
public class JniAnti {

    public static int checkAntiFile() {
        return NativeLib.checkAntiFile();
    }

    public static String getApkSign() {
        return NativeLib.getApkSign();
    }

    public static String getDeviceID() {
        return NativeLib.getDeviceID();
    }

    public static String getKernelVersion() {
        return NativeLib.getKernelVersion();
    }

    public static String getCpuinfo() {
        return NativeLib.getCpuinfo();
    }
}
