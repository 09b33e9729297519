/*
 * Holds one chat message: its raw rich text, a displayable Spannable, a time value and sender
 * details, plus the isGensee flag switched by setGensee and setZalreRex. The shared fields are
 * public, while the sender user id, user name, uid and portrait are reached through accessors.
 * equals treats two messages as the same when their msg and mSendID match.
 */
package com.zenvetia.staffapp.entity;

import android.text.Spannable;

public class GenseeChatEntity {
	
	public String rich;
	
	public Spannable msg;
	
	public long time;
	
	public String mSendID;
	
	public String mSendName;
	
	/**
	 * Starts true. Of the methods here, only setZalreRex clears it and setGensee sets it back.
	 */
	public boolean isGensee = true;
	
	//下面字段用来标记该问答是谁发的
	protected long sendUserId;
	
	protected String mSendUserName;
	
	private String uid;	
	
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
	 * Compares msg with a null-aware equals but calls mSendID.equals directly, so mSendID must be
	 * non-null on this object. rich, time, uid and the user fields play no part in the comparison.
	 */
	@Override
	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (object == null || getClass() != object.getClass())
			return false;
		GenseeChatEntity question = (GenseeChatEntity) object;
		return (this.msg == null ? question.msg == null : this.msg.equals(question.msg)) && this.mSendID.equals(question.mSendID);
	}

	public String getmUserHeadPortrait() {
		return mUserHeadPortrait;
	}

	public void setmUserHeadPortrait(String mUserHeadPortrait) {
		this.mUserHeadPortrait = mUserHeadPortrait;
	}

	private String mUserHeadPortrait;

	public void setUid(String uid)
	{
		this.uid = uid;
	}
	public String getUid()
	{
		return uid;
	}

	public void setGensee()
	{
		isGensee = true;
	}
	
	public void setZalreRex()
	{
		isGensee = false;
	}

}
