/*
 * A stand-in for the MobPush SDK (com.mob), not that SDK: it registers nothing outside the device
 * and only offers the members this app calls.
 */
package com.mob.pushsdk;

import java.io.Serializable;
import java.util.HashMap;

public class MobPushCustomMessage implements Serializable {
    private String messageId;
    private String content;
    private HashMap<String, String> extrasMap;

    public String getMessageId() {
        return messageId;
    }

    public String getContent() {
        return content;
    }

    public HashMap<String, String> getExtrasMap() {
        return extrasMap;
    }

    @Override
    public String toString() {
        return "MobPushCustomMessage{messageId=" + messageId + ", content=" + content + ", extras=" + extrasMap + "}";
    }
}
