/*
 * Holds a chat user's profile and a list of group memberships, and flattens it to and from a
 * Parcel. The profile covers ids, account, avatar, nickname, vip and friend values, remark and
 * signature. The constructors chain from the full-argument form, to the userImId form, to the
 * no-argument form, so unset ints start at 0 and Strings at null. __setDaoSession binds the object
 * to a DaoSession and caches the IMUserInfoDao from it. Those two references are not parcelled, so
 * an instance rebuilt from a Parcel stays unbound until __setDaoSession is called again.
 */
package com.zenvetia.core.greendao.imentity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenvetia.core.greendao.dao.DaoSession;
import com.zenvetia.core.greendao.dao.IMUserInfoDao;

import java.util.List;

public class UserInfoEntity implements Parcelable {
    /**
     * Initial value for userId, vip and friend. It is neither parcelled nor printed.
     */
    private int DEFAULT_STATUS = 0;
    private int userId = DEFAULT_STATUS;
    private String userAccount;
    private long userImId;
    private String avatarUrl;
    private String nickName;
    private int vip;
    private String remark;
    private String signature;
    private int friend;
    /**
     * Assigned only by the Parcel constructor in the shown code. The other constructors leave it
     * null, and it has no accessor.
     */
    private List<UserGroupEntity> groupList;

    /**
     * Repeats the field defaults. A new instance has userId, vip, friend and userImId at 0, and
     * every String and groupList at null.
     */
    public UserInfoEntity() {
        userId = DEFAULT_STATUS;
        vip = DEFAULT_STATUS;
        friend = DEFAULT_STATUS;
    }

    /**
     * Reads in the writeToParcel order. createTypedArrayList returns null when a null list was
     * written, and otherwise builds each UserGroupEntity through its CREATOR.
     */
    protected UserInfoEntity(Parcel in) {
        userId = in.readInt();
        userAccount = in.readString();
        userImId = in.readLong();
        avatarUrl = in.readString();
        nickName = in.readString();
        vip = in.readInt();
        remark = in.readString();
        signature = in.readString();
        friend = in.readInt();
        groupList = in.createTypedArrayList(UserGroupEntity.CREATOR);
    }

    public UserInfoEntity(long userImId) {
        this();
        this.userImId = userImId;
    }

    /**
     * this(userImId) runs the no-argument constructor and then stores userImId. The remaining
     * eight fields are then overwritten from the arguments, and groupList is left null.
     */
    public UserInfoEntity(int userId, String userAccount, long userImId, String avatarUrl,
            String nickName, int vip, String remark, String signature, int friend) {
        this(userImId);
        this.userId = userId;
        this.userAccount = userAccount;
        this.avatarUrl = avatarUrl;
        this.nickName = nickName;
        this.vip = vip;
        this.remark = remark;
        this.signature = signature;
        this.friend = friend;
    }

    /**
     * Transient and skipped by writeToParcel, so it is lost when the object crosses a Parcel.
     */
    private transient DaoSession daoSession;

    private transient IMUserInfoDao userInfoDao;

    /**
     * Binds this entity to a DAO session and caches its user-info DAO.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null clears both the session and the cached DAO instead of calling into a null
        // session.
        userInfoDao = daoSession != null ? daoSession.getIMUserInfoDao() : null;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public long getUserImId() {
        return userImId;
    }

    public void setUserImId(long userImId) {
        this.userImId = userImId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getFriend() {
        return friend;
    }

    public void setFriend(int friend) {
        this.friend = friend;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order must match the Parcel constructor exactly. writeTypedList writes a null
        // marker for a null groupList, so the read side restores null.
        dest.writeInt(userId);
        dest.writeString(userAccount);
        dest.writeLong(userImId);
        dest.writeString(avatarUrl);
        dest.writeString(nickName);
        dest.writeInt(vip);
        dest.writeString(remark);
        dest.writeString(signature);
        dest.writeInt(friend);
        dest.writeTypedList(groupList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserInfoEntity> CREATOR = new Creator<UserInfoEntity>() {
        @Override
        public UserInfoEntity createFromParcel(Parcel in) {
            return new UserInfoEntity(in);
        }

        @Override
        public UserInfoEntity[] newArray(int size) {
            return new UserInfoEntity[size];
        }
    };

    @Override
    public String toString() {
        // Labels vip as isVip and friend as isFriend, and leaves out groupList and the DAO
        // references.
        return "UserInfoEntity{" +
                "userId=" + userId +
                ", userAccount='" + userAccount + '\'' +
                ", userImId=" + userImId +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", nickName='" + nickName + '\'' +
                ", isVip=" + vip +
                ", remark='" + remark + '\'' +
                ", signature='" + signature + '\'' +
                ", isFriend=" + friend +
                '}';
    }
}
