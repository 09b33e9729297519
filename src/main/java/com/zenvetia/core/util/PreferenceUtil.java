/*
 * Wraps the application's default SharedPreferences in one lazily created instance. Typed reads
 * take a caller-supplied default, and each write commits a single key. Every save and remove opens
 * its own editor and commits at once, so the value is stored before the method returns. getEditor
 * is for batching several changes, and the caller must then commit or apply them.
 */
package com.zenvetia.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's key-value settings, kept in the application's default shared preferences.
 */
public class PreferenceUtil {

  private static volatile PreferenceUtil sInstance;
  private final SharedPreferences mPreferences;

  private PreferenceUtil(Context context) {
    mPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
  }

  public static PreferenceUtil getInstance(Context context) {
    // Double-checked locking on the volatile field creates only one instance. Only the first
    // caller's context is used, through its application context.
    if (sInstance == null) {
      synchronized (PreferenceUtil.class) {
        if (sInstance == null) {
          sInstance = new PreferenceUtil(context);
        }
      }
    }
    return sInstance;
  }

  public SharedPreferences.Editor getEditor() {
    return mPreferences.edit();
  }

  public String getString(String key, String defValue) {
    return mPreferences.getString(key, defValue);
  }

  public void saveString(String key, String value) {
    // commit writes synchronously on the calling thread, and its success result is dropped.
    mPreferences.edit().putString(key, value).commit();
  }

  public boolean getBoolean(String key, boolean defValue) {
    return mPreferences.getBoolean(key, defValue);
  }

  public void saveBoolean(String key, boolean value) {
    mPreferences.edit().putBoolean(key, value).commit();
  }

  public int getInt(String key, int defValue) {
    return mPreferences.getInt(key, defValue);
  }

  public void saveInt(String key, int value) {
    mPreferences.edit().putInt(key, value).commit();
  }

  public long getLong(String key, long defValue) {
    return mPreferences.getLong(key, defValue);
  }

  public void saveLong(String key, long value) {
    mPreferences.edit().putLong(key, value).commit();
  }

  public void remove(String key) {
    mPreferences.edit().remove(key).commit();
  }
}
