/*
 * A stand-in for the MobPush SDK (com.mob), not that SDK: it registers nothing outside the device
 * and only offers the members this app calls.
 */
package com.mob.pushsdk;

import java.io.Serializable;
import java.util.HashMap;

/** A notification: id, title, text and key/value extras. */
public class MobPushNotifyMessage implements Serializable {
    private String messageId;
    private String title;
    private String content;
    private HashMap<String, String> extrasMap;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public HashMap<String, String> getExtrasMap() {
        return extrasMap;
    }

    public void setExtrasMap(HashMap<String, String> extrasMap) {
        this.extrasMap = extrasMap;
    }

    @Override
    public String toString() {
        return "MobPushNotifyMessage{messageId=" + messageId + ", title=" + title + ", content=" + content
                + ", extras=" + extrasMap + "}";
    }
}
