/*
 * Links one user IM id to one group id, and can hold the related UserInfoEntity and GroupEntity
 * objects. Only userImId, groupId and groupEntity pass through a Parcel. userInfoEntity and the
 * DAO references do not, so they are null on an instance rebuilt from a Parcel.
 */
package com.zenvetia.staffapp.im.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenvetia.staffapp.dao.DaoSession;
import com.zenvetia.staffapp.dao.IMUserGroupDao;

public class UserGroupEntity implements Parcelable {

    private long userImId;
    private long groupId;

    /**
     * Not written to the Parcel and not set by any constructor shown, so it stays null unless
     * assigned elsewhere in this class.
     */
    private UserInfoEntity userInfoEntity;

    private GroupEntity groupEntity;

    private transient DaoSession daoSession;

    private transient IMUserGroupDao userGroupDao;

    /**
     * Leaves both ids at 0 and both related objects null.
     */
    public UserGroupEntity() {
    }

    public UserGroupEntity(long userImId, long groupId) {
        this.userImId = userImId;
        this.groupId = groupId;
    }

    /**
     * Binds this entity to a DAO session and caches its user-group DAO.
     */
    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears the cached IMUserGroupDao as well.
        userGroupDao = daoSession != null ? daoSession.getIMUserGroupDao() : null;
    }

    public long getUserImId() {
        return userImId;
    }

    public void setUserImId(long userImId) {
        this.userImId = userImId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    /**
     * Reads in the writeToParcel order. A groupEntity written as null comes back null.
     */
    protected UserGroupEntity(Parcel in) {
        userImId = in.readLong();
        groupId = in.readLong();
        groupEntity = in.readParcelable(GroupEntity.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userImId);
        dest.writeLong(groupId);
        dest.writeParcelable(groupEntity, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserGroupEntity> CREATOR = new Creator<UserGroupEntity>() {
        @Override
        public UserGroupEntity createFromParcel(Parcel in) {
            return new UserGroupEntity(in);
        }

        @Override
        public UserGroupEntity[] newArray(int size) {
            return new UserGroupEntity[size];
        }
    };

    @Override
    public String toString() {
        // Prints userInfoEntity and groupEntity through their own toString, or null.
        return "UserGroupEntity{" +
                "userImId=" + userImId +
                ", groupId=" + groupId +
                ", userInfoEntity=" + userInfoEntity +
                ", groupEntity=" + groupEntity +
                '}';
    }
}
