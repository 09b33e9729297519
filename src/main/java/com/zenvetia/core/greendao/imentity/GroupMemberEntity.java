/*
 * Models a user's membership in a group as a plain Parcelable record with a nullable database id
 * and integer flags, with no DAO session. Equality and hashing use only userImId and groupId. Two
 * records for the same user and group are therefore equal even when their id, nickname or flags
 * differ, and a HashSet keeps only one of them.
 */
package com.zenvetia.core.greendao.imentity;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupMemberEntity implements Parcelable {
    private Long id;               // id is Long and can be null.
    private long userImId;
    /**
     * An instance field whose value 0 seeds the int fields in the no-arg constructor. It is also
     * parcelled.
     */
    private int  DEFAULT_STATUS = 0;
    private int groupId;
    private String userGroupNickName;
    private int isOnline;               //是否在线
    private int isBaned;                //是禁言
    private int isGroupManager;         //是否群管理
    private int groupRole;              //群权限

    /**
     * The id stays null and the nickname stays null.
     */
    public GroupMemberEntity() {
        this.userImId = DEFAULT_STATUS;
        this.groupId = DEFAULT_STATUS;
        this.isOnline = DEFAULT_STATUS;
        this.isBaned = DEFAULT_STATUS;
        this.isGroupManager = DEFAULT_STATUS;
        this.groupRole = DEFAULT_STATUS;
    }

    protected GroupMemberEntity(Parcel in) {
        // Reads follow writeToParcel's order. id is read as a nullable value, so an unsaved
        // entity comes back with a null id.
        id = (Long) in.readValue(Long.class.getClassLoader());
        userImId = in.readLong();
        groupId = in.readInt();
        userGroupNickName = in.readString();
        isOnline = in.readInt();
        isBaned = in.readInt();
        isGroupManager = in.readInt();
        groupRole = in.readInt();
        // The last value read overwrites DEFAULT_STATUS, matching the final write in
        // writeToParcel.
        DEFAULT_STATUS = in.readInt();
    }

    /**
     * Sets every field directly without chaining to this(), and the id may be null.
     */
    public GroupMemberEntity(Long id, long userImId, int groupId,
            String userGroupNickName, int isOnline, int isBaned, int isGroupManager,
            int groupRole) {
        this.id = id;
        this.userImId = userImId;
        this.groupId = groupId;
        this.userGroupNickName = userGroupNickName;
        this.isOnline = isOnline;
        this.isBaned = isBaned;
        this.isGroupManager = isGroupManager;
        this.groupRole = groupRole;
    }

    public GroupMemberEntity(Long id) {
        // Runs the no-arg constructor first, so every int field starts at 0.
        this();
        this.id = id;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUserImId() {
        return this.userImId;
    }

    public void setUserImId(long userImId) {
        this.userImId = userImId;
    }

    public int getGroupId() {
        return this.groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getUserGroupNickName() {
        return this.userGroupNickName;
    }

    public void setUserGroupNickName(String userGroupNickName) {
        this.userGroupNickName = userGroupNickName;
    }

    public int getIsOnline() {
        return this.isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public int getIsBaned() {
        return this.isBaned;
    }

    public void setIsBaned(int isBaned) {
        this.isBaned = isBaned;
    }

    public int getIsGroupManager() {
        return this.isGroupManager;
    }

    public void setIsGroupManager(int isGroupManager) {
        this.isGroupManager = isGroupManager;
    }

    public int getGroupRole() {
        return this.groupRole;
    }

    public void setGroupRole(int groupRole) {
        this.groupRole = groupRole;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id is written as a nullable value, so an unsaved entity can be parcelled too.
        dest.writeValue(id);
        dest.writeLong(userImId);
        // The order must match the Parcel constructor field for field.
        dest.writeInt(groupId);
        dest.writeString(userGroupNickName);
        dest.writeInt(isOnline);
        dest.writeInt(isBaned);
        dest.writeInt(isGroupManager);
        dest.writeInt(groupRole);
        dest.writeInt(DEFAULT_STATUS);
    }

    public static final Creator<GroupMemberEntity> CREATOR = new Creator<GroupMemberEntity>() {
        @Override
        public GroupMemberEntity createFromParcel(Parcel in) {
            return new GroupMemberEntity(in);
        }

        @Override
        public GroupMemberEntity[] newArray(int size) {
            return new GroupMemberEntity[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GroupMemberEntity that = (GroupMemberEntity) o;

        // Only userImId and groupId take part in equality. The id and the flags are ignored, which
        // keeps equals consistent with hashCode.
        if (userImId != that.userImId) return false;
        return groupId == that.groupId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit userImId into an int by XOR of its high and low halves, then mixes in
        // groupId with factor 31. For example, userImId 1 and groupId 2 give 1 * 31 + 2 = 33.
        int result = (int) (userImId ^ (userImId >>> 32));
        result = 31 * result + groupId;
        return result;
    }

    @Override
    public String toString() {
        // DEFAULT_STATUS is left out of the output.
        return "GroupMemberEntity{" + "id=" + id + ", userImId=" + userImId + ", groupId=" + groupId +
                            ", userGroupNickName='" + userGroupNickName + '\'' + ", isOnline=" + isOnline +
                            ", isBaned=" + isBaned + ", isGroupManager=" + isGroupManager +
                            ", groupRole=" + groupRole + '}';
    }
}
