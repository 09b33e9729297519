/*
 * A stand-in for the Talk-fun SDK (com.zalrerex), not that SDK: only the members this app and the
 * SDK parts in the repo call, written from their callers.
 */
package com.zalrerex.sdk.module;

import org.json.JSONObject;

/** A chat message of the room. */
public class ChatEntity {
    private String msg;
    private String nickname;
    private String uid;
    private int xid;
    private String time;

    /** The message the room sends as JSON. */
    public static ChatEntity onExplainChatMessage(JSONObject json) {
        ChatEntity entity = new ChatEntity();
        entity.msg = json.optString("msg");
        entity.nickname = json.optString("nickname");
        entity.uid = json.optString("uid");
        entity.xid = json.optInt("xid");
        entity.time = json.optString("time");
        return entity;
    }

    public String getMsg() {
        return msg;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUid() {
        return uid;
    }

    public int getXid() {
        return xid;
    }

    public String getTime() {
        return time;
    }
}
