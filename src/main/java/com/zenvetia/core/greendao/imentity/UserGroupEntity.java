/*
 * Links one user id to one group id. With a DaoSession attached, it lazily resolves the user's
 * UserInfoEntity and the GroupEntity, and its delete, update and refresh calls go through
 * IMUserGroupDao. Each relation caches the key it was loaded for and reloads when the matching id
 * field changes. A parcel carries the two ids and the cached GroupEntity only. After unparcelling,
 * userInfoEntity is null and neither relation counts as resolved.
 */
package com.zenvetia.core.greendao.imentity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenvetia.core.greendao.dao.DaoSession;
import com.zenvetia.core.greendao.dao.IMUserGroupDao;

import de.greenrobot.dao.DaoException;

public class UserGroupEntity implements Parcelable {
    /** Not-null value. */
    private long userImId;
    /** Not-null value. */
    private long groupId;
    /** DAO 会话，用于关联查询*/
    private transient DaoSession daoSession;
    /** 用户信息 表关联*/
    private UserInfoEntity userInfoEntity;
    /**
     * null means the user relation has not been loaded yet. Otherwise it holds the userImId value
     * used for the last load.
     */
    private Long userInfoEntity__resolvedKey;
    /** 群表关联*/
    private GroupEntity groupEntity;
    /**
     * Same role for the group relation, keyed by groupId.
     */
    private Long groupEntity__resolvedKey;
    /** 数据库UserGroupDao操作*/
    private transient IMUserGroupDao myDao;

    /**
     * Both ids stay 0 and no DAO is attached.
     */
    public UserGroupEntity() {
    }

    public UserGroupEntity(long userImId, long groupId) {
        this.userImId = userImId;
        this.groupId = groupId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so the DAO convenience methods throw afterwards.
        myDao = daoSession != null ? daoSession.getIMUserGroupDao() : null;
    }

    public long getUserImId() {
        return this.userImId;
    }

    public void setUserImId(long userImId) {
        this.userImId = userImId;
    }

    public long getGroupId() {
        return this.groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    /** To-one relationship, resolved on first access. */
    public UserInfoEntity getUserInfoEntity() {
        // Loads through IMUserInfoDao keyed by userImId whenever that id differs from the last
        // resolved key. A null load result is cached until the id changes.
        long __key = this.userImId;
        if (userInfoEntity__resolvedKey == null || !userInfoEntity__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock. Only the paired assignment of entity and key is
            // synchronized.
            UserInfoEntity userInfoEntityNew = daoSession.getIMUserInfoDao().load(__key);
            synchronized (this) {
                userInfoEntity = userInfoEntityNew;
            	userInfoEntity__resolvedKey = __key;
            }
        }
        return userInfoEntity;
    }

    public void setUserInfoEntity(UserInfoEntity userInfoEntity) {
        if (userInfoEntity == null) {
            throw new DaoException("To-one property 'userImId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.userInfoEntity = userInfoEntity;
            // Replaces this link's userImId with the id of the given user, so setting the relation
            // also changes the link's key.
            userImId = userInfoEntity.getUserImId();
            userInfoEntity__resolvedKey = userImId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public GroupEntity getGroupEntity() {
        // Works like getUserInfoEntity but uses groupId and IMGroupDao.
        long __key = this.groupId;
        if (groupEntity__resolvedKey == null || !groupEntity__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GroupEntity groupEntityNew = daoSession.getIMGroupDao().load(__key);
            synchronized (this) {
                groupEntity = groupEntityNew;
            	groupEntity__resolvedKey = __key;
            }
        }
        return groupEntity;
    }

    public void setGroupEntity(GroupEntity groupEntity) {
        if (groupEntity == null) {
            throw new DaoException("To-one property 'groupId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.groupEntity = groupEntity;
            // groupId is taken from the group entity and recorded as the resolved key, so the next
            // getGroupEntity call does not reload.
            groupId = groupEntity.getGroupId();
            groupEntity__resolvedKey = groupId;
        }
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Needs an attached session, otherwise it throws DaoException.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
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

    /**
     * Reads userImId, groupId and then groupEntity, matching the order in writeToParcel.
     * groupEntity__resolvedKey stays null, so getGroupEntity reloads from the DAO despite the
     * restored object.
     */
    protected UserGroupEntity(Parcel in) {
        userImId = in.readLong();
        groupId = in.readLong();
        groupEntity = in.readParcelable(GroupEntity.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userImId);
        dest.writeLong(groupId);
        // Only the group relation is parcelled. userInfoEntity and both resolved keys are dropped.
        dest.writeParcelable(groupEntity,flags);
    }

    @Override
    public String toString() {
        // Shows the cached relations as they are, possibly null, and never triggers a lazy load.
        return "UserGroupEntity{" +
                "userImId=" + userImId +
                ", groupId=" + groupId +
                ", userInfoEntity=" + userInfoEntity +
                ", groupEntity=" + groupEntity +
                '}';
    }
}
