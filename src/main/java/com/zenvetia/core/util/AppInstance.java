/*
 * Finds the running Application through reflection when the class loads, then reads build settings
 * from the app's generated BuildConfig class into static constants. INSTANCE is set first because
 * every BuildConfig lookup takes the package name from it. The build-type helpers compare
 * BUILD_TYPE against fixed strings.
 */
package com.zenvetia.core.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import java.lang.reflect.Field;

public class AppInstance {
    @SuppressLint("StaticFieldLeak")
    public static Application INSTANCE;
    public static final String APPLICATION_ID;
    public static final String BUILD_TYPE;
    public static final String VERSION_NAME;
    public static final String VERSION_CODE;
    public static final Boolean isComponent;
    public static final boolean ENV_DEBUG;

    public AppInstance() {
    }

    public static boolean isDebug() {
        return "debug".equals(BUILD_TYPE);
    }

    public static boolean isStaging() {
        return "staging".equals(BUILD_TYPE);
    }

    public static boolean isRelease() {
        return "release".equals(BUILD_TYPE);
    }

    private static Object getBuildConfigValue(Context ctx, String fieldName) {
        try {
            // Any failure, including a missing class or field or a null context, is caught and
            // returns "", so the String fields get "" instead of null.
            Class<?> clazz = Class.forName(formatPackageName(ctx.getPackageName()) + ".BuildConfig");
            Field localField = clazz.getField(fieldName);
            return localField.get(null);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Removes the trailing ".debug" suffix, e.g. "com.example.app.debug" becomes "com.example.app",
     * so the BuildConfig lookup uses the package without the debug suffix.
     */
    private static String formatPackageName(String originPackageName) {
        if (originPackageName.endsWith(".debug")) {
            return originPackageName.substring(0, originPackageName.length() - ".debug".length());
        }
        return originPackageName;
    }

    static {
        Application application = null;

        // Resolve the running Application through hidden framework APIs
        try {
            application = (Application)Class.forName("android.app.AppGlobals").getMethod("getInitialApplication").invoke(null);
        } catch (Exception e) {
            ;
        } finally {
            // The finally block stores null when the reflective call throws, so the null check
            // below catches both failure cases.
            INSTANCE = application;
        }

        // Second lookup through ActivityThread.currentApplication, used only when the first one
        // yields nothing.
        if (INSTANCE == null) {
            try {
                throw new IllegalStateException("Static initialization of Applications must be on main thread.");
            } catch (Exception e) {
                ;
            }

            try {
                application = (Application)Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                ;
            } finally {
                INSTANCE = application;
            }
        }

        APPLICATION_ID = (String)getBuildConfigValue(INSTANCE, "APPLICATION_ID");
        BUILD_TYPE = (String)getBuildConfigValue(INSTANCE, "BUILD_TYPE");
        VERSION_NAME = (String)getBuildConfigValue(INSTANCE, "VERSION_NAME");
        // String.valueOf turns the field's value into text, e.g. 12 becomes "12"; on a failed
        // lookup it passes through the "" fallback.
        VERSION_CODE = String.valueOf(getBuildConfigValue(INSTANCE, "VERSION_CODE"));
        // Boolean.valueOf gives false for anything other than a case-insensitive "true", which
        // includes the "" fallback.
        isComponent = Boolean.valueOf((String)getBuildConfigValue(INSTANCE, "isComponent"));
        // Must come after BUILD_TYPE is assigned, because isDebug reads it.
        ENV_DEBUG = isDebug();
    }
}
