/*
 * Saves and loads the current user's face registration in SharedPreferences as Gson JSON. insert
 * attaches the logged-in name and phone to the face, then insertRegister writes it, and
 * getRegister reads it back. The preference key ends with the current phone number, so each
 * logged-in account has its own record.
 */
package com.zenvetia.ehr.attendance.clockin.smile.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.KeyConstant;

public class SmileFaceDB {
    /**
     * Name and phone are read from the account at call time, and the write replaces any earlier
     * record for that phone.
     */
    public static void insert(SmileRecognizeFace face) {
        SmileRegister register = new SmileRegister(face);
        register.setName(AccountUtils.getUserName(BaseApplication.getContext()));
        register.setPhone(AccountUtils.getPhoneNum(BaseApplication.getContext()));
        insertRegister(register);
    }

    private static void insertRegister(SmileRegister register) {
        SharedPreferences mPrefs;
        mPrefs = BaseApplication.getContext().getSharedPreferences("yzgkj_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(register);
        // apply writes to disk asynchronously, but the in-memory value is visible to getRegister
        // at once.
        editor.putString(KeyConstant.SMILE_REGISTER_INFO + "_" + AccountUtils.getPhoneNum(BaseApplication.getContext()), json);
        editor.apply();
    }

    public static SmileRegister getRegister() {
        SharedPreferences mPrefs = BaseApplication.getContext().getSharedPreferences("yzgkj_sp", Context.MODE_PRIVATE);
        String jsonRegister = mPrefs.getString(KeyConstant.SMILE_REGISTER_INFO + "_" + AccountUtils.getPhoneNum(BaseApplication.getContext()), null);
        // Returns null when this phone number has no stored registration.
        if (jsonRegister == null) {
            return null;
        } else {
            Gson gson = new Gson();
            SmileRegister register = gson.fromJson(jsonRegister, new TypeToken<SmileRegister>() {
            }.getType());
            return register;
        }
    }
}
