/*
 * Wraps one SharedPreferences file, im_sdk_sp, behind a lazily created shared instance that keeps
 * a single Editor for all writes. getInstance builds the instance under double-checked locking on
 * the volatile field, and a caller that found the field null also reruns initPreferences after the
 * lock. putLong, putBoolean, putInt and remove commit synchronously; putString uses apply, which
 * updates memory at once and writes to disk in the background.
 */
package com.zenvetia.imkitsdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil{

    public static volatile PreferenceUtil instance;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public PreferenceUtil(Context ctx) {
        initPreferences(ctx);
    }

    public static PreferenceUtil getInstance(Context context) {
        // 第一层检测，大部分情况下instance不为null，避免了不必要的同步
        PreferenceUtil result = instance;
        if(result == null) {
            // 若还处于可能没实例化的情况，加synchronized锁来做二次判断，防止并发问题
            synchronized (PreferenceUtil.class) {
                // 第二层检测
                result = instance;
                if (result == null) {
                    result = new PreferenceUtil(context);
                    instance = result;
                }
            }
            // 确保 SharedPreferences 与 Editor 已初始化
            result.initPreferences(context);
        }

        return result;
    }

    /**
     * Loads only when a field is null; an exception is swallowed and leaves the fields null.
     * Callers rely on this succeeding: putInt skips a null editor and getStringSafe reloads, but
     * the other accessors dereference the fields directly.
     */
    public void initPreferences(Context ctx) {
        if (null == preferences || null == editor) {
            try {
                this.preferences = ctx.getSharedPreferences(
                        "im_sdk_sp", Context.MODE_PRIVATE);
                editor = preferences.edit();
            } catch (Exception e) {
            }
        }
    }

    public SharedPreferences.Editor getEditor(){
        return editor;
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putInt(String key,int value){
        if (editor != null) {
            editor.putInt(key, value);
            editor.commit();
        }
    }
    public int getInt(String key,int defValue){
        return preferences.getInt(key,defValue);
    }

    public String getString(String key,String defValue){
        return preferences.getString(key,defValue);
    }

    /**
     * Reloads the fields from secure_context when either is null, so it reads values even on an
     * instance held across reset.
     */
    public String getStringSafe(Context secure_context, String key, String defValue) {
        if(preferences == null || editor == null){
            preferences = secure_context.getSharedPreferences("im_sdk_sp",Context.MODE_PRIVATE);
            editor = preferences.edit();
        }
        return preferences != null ? preferences.getString(key,defValue) : defValue;
    }

    public void putString(String key,String value){
        editor.putString(key,value);
        editor.apply();
    }

    public void remove(String key){
        editor.remove(key);
        editor.commit();
    }

    /**
     * Only later getInstance calls create a fresh object; other references to this one keep null
     * fields until initPreferences or getStringSafe reloads them.
     */
    public void reset(){
        preferences = null;
        editor = null;
        instance = null;
    }
}
