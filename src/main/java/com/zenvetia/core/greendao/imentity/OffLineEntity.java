/*
 * Plain record for offline-message pulling, with a nullable Long id plus a session id, three
 * message-id markers and a pull count. It has no behaviour beyond its constructors, accessors and
 * toString.
 */
package com.zenvetia.core.greendao.imentity;

public class OffLineEntity {
    /**OffLine 表*/
    private Long id;
    /**session ID*/
    private int sessionId;
    /**当前离线消息的ID号*/
    private int curId;
    /**服务器刚返回离线消息的ID号*/
    private int lastId;
    /**拉取离线消息后的ID号*/
    private int pullId;
    /**拉取离线消息的个数*/
    private int count;
    /***默认值*/
    private int DEFAULT_STATUS = 0;

    /**
     * Sets every int field to 0 through DEFAULT_STATUS. id stays null until it is set explicitly.
     */
    public OffLineEntity() {
        sessionId = DEFAULT_STATUS;
        curId = DEFAULT_STATUS;
        lastId = DEFAULT_STATUS;
        pullId = DEFAULT_STATUS;
        count = DEFAULT_STATUS;
    }

    public OffLineEntity(Long id) {
        // Chains to the no-argument constructor, so the int fields are 0 before id is stored. A
        // null id is accepted.
        this();
        this.id = id;
    }

    public OffLineEntity(Long id, int sessionId, int curId, int lastId, int pullId, int count) {
        // Goes through the id constructor first, then overwrites all five int fields with the
        // given values.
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
        // DEFAULT_STATUS is left out of the output, so two instances that differ only in it print
        // the same.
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
