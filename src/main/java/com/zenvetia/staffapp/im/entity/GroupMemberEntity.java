/*
 * Holds one user's membership in one IM group with a nullable database id and round-trips it
 * through an Android Parcel. equals and hashCode identify a member by the user and group pair
 * alone.
 */
package com.zenvetia.staffapp.im.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * IM群成员
 */
public class GroupMemberEntity implements Parcelable {

    /**
     * Boxed so it may be null, while the other ids are primitives that default to 0.
     */
    private Long id;

    private long userImId = 0;
    private int groupId = 0;
    private String userGroupNickName;
    private int isOnline = 0;
    private int isBaned = 0;
    private int isGroupManager = 0;
    private int groupRole = 0;
    /**
     * Set by no constructor and has no accessor; only the parcel methods move it, so otherwise it
     * stays 0.
     */
    private int defaultValue = 0;

    public GroupMemberEntity() {
    }

    /**
     * Takes every field except defaultValue; id may be passed as null.
     */
    public GroupMemberEntity(Long id, long userImId, int groupId, String userGroupNickName,
                             int isOnline, int isBaned, int isGroupManager, int groupRole) {

        this.id = id;
        this.userImId = userImId;
        this.groupId = groupId;
        this.userGroupNickName = userGroupNickName;
        this.isOnline = isOnline;
        this.isBaned = isBaned;
        this.isGroupManager = isGroupManager;
        this.groupRole = groupRole;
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

    /**
     * Reads nine values in the order writeToParcel writes them: the boxed id first, then one long,
     * an int, one string and five more ints.
     */
    protected GroupMemberEntity(Parcel in) {

        // readValue restores id as written, so an unparceled id may be null.
        id = (Long) in.readValue(Long.class.getClassLoader());
        userImId = in.readLong();
        groupId = in.readInt();
        userGroupNickName = in.readString();
        isOnline = in.readInt();
        isBaned = in.readInt();
        isGroupManager = in.readInt();
        groupRole = in.readInt();
        defaultValue = in.readInt();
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

    /**
     * No file descriptors are written, so this reports 0.
     */
    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // writeValue keeps id boxed, so a null id is written as null.
        dest.writeValue(id);
        dest.writeLong(userImId);
        dest.writeInt(groupId);
        dest.writeString(userGroupNickName);
        dest.writeInt(isOnline);
        dest.writeInt(isBaned);
        dest.writeInt(isGroupManager);
        dest.writeInt(groupRole);
        dest.writeInt(defaultValue);
    }

    /**
     * Two members are equal when userImId and groupId match. id, nickname and the online, ban,
     * manager and role fields are ignored, so a HashSet or a contains() check treats a refreshed
     * copy of a member as the same entry.
     */
    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GroupMemberEntity that = (GroupMemberEntity) o;

        if (userImId != that.userImId) return false;
        return groupId == that.groupId;

    }

    /**
     * Uses the same two fields as equals, so equal members hash alike. The long id is folded into
     * an int by XOR of its high and low halves, then combined with groupId. For userImId 5 and
     * groupId 7 the result is 31 * 5 + 7 = 162.
     */
    @Override
    public int hashCode() {

        int result = (int) (userImId ^ (userImId >>> 32));
        result = 31 * result + groupId;
        return result;
    }

    /**
     * Prints the database id and every other field except defaultValue.
     */
    @Override
    public String toString() {

        return "GroupMemberEntity{" +
                "id=" + id +
                ", userImId=" + userImId +
                ", groupId=" + groupId +
                ", userGroupNickName='" + userGroupNickName + '\'' +
                ", isOnline=" + isOnline +
                ", isBaned=" + isBaned +
                ", isGroupManager=" + isGroupManager +
                ", groupRole=" + groupRole +
                '}';
    }

}
