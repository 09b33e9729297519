/*
 * A stand-in for the Gensee SDK (com.gensee), not that SDK: only the members this app calls,
 * written from its callers. There is no Gensee service here: rooms and replays are joined and
 * report their states to the callbacks, but carry no audio, video or documents.
 */
package com.gensee.entity;

/** A chat message of a room: text, rich text (with emoji tags), sender and time. */
public class ChatMsg {
    private String content;
    private String richText;
    private int chatMode;
    private String id;
    private String sender;
    private long senderId;
    private long timeStamp;

    public ChatMsg(String content, String richText, int chatMode, String id) {
        this.content = content;
        this.richText = richText;
        this.chatMode = chatMode;
        this.id = id;
        this.timeStamp = System.currentTimeMillis();
    }

    public String getContent() {
        return content;
    }

    public String getRichText() {
        return richText;
    }

    public String getId() {
        return id;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
