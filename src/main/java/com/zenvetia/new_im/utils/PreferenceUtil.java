/*
 * Wraps one shared preferences file named "im_sdk_sp" behind a lazily created singleton, keeping
 * one reader and one editor that every typed getter and setter reuses. Callers obtain it through
 * getInstance, which opens the file on first use. Setters write to the file immediately, and reset
 * drops all state so the next getInstance reopens it.
 */
package com.zenvetia.new_im.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {
    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;
    public static PreferenceUtil instance;

    public PreferenceUtil(Context context) {
        initPreferences(context);
    }

    /**
     * The outer null check skips locking once an instance exists, and the inner check stops two
     * racing threads from both constructing one.
     */
    public static PreferenceUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (PreferenceUtil.class) {
                if (instance == null) {
                    instance = new PreferenceUtil(context);
                }
            }
            instance.initPreferences(context);
        }
        return instance;
    }

    public void initPreferences(Context context) {
        // This runs only when a field is still null. Any exception is swallowed and leaves both
        // fields null.
        if (sharedPreferences == null || editor == null) {
            try {
                sharedPreferences = context.getSharedPreferences("im_sdk_sp", Context.MODE_PRIVATE);
                editor = sharedPreferences.edit();
            } catch (Exception e){
            }
        }
    }

    public SharedPreferences.Editor getEditor() {
        return editor;
    }

    //保存单个字段
    public void putLong(String key, long value) {
        editor.putLong(key, value);
        // commit writes synchronously before returning, so the value is on disk when putLong ends.
        editor.commit();
    }
     //取单个字段
    public long getLong(String key, long value) {
        return sharedPreferences.getLong(key, value);
    };
    //保存单个字段
    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }
    //取单个字段
    public boolean getBoolean(String key, boolean value) {
        return sharedPreferences.getBoolean(key, value);
    };
    //保存单个字段
    public void putInt(String key, int value) {
        // When editor is null the value is silently dropped instead of stored.
        if(editor != null){
            editor.putInt(key, value);
            editor.commit();
        }
    }
    //读取单个字段
    public int getInt(String key, int value) {
        return sharedPreferences.getInt(key, value);
    }

    public String getString(String key, String value) {
        return sharedPreferences.getString(key, value);
    }

    public String getStringFromFile(Context context, String key, String value) {
        // Always reads from "yzgkj_sp", leaving the file this instance has open untouched.
        SharedPreferences fileSharedPreferences = context.getSharedPreferences("yzgkj_sp", Context.MODE_PRIVATE);
        if (fileSharedPreferences != null) {
            return fileSharedPreferences.getString(key, value);
        }
        return value;
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        // apply queues the write in the background, unlike the commit used by the other setters,
        // so the disk may lag behind a read made from another process.
        editor.apply();
    }

    public void remove(String key) {
        editor.remove(key);
        editor.commit();
    }

    /**
     * Because the static instance is also cleared, the next getInstance builds a new object and
     * reopens the file.
     */
    public void reset() {
        sharedPreferences = null;
        editor = null;
        instance = null;
    }
}
