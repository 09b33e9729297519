/*
 * Holds one registration record: the face data passed to the constructor, plus a name and phone
 * that stay null until set. SmileFaceDB serializes it to JSON with Gson.
 */
package com.zenvetia.ehr.attendance.clockin.smile.dao;

import java.io.Serializable;

/*
 * Function: 当前登录用户数据实体
 */
public class SmileRegister implements Serializable {
    private String mName;
    private String mPhone;
    private SmileRecognizeFace mFace;

    public SmileRegister(SmileRecognizeFace face) {
        mFace = face;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        this.mPhone = phone;
    }

    public SmileRecognizeFace getFace() {
        return mFace;
    }

    public void setFace(SmileRecognizeFace face) {
        this.mFace = face;
    }
}
