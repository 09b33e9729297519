package com.zenvetia.new_im.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The content of a notification message (message type 6): what it notifies of (msgType 1 a work
 * notice, 2 a system message) and the push it came as, whose extraInfo (JSON) says where a tap
 * leads ("jumpAddr", "messageSource", "extra").
 */
public class MsgNotify {

    private int msgType;
    @SerializedName("UDMPushInfo")
    private UDMPushInfo udmPushInfo;

    public int getMsgType() {
        return msgType;
    }

    public UDMPushInfo getUDMPushInfo() {
        return udmPushInfo;
    }

    public static class UDMPushInfo {
        private String title;
        private String content;
        private String extraInfo;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getExtraInfo() {
            return extraInfo;
        }
    }
}
