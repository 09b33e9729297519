/*
 * Holds one friend request as a user IM id, a status and a message, and can be passed between
 * Android components as a Parcelable. A DaoSession and its DAO are attached through setDaoSession
 * and are never parceled.
 */
package com.zenvetia.staffapp.im.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenvetia.staffapp.dao.DaoSession;
import com.zenvetia.staffapp.dao.IMFriendsReqDao;

/**
 * 加好友请求
 */
public class FriendsReqEntity implements Parcelable {

    private long userImId;

    /**
     * Status defaults to 0 when the entity is built from the id-only or no-argument constructor.
     */
    private int status = 0;
    private String description;

    private UserInfoEntity userInfoEntity;

    private transient DaoSession daoSession;

    private transient IMFriendsReqDao friendsReqDao;

    public FriendsReqEntity() {
    }

    public FriendsReqEntity(long userImId) {

        this();
        this.userImId = userImId;
    }

    public FriendsReqEntity(long userImId, int status, String description) {

        this(userImId);

        this.status = status;
        this.description = description;
    }

    /**
     * Passing null clears both the session and the cached IMFriendsReqDao; otherwise the DAO is
     * fetched once here and kept.
     */
    public void setDaoSession(DaoSession daoSession) {

        this.daoSession = daoSession;
        friendsReqDao = daoSession != null ? daoSession.getIMFriendsReqDao() : null;
    }

    public long getUserImId() {
        return this.userImId;
    }

    public void setUserImId(long userImId) {
        this.userImId = userImId;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: long, int, then string.
     * Changing one side without the other shifts every later field. The linked user info is not
     * parceled and comes back null.
     */
    protected FriendsReqEntity(Parcel in) {

        userImId = in.readLong();
        status = in.readInt();
        description = in.readString();
    }

    public static final Creator<FriendsReqEntity> CREATOR = new Creator<FriendsReqEntity>() {
        @Override
        public FriendsReqEntity createFromParcel(Parcel in) {

            return new FriendsReqEntity(in);
        }

        @Override
        public FriendsReqEntity[] newArray(int size) {

            return new FriendsReqEntity[size];
        }
    };

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeLong(userImId);
        dest.writeInt(status);
        dest.writeString(description);
    }

    /**
     * Includes the linked user info, which is not part of the parcel.
     */
    @Override
    public String toString() {

        return "FriendsReqEntity{" +
                "userImId=" + userImId +
                ", status=" + status +
                ", description='" + description + '\'' +
                ", userInfoEntity=" + userInfoEntity +
                '}';
    }
}
