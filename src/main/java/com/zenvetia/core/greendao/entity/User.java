/*
 * Carries the signed-in account's ids, profile, employee data and flags, along with the password
 * typed at sign-in. Gson maps JSON keys to fields through @SerializedName, so several field names
 * differ from their keys, such as avatar from "imageUrl" and vip from "isVip". parseFromJson fills
 * the same fields by hand with org.json and must use the same key strings. As a Serializable
 * object, all of its fields, passWord included, are written out whenever an instance is
 * serialized.
 */
package com.zenvetia.core.greendao.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The signed-in account as the login calls return it. Gson fills it from "resultMessage" of
 * userLogin263.do; parseFromJson reads the same keys from a JSONObject. It travels between screens
 * as a Serializable extra under "userName".
 */
public class User implements Serializable {

    /**
     * Gson reads the key in the annotation, not the field name, so a field can be renamed without
     * changing the mapping. The annotation's string and the matching key in parseFromJson must
     * stay equal.
     */
    @SerializedName("userId")
    private String userID;
    @SerializedName("userIMId")
    private String userIMID;
    @SerializedName("ehrImId")
    private long ehrImId;
    @SerializedName("phoneNumber")
    private String phoneNumber;
    @SerializedName("address")
    private String address;
    @SerializedName("birthday")
    private String birthday;
    @SerializedName("sex")
    private String sex;
    @SerializedName("nickName")
    private String nickName;
    @SerializedName("userName")
    private String userName;
    @SerializedName("employee263Id")
    private String employee263Id;
    @SerializedName("signature")
    private String signature;
    /**
     * The JSON key is "imageUrl", while the field and its accessors are named avatar.
     */
    @SerializedName("imageUrl")
    private String avatar;
    /**
     * isVip arrives as a number and is kept as an int. The isVip() accessor returns that int, not
     * a boolean.
     */
    @SerializedName("isVip")
    private int vip;
    /**
     * isNeedInformation and isSaleCore become boolean fields, while socialValid stays an int read
     * through isSocialValid().
     */
    @SerializedName("isNeedInformation")
    private boolean needInformation;
    @SerializedName("idNum")
    private String idNum;
    @SerializedName("employeeId")
    private String employeeId;
    @SerializedName("employeeType")
    private String employeeType;
    @SerializedName("idType")
    private int idType;
    @SerializedName("socialValid")
    private int socialValid;
    @SerializedName("isSaleCore")
    private boolean saleCore;
    /** Not sent by the server: the caller sets the password typed at sign-in. */
    private String passWord;

    /**
     * Reads a user from a login response. The user object is taken from "resultMessage" when
     * present, else from the given object itself. Returns null when it holds no user id.
     */
    public static User parseFromJson(JSONObject json, String userName, String passWord) {
        // A null response gives a null user.
        if (json == null) {
            return null;
        }
        // When the response holds a "resultMessage" object, the user is read from inside it.
        // Otherwise the top level is read, including when resultMessage is a string or a number.
        JSONObject obj = json.optJSONObject("resultMessage");
        if (obj == null) {
            obj = json;
        }
        String userId = obj.optString("userId");
        // A missing key makes optString return an empty string, so a response without an id and
        // one with an empty id both give null instead of a User with a blank id.
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        User user = new User();
        user.userID = userId;
        user.userIMID = obj.optString("userIMId");
        // A missing ehrImId gives 0.
        user.ehrImId = obj.optLong("ehrImId");
        // The typed user name is the fallback when phoneNumber is absent. For example, signing in
        // as "abc" with no phoneNumber key gives phoneNumber "abc". userName below uses the same
        // fallback.
        user.phoneNumber = obj.optString("phoneNumber", userName);
        user.address = obj.optString("address");
        user.birthday = obj.optString("birthday");
        user.sex = obj.optString("sex");
        user.nickName = obj.optString("nickName");
        user.userName = obj.optString("userName", userName);
        user.employee263Id = obj.optString("employee263Id");
        user.signature = obj.optString("signature");
        user.avatar = obj.optString("imageUrl");
        user.vip = obj.optInt("isVip");
        // optBoolean accepts true or false and the strings "true" or "false". A number such as 1,
        // or a missing key, gives false.
        user.needInformation = obj.optBoolean("isNeedInformation");
        user.idNum = obj.optString("idNum");
        user.employeeId = obj.optString("employeeId");
        user.employeeType = obj.optString("employeeType");
        user.idType = obj.optInt("idType");
        user.socialValid = obj.optInt("socialValid");
        user.saleCore = obj.optBoolean("isSaleCore");
        // The password always comes from the argument and never from the JSON.
        user.passWord = passWord;
        return user;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserIMID() {
        return userIMID;
    }

    public void setUserIMID(String userIMID) {
        this.userIMID = userIMID;
    }

    public long getEhrImId() {
        return ehrImId;
    }

    public void setEhrImId(long ehrImId) {
        this.ehrImId = ehrImId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmployee263Id() {
        return employee263Id;
    }

    public void setEmployee263Id(String employee263Id) {
        this.employee263Id = employee263Id;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Although the name reads like a boolean getter, it returns the stored int from "isVip".
     */
    public int isVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public boolean isNeedInformation() {
        return needInformation;
    }

    public void setNeedInformation(boolean needInformation) {
        this.needInformation = needInformation;
    }

    public String getIdNum() {
        return idNum;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getEmployeeType() {
        return employeeType;
    }

    public void setEmployeeType(String employeeType) {
        this.employeeType = employeeType;
    }

    public int getIdType() {
        return idType;
    }

    public void setIdType(int idType) {
        this.idType = idType;
    }

    public int isSocialValid() {
        return socialValid;
    }

    public void setSocialValid(int socialValid) {
        this.socialValid = socialValid;
    }

    public boolean isSaleCore() {
        return saleCore;
    }

    public void setSaleCore(boolean saleCore) {
        this.saleCore = saleCore;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }
}
