/*
 * Represents one conversation session: its id, a local id, an unread count and the id of its
 * latest message. Once a greenDAO DaoSession is attached through __setDaoSession, getMessageEntity
 * loads the latest message lazily and caches it, and delete, update and refresh go through the
 * session's IMSessionDao. The DAO references are transient and are not written to a parcel. An
 * instance rebuilt from a parcel is therefore detached until __setDaoSession is called again.
 */
package com.zenvetia.core.greendao.imentity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenvetia.core.greendao.dao.DaoSession;
import com.zenvetia.core.greendao.dao.IMSessionDao;

import de.greenrobot.dao.DaoException;

public class SessionEntity implements Parcelable{
    /***会话id*/
    private long sessionImId;
    /***本地Id*/
    private int localId;
    /***未读条数*/
    private int unreadCount;
    /***最近的一条消息,messageEntityId*/
    private long lastMessageId;
    /***DAO 会话，用于关联查询*/
    private transient DaoSession daoSession;
    /***最近的一条消息*/
    private MessageEntity messageEntity;
    /***resolved */
    private Long messageEntity__resolvedKey;
    /***数据库IMSessionDao操作*/
    private transient IMSessionDao myDao;
    /***默认*/
    private int DEFAULT_STATUS = 0;

    /**
     * Only localId and unreadCount are reset explicitly. sessionImId and lastMessageId keep the
     * default 0, and no DAO is attached.
     */
    public SessionEntity() {
        localId = DEFAULT_STATUS;
        unreadCount = DEFAULT_STATUS;
    }


    public SessionEntity(long sessionImId, int localId, int unreadCount, long lastMessageId) {
        // Chains through the id constructor, which in turn calls the no-argument one.
        this(sessionImId);
        this.localId = localId;
        this.unreadCount = unreadCount;
        this.lastMessageId = lastMessageId;
    }

    public SessionEntity(long sessionImId) {
        this();
        this.sessionImId = sessionImId;
    }

    /**
     * Must read in the order writeToParcel writes. messageEntity__resolvedKey is not restored, so
     * the first getMessageEntity call after unparcelling loads from the DAO again, or throws if no
     * session is attached.
     */
    protected SessionEntity(Parcel in) {
        sessionImId = in.readLong();
        localId = in.readInt();
        unreadCount = in.readInt();
        lastMessageId = in.readLong();
        messageEntity = in.readParcelable(MessageEntity.class.getClassLoader());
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

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: myDao becomes null, and delete, update and refresh
        // then throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getIMSessionDao() : null;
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


    /** To-one relationship, resolved on first access. */
    public MessageEntity getMessageEntity() {
        // Loads again when nothing has been resolved yet or when lastMessageId has changed since
        // the last load. For example, after a load for id 5, setLastMessageId(7) makes the next
        // call load id 7. A null result from load is cached as well.
        long __key = this.lastMessageId;
        if (messageEntity__resolvedKey == null || !messageEntity__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The database load runs outside the lock. Only the paired assignment of entity and
            // key is synchronized, so the two always change together.
            MessageEntity messageEntityNew = daoSession.getIMMessageDao().load(__key);
            synchronized (this) {
                messageEntity = messageEntityNew;
            	messageEntity__resolvedKey = __key;
            }
        }
        return messageEntity;
    }

    public void setMessageEntity(MessageEntity messageEntity) {
        if (messageEntity == null) {
            throw new DaoException("To-one property 'lastMessageId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.messageEntity = messageEntity;
            // The session's lastMessageId is taken from the given message. Recording it as the
            // resolved key lets the next getMessageEntity call skip the database.
            lastMessageId = messageEntity.getMessageId();
            messageEntity__resolvedKey = lastMessageId;
        }
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Needs an attached session. Instances built by a constructor or from a parcel have a null
        // myDao and throw here.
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

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(sessionImId);
        dest.writeInt(localId);
        dest.writeInt(unreadCount);
        dest.writeLong(lastMessageId);
        // Writes the cached message as a nested parcelable, which may be null. The resolved key
        // and the DAO references are not written.
        dest.writeParcelable(messageEntity,flags);
    }

    @Override
    public String toString() {
        // Prints the cached messageEntity as it is and never triggers a lazy load.
        return "SessionEntity{" +
                "sessionImId=" + sessionImId +
                ", localId=" + localId +
                ", unreadCount=" + unreadCount +
                ", lastMessageId=" + lastMessageId +
                ", messageEntity=" + messageEntity +
                '}';
    }


}
