/*
 * Reads the system build.prop file under Environment.getRootDirectory into a Properties object
 * when loaded, and answers key lookups from it.
 */
package com.zenvetia.staffapp.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class BuildProperties {

    private final Properties properties;

    private BuildProperties() throws IOException {
        properties = new Properties();
        // Closed in finally even when load fails; IOException reaches load's caller.
        FileInputStream in = new FileInputStream(new File(Environment
                .getRootDirectory(), "build.prop"));
        try {
            properties.load(in);
        } finally {
            in.close();
        }
    }

    /**
     * Returns null for a key not found in the file.
     */
    public String getProperty(String key) {
        return properties.getProperty(key);
    }

    public static BuildProperties load() throws IOException {
        return new BuildProperties();
    }

}
