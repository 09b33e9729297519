/*
 * Plain data holder for the offline-message tracking of one session, with no Parcel support. It
 * holds a boxed id plus a session id, current, last and pull ids, and a count.
 */
package com.zenvetia.staffapp.im.entity;

/**
 * 离线消息实体
 */
public class OffLineEntity {

    private int defaultValue = 0;
    /**
     * Boxed Long, so it can stay null. The no-argument constructor leaves it null, while the int
     * fields start at 0 from defaultValue.
     */
    private Long id;
    private int sessionId = defaultValue; // 会话id
    private int curId = defaultValue; // 当前id
    private int lastId = defaultValue;
    private int pullId = defaultValue;
    private int count = defaultValue;

    public OffLineEntity() {

    }

    /**
     * Calls the empty constructor and then stores id, which may be null.
     */
    public OffLineEntity(Long id) {
        this();
        this.id = id;
    }

    /**
     * Calls this(id), which in turn calls the empty constructor, then overwrites all five int
     * fields from the arguments.
     */
    public OffLineEntity(Long id, int sessionId, int curId, int lastId, int pullId,
            int count) {
        this(id);
        this.sessionId = sessionId;
        this.curId = curId;
        this.lastId = lastId;
        this.pullId = pullId;
        this.count = count;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getSessionId() {
        return sessionId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public int getCurId() {
        return curId;
    }

    public void setCurId(int curId) {
        this.curId = curId;
    }

    public int getLastId() {
        return lastId;
    }

    public void setLastId(int lastId) {
        this.lastId = lastId;
    }

    public int getPullId() {
        return pullId;
    }

    public void setPullId(int pullId) {
        this.pullId = pullId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        // Leaves out defaultValue. A null id prints as null.
        return "OffLineEntity{" +
                "id=" + id +
                ", sessionId=" + sessionId +
                ", curId=" + curId +
                ", lastId=" + lastId +
                ", pullId=" + pullId +
                ", count=" + count +
                '}';
    }
}
