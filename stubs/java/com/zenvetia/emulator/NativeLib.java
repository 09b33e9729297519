/*
 * A stand-in for the app's native library "native-lib" (the JNI side of JniAnti), which the build
 * does not contain; not that library. It answers from what the device itself reports: its Build
 * fields and the files present on it.
 */
package com.zenvetia.emulator;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.security.MessageDigest;

final class NativeLib {

    /** Files only emulators and virtual devices have. */
    private static final String[] EMULATOR_FILES = {
            "/dev/socket/qemud", "/dev/qemu_pipe", "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace", "/system/bin/qemu-props", "/dev/socket/genyd", "/dev/socket/baseband_genyd",
            "/system/bin/nox-prop", "/fstab.nox", "/system/bin/ttVM-prop", "/system/lib/vboxsf.ko",
            "/fstab.andy", "/ueventd.andy.rc", "/fstab.vbox86", "/init.vbox86.rc", "/system/bin/microvirtd",
            "/fstab.ttVM_x86", "/ueventd.ttVM_x86.rc", "/system/bin/droid4x-prop", "/fstab.goldfish",
            "/fstab.ranchu", "/init.goldfish.rc", "/init.ranchu.rc"
    };

    private NativeLib() {
    }

    /** How many emulator traits the device shows: each file above and each emulator Build value. */
    static int checkAntiFile() {
        int hits = 0;
        for (String path : EMULATOR_FILES) {
            if (new File(path).exists()) {
                hits++;
            }
        }
        String fingerprint = lower(Build.FINGERPRINT);
        String model = lower(Build.MODEL);
        String hardware = lower(Build.HARDWARE);
        String product = lower(Build.PRODUCT);
        String manufacturer = lower(Build.MANUFACTURER);
        if (fingerprint.startsWith("generic") || fingerprint.contains("vbox") || fingerprint.contains("/sdk_")) {
            hits++;
        }
        if (model.contains("google_sdk") || model.contains("emulator") || model.contains("android sdk built for")) {
            hits++;
        }
        if (hardware.equals("goldfish") || hardware.equals("ranchu") || hardware.contains("vbox86")
                || hardware.contains("nox") || hardware.contains("ttvm")) {
            hits++;
        }
        if (product.equals("sdk") || product.equals("google_sdk") || product.startsWith("sdk_")
                || product.contains("vbox86p") || product.contains("nox") || product.contains("emulator")) {
            hits++;
        }
        if (manufacturer.contains("genymotion")) {
            hits++;
        }
        return hits;
    }

    /** The MD5 of the app's first signing certificate, in hex; "" when it cannot be read. */
    static String getApkSign() {
        Application app = currentApplication();
        if (app == null) {
            return "";
        }
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            return hex(MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray()));
        } catch (Exception e) {
            return "";
        }
    }

    /** The device's ANDROID_ID; "" when it has none. */
    static String getDeviceID() {
        Application app = currentApplication();
        if (app == null) {
            return "";
        }
        String id = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The kernel version line of /proc/version, or the os.version property when it is unreadable. */
    static String getKernelVersion() {
        String version = readFile("/proc/version");
        if (version.isEmpty()) {
            String property = System.getProperty("os.version");
            return property == null ? "" : property;
        }
        return version.trim();
    }

    /** The text of /proc/cpuinfo; "" when it is unreadable. */
    static String getCpuinfo() {
        return readFile("/proc/cpuinfo");
    }

    private static String readFile(String path) {
        StringBuilder text = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line).append('\n');
            }
        } catch (IOException e) {
            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return text.toString();
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    private static String lower(String value) {
        return value == null ? "" : value.toLowerCase();
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
