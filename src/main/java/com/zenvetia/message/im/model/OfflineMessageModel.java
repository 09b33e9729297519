/*
 * Serializable holder for one offline message: a message type, a create value kept as a string,
 * and a nested content object with a member's group, creator, degree, forbidden flag, id and name.
 * The offline constructors of MemberInfoNotifyModel and MemberListNotifyModel read the content and
 * take the type separately from their caller.
 */
package com.zenvetia.message.im.model;

import java.io.Serializable;

public class OfflineMessageModel implements Serializable {
    private int mMsgType;
    private String mCreate;
    /**
     * May be null; the readers check it before using any content field.
     */
    private OfflineMsgContentModel mContent;

    public int getMsgType() {
        return mMsgType;
    }

    public void setMsgType(int mMsgType) {
        this.mMsgType = mMsgType;
    }

    public String getCreate() {
        return mCreate;
    }

    public void setCreate(String mCreate) {
        this.mCreate = mCreate;
    }

    public OfflineMsgContentModel getContent() {
        return mContent;
    }

    public void setContent(OfflineMsgContentModel mContent) {
        this.mContent = mContent;
    }

    /**
     * Must itself be Serializable, since mContent is a non-transient field and serializing the
     * outer object would otherwise fail with NotSerializableException.
     */
    public static class OfflineMsgContentModel implements Serializable {
        private int mCreatorId;
        private int mDegree;
        private int mForbidden;
        private int mGroupId;
        private int mUserId;
        private String mUserName;

        public int getCreatorId() {
            return mCreatorId;
        }

        public void setCreatorId(int mCreatorId) {
            this.mCreatorId = mCreatorId;
        }

        public int getDegree() {
            return mDegree;
        }

        public void setDegree(int mDegree) {
            this.mDegree = mDegree;
        }

        public int getForbidden() {
            return mForbidden;
        }

        public void setForbidden(int mForbidden) {
            this.mForbidden = mForbidden;
        }

        public int getGroupId() {
            return mGroupId;
        }

        public void setGroupId(int mGroupId) {
            this.mGroupId = mGroupId;
        }

        public int getUserId() {
            return mUserId;
        }

        public void setUserId(int mUserId) {
            this.mUserId = mUserId;
        }

        public String getUserName() {
            return mUserName;
        }

        public void setUserName(String mUserName) {
            this.mUserName = mUserName;
        }
    }
}
