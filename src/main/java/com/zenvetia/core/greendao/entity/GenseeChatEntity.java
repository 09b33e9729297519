/*
 * One chat message. It holds a styled Spannable body, a rich-text string, a plain text string, a
 * timestamp, sender ids and names, a head-portrait value, a uid and a source flag. equals and
 * hashCode use only msg and mSendID, so two entries with the same message and sender id count as
 * the same even when their time, names or flag differ.
 */
package com.zenvetia.core.greendao.entity;

import android.text.Spannable;

/**
 * 聊天
 */
public class GenseeChatEntity{

    public Spannable msg;
    public String rich;
    /**
     * New entries start as true. Only setGensee and setZalreRex change the value, so an entry
     * counts as Gensee until setZalreRex is called.
     */
    public boolean isGensee = true;
    /**
     * Separate from mSendName; each has its own accessor pair and nothing links the two.
     */
    protected String mSendUserName;
    public long time;
    public String getRich() {
        return rich;
    }
    public void setRich(String rich) {
        this.rich = rich;
    }
    public Spannable getMsg() {
        return msg;
    }
    public void setMsg(Spannable msg) {
        this.msg = msg;
    }
    public long getTime() {
        return time;
    }
    public void setTime(long time) {
        this.time = time;
    }

    public String mSendID;
    public String mSendName;
    public String getmSendID() {
        return mSendID;
    }
    public void setmSendID(String mSendID) {
        this.mSendID = mSendID;
    }
    public String getmSendName() {
        return mSendName;
    }
    public void setmSendName(String mSendName) {
        this.mSendName = mSendName;
    }
    protected long sendUserId;
    public long getSendUserId() {
        return sendUserId;
    }
    public void setSendUserId(long sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getmSendUserName() {
        return mSendUserName;
    }
    public void setmSendUserName(String mSendUserName) {
        this.mSendUserName = mSendUserName;
    }

    /**
     * getClass is compared rather than instanceof, so a subclass instance never equals a base
     * instance. msg is compared with a null check first, then mSendID in the same null-tolerant
     * way.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GenseeChatEntity that = (GenseeChatEntity) o;
        if(msg == null){
            if (that.msg != null)
            return false;
        }else {
            if(!msg.equals(that.msg))
            return false;
        }
        return mSendID == null ? that.mSendID == null : mSendID.equals(that.mSendID);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, which keeps equal entries in the same hash bucket.
        // Example: with msg and mSendID both null the result is 31*0+0 = 0.
        int result = msg != null ? msg.hashCode() : 0;
        result = 31 * result + (mSendID != null ? mSendID.hashCode() : 0);
        return result;
    }

    private String mUserHeadPortrait;

    public String getmUserHeadPortrait() {
        return mUserHeadPortrait;
    }

    public void setmUserHeadPortrait(String mUserHeadPortrait) {
        this.mUserHeadPortrait = mUserHeadPortrait;
    }
    private String uid;
    public void setUid(String uid){
        this.uid = uid;
    }
    public String getUid(){
        return uid;
    }

    public void setGensee(){
        this.isGensee = true;
    }

    public void setZalreRex(){
        this.isGensee = false;
    }

    private String text;
    public void setText(String text){
        this.text = text;
    }
    public String getText(){
        return text;
    }
}
