/*
 * Models a head teacher keyed by userImId, with a packageId, a packageName and an on-duty flag, as
 * a greenDAO active entity. After __setDaoSession, getUserInfoEntity loads the UserInfoEntity with
 * the same userImId through IMUserInfoDao and caches it together with the key it was loaded for.
 * delete, update and refresh forward to IMHeadTeacherDao. Without a session these calls throw
 * DaoException. The Parcelable form carries userImId, packageId, packageName, isOnDuty and
 * DEFAULT_STATUS, but not the session or the cached user.
 */
package com.zenvetia.core.greendao.imentity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenvetia.core.greendao.dao.DaoSession;
import com.zenvetia.core.greendao.dao.IMHeadTeacherDao;

import de.greenrobot.dao.DaoException;

/**
 * 班主任
 */
public class HeadTeacherEntity implements Parcelable {
    private long userImId;          //班主任的imId

    /**
     * An instance field whose value 0 seeds packageId and isOnDuty. It is also parcelled.
     */
    private int  DEFAULT_STATUS = 0;
    private int packageId;

    private String packageName;       //班主任对应的班级
    private int isOnDuty;             //是否在班上

    private UserInfoEntity userInfoEntity;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient IMHeadTeacherDao myDao;

    /**
     * Records the userImId that the cached userInfoEntity belongs to. It is null until the first
     * resolve.
     */
    private Long userInfoEntity__resolvedKey;

    public HeadTeacherEntity() {
        this.packageId = DEFAULT_STATUS;
        this.isOnDuty = DEFAULT_STATUS;
    }

    /**
     * Reads in writeToParcel's order, and the last int restores DEFAULT_STATUS. The result is
     * detached, so relation loading and DAO calls throw until a session is set.
     */
    protected HeadTeacherEntity(Parcel in) {
        userImId = in.readLong();
        packageId = in.readInt();
        packageName = in.readString();
        isOnDuty = in.readInt();
        DEFAULT_STATUS = in.readInt();
    }

    public HeadTeacherEntity(long userImId) {
        this();
        this.userImId = userImId;
    }

    public HeadTeacherEntity(long userImId, int packageId, String packageName, int isOnDuty) {
        // Chains through this(userImId) and then this(), so the 0 defaults are overwritten by the
        // arguments.
        this(userImId);
        this.packageId = packageId;
        this.packageName = packageName;
        this.isOnDuty = isOnDuty;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null clears myDao too, which detaches the entity for delete, update and refresh.
        myDao = daoSession != null ? daoSession.getIMHeadTeacherDao() : null;
    }

    public long getUserImId() {
        return this.userImId;
    }

    public void setUserImId(long userImId) {
        this.userImId = userImId;
    }

    public int getPackageId() {
        return this.packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getIsOnDuty() {
        return this.isOnDuty;
    }

    public void setIsOnDuty(int isOnDuty) {
        this.isOnDuty = isOnDuty;
    }

    /** To-one relationship, resolved on first access. */
    public UserInfoEntity getUserInfoEntity() {
        long __key = this.userImId;
        // Reloads when nothing has been resolved or when userImId no longer matches the resolved
        // key. For example, after resolving for 3 and then calling setUserImId(4), the next call
        // loads user 4.
        if (userInfoEntity__resolvedKey == null
                || !userInfoEntity__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserInfoEntity userInfoEntityNew = daoSession.getIMUserInfoDao().load(__key);
            // Only the paired write of the user and its key is locked, while the load itself runs
            // unlocked.
            synchronized (this) {
                userInfoEntity = userInfoEntityNew;
            	userInfoEntity__resolvedKey = __key;
            }
        }
        return userInfoEntity;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setUserInfoEntity(UserInfoEntity userInfoEntity) {
        // A null user is rejected because the primitive userImId key cannot represent an absent
        // user.
        if (userInfoEntity == null) {
            throw new DaoException(
                    "To-one property 'userImId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.userInfoEntity = userInfoEntity;
            // Takes the key from the given user, so userImId follows the relation and no later
            // load is needed for it.
            userImId = userInfoEntity.getUserImId();
            userInfoEntity__resolvedKey = userImId;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the protected Parcel constructor, with DEFAULT_STATUS written last.
        dest.writeLong(userImId);
        dest.writeInt(packageId);
        dest.writeString(packageName);
        dest.writeInt(isOnDuty);
        dest.writeInt(DEFAULT_STATUS);
    }

    public static final Creator<HeadTeacherEntity> CREATOR = new Creator<HeadTeacherEntity>() {
        @Override
        public HeadTeacherEntity createFromParcel(Parcel in) {
            return new HeadTeacherEntity(in);
        }

        @Override
        public HeadTeacherEntity[] newArray(int size) {
            return new HeadTeacherEntity[size];
        }
    };

    @Override
    public String toString() {
        // Prints the cached userInfoEntity without loading it, so it shows null when nothing has
        // been resolved.
        return "HeadTeacherEntity{" +
                "userImId=" + userImId +
                ", packageId=" + packageId +
                ", packageName='" + packageName + '\'' +
                ", isOnDuty=" + isOnDuty +
                ", userInfoEntity=" + userInfoEntity +
                '}';
    }
}
