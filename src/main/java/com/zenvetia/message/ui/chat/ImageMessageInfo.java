/*
 * Plain holder for one image message, keeping a message id, a local id, an image URL and a time
 * string, each with a getter and setter; toString prints all four for logging.
 */
package com.zenvetia.message.ui.chat;

public class ImageMessageInfo {

    private long messageId;
    private long localId;
    private String url;
    private String time;

    /**
     * The id accessors read and write the messageId field, so getId, setId and the id printed by
     * toString are the same value.
     */
    public long getId() {
        return messageId;
    }

    public void setId(long messageId) {
        this.messageId = messageId;
    }

    public long getLocalId() {
        return localId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "ImageMessageInfo{" +
                "id=" + messageId +
                ", localId=" + localId +
                ", url='" + url + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
