/*
 * Describes one chat session: its IM id, localId, unread count and the id of its last message. It
 * can also hold a MessageEntity, which travels with it through a Parcel. The constructors chain
 * from the full-argument form, to the sessionImId form, to the no-argument form, leaving localId
 * and unreadCount at 0 unless they are given. setDaoSession attaches a DaoSession and caches its
 * IMSessionDao. Both references are transient and not parcelled, so a rebuilt instance must be
 * bound again.
 */
package com.zenvetia.staffapp.im.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenvetia.staffapp.dao.DaoSession;
import com.zenvetia.staffapp.dao.IMSessionDao;

/**
 * 会话实体
 */
public class SessionEntity implements Parcelable {
    private int defaultValue = 0;
    private long sessionImId;
    private int localId = defaultValue;
    private int unreadCount = defaultValue;
    private long lastMessageId;
    /**
     * Assigned only by the Parcel constructor in the shown code, and it has no accessor. Otherwise
     * it stays null.
     */
    private MessageEntity messageEntity;

    public SessionEntity() {
        localId = defaultValue;
        unreadCount = defaultValue;
    }

    /**
     * Reads in the writeToParcel order. readParcelable uses MessageEntity's class loader to find
     * its CREATOR, and returns null when null was written.
     */
    protected SessionEntity(Parcel in) {
        sessionImId = in.readLong();
        localId = in.readInt();
        unreadCount = in.readInt();
        lastMessageId = in.readLong();
        messageEntity = in.readParcelable(MessageEntity.class.getClassLoader());
    }

    public SessionEntity(long sessionImId) {
        this();
        this.sessionImId = sessionImId;
    }

    /**
     * Chains through this(sessionImId) for the defaults, then overwrites localId, unreadCount and
     * lastMessageId.
     */
    public SessionEntity(long sessionImId, int localId, int unreadCount, long lastMessageId) {
        this(sessionImId);
        this.localId = localId;
        this.unreadCount = unreadCount;
        this.lastMessageId = lastMessageId;
    }

    private transient DaoSession daoSession;

    private transient IMSessionDao sessionDao;

    /**
     * Binds this entity to a DAO session and caches its session DAO.
     */
    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears the cached DAO as well.
        sessionDao = daoSession != null ? daoSession.getIMSessionDao() : null;
    }

    public long getSessionImId() {
        return sessionImId;
    }

    public void setSessionImId(long sessionImId) {
        this.sessionImId = sessionImId;
    }

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public long getLastMessageId() {
        return lastMessageId;
    }

    public void setLastMessageId(long lastMessageId) {
        this.lastMessageId = lastMessageId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(sessionImId);
        dest.writeInt(localId);
        dest.writeInt(unreadCount);
        dest.writeLong(lastMessageId);
        // writeParcelable records the class name before the object's fields, which is why the read
        // side needs a class loader. A null messageEntity is written as a null marker.
        dest.writeParcelable(messageEntity, flags);
    }

    public static final Creator<SessionEntity> CREATOR = new Creator<SessionEntity>() {
        @Override
        public SessionEntity createFromParcel(Parcel in) {
            return new SessionEntity(in);
        }

        @Override
        public SessionEntity[] newArray(int size) {
            return new SessionEntity[size];
        }
    };

    @Override
    public String toString() {
        // Prints the nested MessageEntity through its own toString, or null.
        return "SessionEntity{" +
                "sessionImId=" + sessionImId +
                ", localId=" + localId +
                ", unreadCount=" + unreadCount +
                ", lastMessageId=" + lastMessageId +
                ", messageEntity=" + messageEntity +
                '}';
    }
}
