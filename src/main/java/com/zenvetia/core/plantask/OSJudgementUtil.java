package com.zenvetia.core.plantask;

import com.zenvetia.staffapp.util.BuildProperties;

import java.io.IOException;

/**
 * Tells which vendor system the device runs, from its build.prop.
 */
public class OSJudgementUtil {

    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

    /** True when build.prop names a MIUI version; false when it does not or cannot be read. */
    public static boolean isMIUI() {
        try {
            return BuildProperties.load().getProperty(KEY_MIUI_VERSION_NAME) != null;
        } catch (IOException e) {
            return false;
        }
    }
}
