/*
 * Wraps android.util.Log with one global level filter. Debug output passes only when the level is
 * DEFAULT or DEBUG, and error output only when it is DEFAULT or ERROR. SILENT, or any other
 * number, suppresses both. The varargs are joined with Arrays.toString, so d("a", 1) logs "[a, 1]"
 * under the fixed TAG.
 */
package com.melsanor.melsanor_live_push.utils;

import android.util.Log;

import java.util.Arrays;

/**
 * 描述：打印日志
 */

public class LogUtil {

    public static final String TAG = "LogUtil";



    //输出所有日志
    public static final int DEFAULT = 0;
    //输出调试日志
    public static final int DEBUG = 1;
    //输出错误日志
    public static final int ERROR = 2;
    //不输出日志
    public static final int SILENT = 3;
    /**
     * This field is public and mutable. Setting it to DEBUG hides error logs, and setting it to
     * ERROR hides debug logs.
     */
    public static int level = DEFAULT;

    /**
     * 打印调试日志
     * @param messages
     */
    public static void d(Object... messages){
        // A null varargs array, as in d((Object[]) null), is dropped without logging. Null
        // elements inside the array print as "null".
        if(!isDebugAllowed() || messages == null){
            return;
        }
        Log.d(TAG, Arrays.toString(messages));
    }

    /**
     * 打印调试日志
     * @param messages
     */
    public static void dTag(String tag, Object... messages){
        if(!isDebugAllowed() || messages == null){
            return;
        }
        Log.d(tag, Arrays.toString(messages));
    }

    /**
     * 打印错误日志
     * @param messages
     */
    public static void e(Object... messages){
        if(!isErrorAllowed() || messages == null){
            return;
        }
        Log.e(TAG, Arrays.toString(messages));
    }

    /**
     * 打印错误日志
     * @param messages
     */
    public static void eTag(String tag, Object... messages){
        if(!isErrorAllowed() || messages == null){
            return;
        }
        Log.e(tag, Arrays.toString(messages));
    }

    private static boolean isDebugAllowed(){
        return level == DEBUG || level == DEFAULT ;
    }

    private static boolean isErrorAllowed(){
        return level == ERROR || level == DEFAULT ;
    }

}
