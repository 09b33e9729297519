/*
 * Works out the running environment and the app key by reading fields from the app's generated
 * BuildConfig class through reflection. Debug builds may pick any environment through an integer
 * stored in the preferences, while staging and release builds are fixed.
 */
package com.zenvetia.new_im.websocket;

import android.content.Context;
import android.text.TextUtils;

import com.zenvetia.new_im.utils.PreferenceUtil;

import java.lang.reflect.Field;
import java.util.Properties;

public class NetConstant {

    public static Properties properties;
    /**
     * Holds the result of the most recent getEnvironment call and is overwritten each time.
     */
    public static Environment environment;
    public static final String BUILD_TYPE_DEBUG = "debug";

    //环境变量
    public enum Environment {
        //开发环境
        DEBUG,
        //准生产环境
        STAGING,
        //正式环境
        RELEASE,
    }

    public static final String BUILD_TYPE_STAGING = "staging";

    public static final String BUILD_TYPE_RELEASE = "release";

    public static final String debugAppKey = "YOUR_DEBUG_APP_KEY";
    public static final String releaseAppKey = "YOUR_RELEASE_APP_KEY";

    /**
     * Both DEBUG and STAGING receive the debug key.
     */
    public static String getAppKey(Context context) {
        if (getEnvironment(context) == Environment.RELEASE) {
            return releaseAppKey;
        } else {
            return debugAppKey;
        }
    }

    /**
     * For example, "com.a.debug" becomes "com.a". Only the trailing ".debug" is removed, so
     * "x.debug.y.debug" becomes "x.debug.y".
     */
    public static String stripDebugSuffix(String packageName) {
        String packageStrip = packageName;
        if (packageName.endsWith(".debug")) {
            packageStrip = packageName.substring(0, packageName.length() - ".debug".length());
        }
        return packageStrip;
    }

    public static Environment getEnvironment(Context context) {
        String buildType = (String) getBuildConfigField(context, "BUILD_TYPE");
        if (!TextUtils.isEmpty(buildType) && buildType.equals(BUILD_TYPE_DEBUG)) {
            // ENV_MODE holds an enum ordinal: 0 is DEBUG, 1 is STAGING and 2 is RELEASE, with
            // DEBUG as the default. Any other stored number throws ArrayIndexOutOfBoundsException.
            int envMode = PreferenceUtil.getInstance(context).getInt("ENV_MODE", Environment.DEBUG.ordinal());
            environment = Environment.values()[envMode];
        } else if (!TextUtils.isEmpty(buildType) && buildType.equals(BUILD_TYPE_STAGING)) {
            environment = Environment.STAGING;
        } else {
            // Any other build type, including the empty string returned after a failed lookup,
            // counts as RELEASE.
            environment = Environment.RELEASE;
        }
        return environment;
    }

    public static String getVersionCode(Context context) {
        return String.valueOf(getBuildConfigField(context, "VERSION_CODE"));
    }

    public static Object getBuildConfigField(Context context, String field) {
        Object value;
        try {
            // For example, package "com.a.debug" resolves to the class "com.a.BuildConfig".
            Class<?> clz = Class.forName(NetConstant.stripDebugSuffix(context.getPackageName()) + ".BuildConfig");
            Field declaredField = clz.getField(field);
            // The receiver is null because BuildConfig fields are static.
            value = declaredField.get(null);
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            // A missing class or field yields "", so getVersionCode then returns "".
            value = "";
        }
        return value;
    }
}
