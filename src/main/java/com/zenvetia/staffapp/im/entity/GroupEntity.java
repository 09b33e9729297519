/*
 * Holds one IM group's settings and flags as a BaseContactEntity and round-trips it through an
 * Android Parcel. Fourteen fields can be set through the full constructor. defaultValue travels
 * only through the parcel, and the member list and DAO references stay in memory only.
 */
package com.zenvetia.staffapp.im.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenvetia.staffapp.dao.DaoSession;
import com.zenvetia.staffapp.dao.IMGroupDao;
import com.zenvetia.staffapp.entity.BaseContactEntity;

import java.util.List;

/**
 * IM群组
 */
public class GroupEntity extends BaseContactEntity implements Parcelable {

    private long groupId;

    /**
     * All int fields start at 0, so a group built only from its id reports 0 for every flag until
     * it is set.
     */
    private int groupStatus = 0;
    private String headerImage;
    private int creatorImId = 0;
    private String groupName;
    private String description;
    private int groupType = 0;
    private String createTime;
    private String updateTime;
    private String remark;
    private int isBanned = 0;
    private int onlyShowTeacher = 0;
    private int isNotDisturb = 0;
    private int isDismissGroup = 0;
    /**
     * Has no constructor argument, getter or setter; it is written and read only by the parcel
     * methods, so outside parceling it stays 0.
     */
    private int defaultValue = 0;

    /**
     * Neither parceled nor set by a constructor, so a group rebuilt from a Parcel has a null
     * member list.
     */
    private List<UserGroupEntity> userGroupEntityList;

    /**
     * Transient, so Java serialization skips the session; the parcel methods skip it too.
     */
    private transient DaoSession daoSession;

    private transient IMGroupDao groupDao;

    public GroupEntity() {
    }

    /**
     * Chains to the no-argument constructor and leaves every other field at its default.
     */
    public GroupEntity(long groupId) {

        this();
        this.groupId = groupId;
    }

    /**
     * Sets every field except defaultValue, the member list and the DAO references. Argument order
     * must follow the parameter list, because swapped adjacent ints or strings would go unnoticed.
     */
    public GroupEntity(long groupId, int groupStatus, String headerImage, int creatorImId, String groupName, String description, int groupType, String createTime, String updateTime, String remark, int isBanned, int onlyShowTeacher, int isNotDisturb, int isDismissGroup) {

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

    /**
     * A null session clears the cached IMGroupDao as well; a non-null one fetches the DAO once and
     * keeps it.
     */
    public void setDaoSession(DaoSession daoSession) {

        this.daoSession = daoSession;
        groupDao = daoSession != null ? daoSession.getIMGroupDao() : null;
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

    /**
     * Reads fifteen values in the exact order writeToParcel writes them. The sequence is
     * positional, so a new field must be added at the same spot on both sides.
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
        defaultValue = in.readInt();
    }

    /**
     * Android looks up this static field by name to rebuild instances; newArray only allocates an
     * array of nulls.
     */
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
     * No file descriptors are written, so this reports 0.
     */
    @Override
    public int describeContents() {

        return 0;
    }

    /**
     * Writes the long id, then the ints and strings in declaration order, ending with
     * defaultValue; nothing from BaseContactEntity is written here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
        dest.writeInt(defaultValue);
    }

    /**
     * Prints the member list but not defaultValue.
     */
    @Override
    public String toString() {

        return "GroupEntity{" +
                "groupId=" + groupId +
                ", groupStatus=" + groupStatus +
                ", headerImage='" + headerImage + '\'' +
                ", creatorImId=" + creatorImId +
                ", groupName='" + groupName + '\'' +
                ", description='" + description + '\'' +
                ", groupType=" + groupType +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", remark='" + remark + '\'' +
                ", isBanned=" + isBanned +
                ", onlyShowTeacher=" + onlyShowTeacher +
                ", isNotDisturb=" + isNotDisturb +
                ", isDismissGroup=" + isDismissGroup +
                ", userGroupEntityList=" + userGroupEntityList +
                '}';
    }
}
