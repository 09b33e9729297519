/*
 * Reports whether the device's build properties define an EMUI version key; isEMUI passes that key
 * to hasBuildProperties, which loads the properties again on every call.
 */
package com.zenvetia.core.util;

import com.zenvetia.staffapp.util.BuildProperties;

import java.io.IOException;

public class OSUtils {
    public static boolean isEMUI(){
        return hasBuildProperties("ro.build.version.emui");
    }

    /**
     * Returns true only if every given key is present; a failure to load the properties counts as
     * absent, so the answer is false.
     */
    private static boolean hasBuildProperties(String... keys) {
        try {
            BuildProperties properties = BuildProperties.load();
            for (String key : keys) {
                if (properties.getProperty(key) == null) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
