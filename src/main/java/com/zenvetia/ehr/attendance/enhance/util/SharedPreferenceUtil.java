package com.zenvetia.ehr.attendance.enhance.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenvetia.core.ui.base.BaseApplication;

/**
 * 打卡提醒增强的本地存储: the reminder settings, schedule and latest clock-in day kept between runs.
 */
public class SharedPreferenceUtil {

    private static final String PREF_NAME = "ehr_reminder_enhance";

    private static volatile SharedPreferenceUtil sInstance;

    private final SharedPreferences mPrefs;

    private SharedPreferenceUtil(Context context) {
        mPrefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferenceUtil getInstance() {
        if (sInstance == null) {
            synchronized (SharedPreferenceUtil.class) {
                if (sInstance == null) {
                    sInstance = new SharedPreferenceUtil(BaseApplication.getContext());
                }
            }
        }
        return sInstance;
    }

    public void saveString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    public void saveLong(String key, long value) {
        mPrefs.edit().putLong(key, value).apply();
    }

    /**
     * A value stored under the key as another type, such as the "" written when the day is
     * reset, reads as the default.
     */
    public long getLong(String key, long defValue) {
        try {
            return mPrefs.getLong(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }
}
