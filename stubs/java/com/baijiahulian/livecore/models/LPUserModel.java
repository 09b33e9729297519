// A stand-in for the BaiJia live SDK's user, not the SDK itself: the fields a room message carries.
package com.baijiahulian.livecore.models;

import com.baijiahulian.livecore.context.LPConstants;
import com.baijiahulian.livecore.models.imodels.IUserModel;
import com.google.gson.annotations.SerializedName;

public class LPUserModel implements IUserModel {
    @SerializedName("id")
    public String userId;
    public String number;
    public String name;
    public String avatar;
    public int type;

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getNumber() {
        return number;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    /** The SDK's numbers: 0 student, 1 teacher, 2 assistant, 3 visitor. */
    @Override
    public LPConstants.LPUserType getType() {
        LPConstants.LPUserType[] types = LPConstants.LPUserType.values();
        return type >= 0 && type < types.length ? types[type] : LPConstants.LPUserType.Visitor;
    }
}
