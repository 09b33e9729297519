/*
 * Models a chat group keyed by groupId, with integer flags and string details, as a greenDAO
 * active entity extending BaseContactEntity. After __setDaoSession, getUserGroupEntityList queries
 * IMUserGroupDao for the UserGroupEntity rows with this groupId and caches them until
 * resetUserGroupEntityList clears the cache. delete, update and refresh forward to IMGroupDao and
 * throw DaoException while the entity is detached. The Parcelable form writes fifteen values in a
 * fixed order, ending with DEFAULT_STATUS. The member list and the session are not parcelled.
 */
package com.zenvetia.core.greendao.imentity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenvetia.core.greendao.dao.DaoSession;
import com.zenvetia.core.greendao.dao.IMGroupDao;
import com.zenvetia.core.greendao.entity.BaseContactEntity;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * 群
 */
public class GroupEntity extends BaseContactEntity implements Parcelable {
    /**
     * The primary key, and also the argument of the member-list query.
     */
    private long groupId;

    /**
     * An instance field whose value 0 seeds every int flag in the no-arg constructor. It is
     * parcelled itself, so a parcelled copy restores whatever value it held.
     */
    private int  DEFAULT_STATUS = 0;
    private int groupStatus;

    private int creatorImId;
    private int groupType;              //群类型
    private int isBanned;               //是否全员禁言
    private int onlyShowTeacher;        //是否只显示老师的消息
    private int isNotDisturb;           //是否免打扰
    private int isDismissGroup;         //是否解散群

    private String headerImage;
    private String groupName;
    private String description;
    private String createTime;
    private String updateTime;
    private String remark;

    /**
     * Holds the cached result of getUserGroupEntityList. Null means the list has not been loaded
     * yet or has been reset.
     */
    private List<UserGroupEntity> userGroupEntityList;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient IMGroupDao myDao;

    /**
     * Every int flag starts at 0, while groupId is 0 and the strings are null by default.
     */
    public GroupEntity() {
        this.groupStatus = DEFAULT_STATUS;
        this.creatorImId = DEFAULT_STATUS;
        this.groupType = DEFAULT_STATUS;
        this.isBanned = DEFAULT_STATUS;
        this.onlyShowTeacher = DEFAULT_STATUS;
        this.isNotDisturb = DEFAULT_STATUS;
        this.isDismissGroup = DEFAULT_STATUS;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. The final int overwrites
     * DEFAULT_STATUS. The new object has no session and no member list.
     */
    protected GroupEntity(Parcel in) {
        groupId = in.readLong();
        groupStatus = in.readInt();
        headerImage = in.readString();
        creatorImId = in.readInt();
        groupName = in.readString();
        description = in.readString();
        groupType = in.readInt();
        createTime = in.readString();
        updateTime = in.readString();
        remark = in.readString();
        isBanned = in.readInt();
        onlyShowTeacher = in.readInt();
        isNotDisturb = in.readInt();
        isDismissGroup = in.readInt();
        DEFAULT_STATUS = in.readInt();
    }

    public static final Creator<GroupEntity> CREATOR = new Creator<GroupEntity>() {
        @Override
        public GroupEntity createFromParcel(Parcel in) {
            return new GroupEntity(in);
        }

        @Override
        public GroupEntity[] newArray(int size) {
            return new GroupEntity[size];
        }
    };

    /**
     * Calls this() first, so all flags are reset to 0 before groupId is set.
     */
    public GroupEntity(long groupId) {
        this();
        this.groupId = groupId;
    }

    public GroupEntity(long groupId, int groupStatus, String headerImage, int creatorImId,
                       String groupName, String description, int groupType, String createTime,
                       String updateTime, String remark, int isBanned, int onlyShowTeacher,
                       int isNotDisturb, int isDismissGroup) {
        // Runs the chain this(groupId) and then this(), then overwrites every flag with its
        // argument. userGroupEntityList stays null, so it loads lazily.
        this(groupId);
        this.groupStatus = groupStatus;
        this.headerImage = headerImage;
        this.creatorImId = creatorImId;
        this.groupName = groupName;
        this.description = description;
        this.groupType = groupType;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.remark = remark;
        this.isBanned = isBanned;
        this.onlyShowTeacher = onlyShowTeacher;
        this.isNotDisturb = isNotDisturb;
        this.isDismissGroup = isDismissGroup;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null clears myDao, so delete, update and refresh then throw.
        myDao = daoSession != null ? daoSession.getIMGroupDao() : null;
    }

    public long getGroupId() {
        return this.groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getGroupStatus() {
        return this.groupStatus;
    }

    public void setGroupStatus(int groupStatus) {
        this.groupStatus = groupStatus;
    }

    public String getHeaderImage() {
        return this.headerImage;
    }

    public void setHeaderImage(String headerImage) {
        this.headerImage = headerImage;
    }

    public int getCreatorImId() {
        return this.creatorImId;
    }

    public void setCreatorImId(int creatorImId) {
        this.creatorImId = creatorImId;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getGroupType() {
        return this.groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getIsBanned() {
        return this.isBanned;
    }

    public void setIsBanned(int isBanned) {
        this.isBanned = isBanned;
    }

    public int getOnlyShowTeacher() {
        return this.onlyShowTeacher;
    }

    public void setOnlyShowTeacher(int onlyShowTeacher) {
        this.onlyShowTeacher = onlyShowTeacher;
    }

    public int getIsNotDisturb() {
        return this.isNotDisturb;
    }

    public void setIsNotDisturb(int isNotDisturb) {
        this.isNotDisturb = isNotDisturb;
    }

    public int getIsDismissGroup() {
        return this.isDismissGroup;
    }

    public void setIsDismissGroup(int isDismissGroup) {
        this.isDismissGroup = isDismissGroup;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<UserGroupEntity> getUserGroupEntityList() {
        // Queries only when nothing is cached. After that, the cached list, even an empty one, is
        // returned unchanged, even if groupId changes, until resetUserGroupEntityList is called.
        if (userGroupEntityList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock, so two threads may both query at the same time.
            List<UserGroupEntity> userGroupEntityListNew = daoSession.getIMUserGroupDao()
                    ._queryGroupEntity_UserGroupEntityList(groupId);
            synchronized (this) {
                // Checks again under the lock. If another thread stored a list in the meantime,
                // that list is kept and this result is discarded, so all callers share one
                // instance.
                if (userGroupEntityList == null) {
                    userGroupEntityList = userGroupEntityListNew;
                }
            }
        }
        return userGroupEntityList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetUserGroupEntityList() {
        // Synchronized on the same monitor as the store in getUserGroupEntityList, so a reset
        // cannot interleave with that store.
        userGroupEntityList = null;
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
        // The order must match the protected Parcel constructor. Adding a field means changing
        // both in the same position.
        dest.writeLong(groupId);
        dest.writeInt(groupStatus);
        dest.writeString(headerImage);
        dest.writeInt(creatorImId);
        dest.writeString(groupName);
        dest.writeString(description);
        dest.writeInt(groupType);
        dest.writeString(createTime);
        dest.writeString(updateTime);
        dest.writeString(remark);
        dest.writeInt(isBanned);
        dest.writeInt(onlyShowTeacher);
        dest.writeInt(isNotDisturb);
        dest.writeInt(isDismissGroup);
        // Written last because the Parcel constructor reads it last.
        dest.writeInt(DEFAULT_STATUS);
    }

    @Override
    public String toString() {
        // Prints the cached member list without querying it, so it shows null when the list was
        // never loaded.
        return "GroupEntity{" + "groupId=" + groupId + ", groupStatus=" + groupStatus + ", headerImage='"
                + headerImage + '\'' + ", creatorImId=" + creatorImId + ", groupName='" + groupName + '\''
                + ", description='" + description + '\'' + ", groupType=" + groupType + ", createTime='"
                + createTime + '\'' + ", updateTime='" + updateTime + '\'' + ", remark='" + remark + '\''
                + ", isBanned=" + isBanned + ", onlyShowTeacher=" + onlyShowTeacher + ", isNotDisturb="
                + isNotDisturb + ", isDismissGroup=" + isDismissGroup + ", userGroupEntityList="
                + userGroupEntityList + '}';
    }
}
