/*
 * Models a friend request keyed by userImId, with a status and a description, as a greenDAO active
 * entity. After __setDaoSession attaches a DaoSession, getUserInfoEntity lazily loads the
 * UserInfoEntity with the same userImId, and delete, update and refresh forward to
 * IMFriendsReqDao. Without a session these calls throw DaoException. The Parcelable form carries
 * only userImId, status and description, so an unparcelled copy arrives detached and holds no
 * cached user info.
 */
package com.zenvetia.core.greendao.imentity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenvetia.core.greendao.dao.DaoSession;
import com.zenvetia.core.greendao.dao.IMFriendsReqDao;

import de.greenrobot.dao.DaoException;

public class FriendsReqEntity implements Parcelable {
    private long userImId;          //被请求用户的imId

    /**
     * This is an instance field, not a constant, and its value 0 is the starting status set by the
     * no-arg constructor.
     */
    private int  DEFAULT_STATUS = 0;
    private int  status;            //请求状态

    private String description;     //加好友请求

    private UserInfoEntity userInfoEntity;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient IMFriendsReqDao myDao;

    /**
     * Records the userImId that the cached userInfoEntity was loaded for. It is null until the
     * first resolve, and it is compared with the current userImId to detect a changed key.
     */
    private Long userInfoEntity__resolvedKey;

    public FriendsReqEntity() {
        this.status = DEFAULT_STATUS;
    }

    /**
     * Reads in the same order writeToParcel writes. The result has no session, so DAO calls and
     * relation loading on it throw until a session is set again.
     */
    protected FriendsReqEntity(Parcel in) {
        userImId = in.readLong();
        status = in.readInt();
        description = in.readString();
    }

    public FriendsReqEntity(long userImId) {
        this();
        this.userImId = userImId;
    }
    public FriendsReqEntity(long userImId, int status, String description) {
        // Chains through this(userImId) and then this(), so status is first set to 0 and then
        // overwritten by the argument.
        this(userImId);
        this.status = status;
        this.description = description;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null clears myDao as well, which detaches the entity for delete, update and
        // refresh.
        myDao = daoSession != null ? daoSession.getIMFriendsReqDao() : null;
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

    /** To-one relationship, resolved on first access. */
    public UserInfoEntity getUserInfoEntity() {
        long __key = this.userImId;
        // Loads again when nothing has been resolved yet or when userImId changed after the last
        // load. For example, after resolving for 5 and then calling setUserImId(7), the next call
        // loads user 7.
        if (userInfoEntity__resolvedKey == null
                || !userInfoEntity__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserInfoEntity userInfoEntityNew = daoSession.getIMUserInfoDao().load(__key);
            // The load runs outside the lock, and only the paired write of the entity and its key
            // is synchronized, so the two change together.
            synchronized (this) {
                userInfoEntity = userInfoEntityNew;
            	userInfoEntity__resolvedKey = __key;
            }
        }
        return userInfoEntity;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setUserInfoEntity(UserInfoEntity userInfoEntity) {
        // A null user is rejected because userImId is a primitive key that cannot express "no
        // user".
        if (userInfoEntity == null) {
            throw new DaoException(
                    "To-one property 'userImId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.userInfoEntity = userInfoEntity;
            // Takes the key from the given user, so userImId follows the relation and the cache
            // counts as resolved without a query.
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
        // This order must match the protected Parcel constructor exactly.
        dest.writeLong(userImId);
        dest.writeInt(status);
        dest.writeString(description);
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
    public String toString() {
        // Prints the cached userInfoEntity as it is, without triggering a load, so it shows null
        // when nothing was resolved.
        return "FriendsReqEntity{" + "userImId=" + userImId + ", status=" + status + ", description='"
                + description + '\'' + ", userInfoEntity=" + userInfoEntity + '}';
    }
}
