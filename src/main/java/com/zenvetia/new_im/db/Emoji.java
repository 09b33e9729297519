/*
 * Describes one collected emoji as a row of the emoji table, whose primary key is emojiUrl.
 * Storing a second entry with the same URL therefore replaces the first instead of adding a row.
 */
package com.zenvetia.new_im.db;

/**
 * A collected emoji of this account: the picture's URL and size; collectId is the server's id of the collection entry.
 */
public class Emoji {

    private String emojiUrl;
    /**
     * Width and height are plain ints stored as INTEGER, and a row read without these columns
     * leaves them 0.
     */
    private int emojiWidth;
    private int emojiHeight;
    private String collectId;
    private long createTime;

    public String getEmojiUrl() {
        return emojiUrl;
    }

    public void setEmojiUrl(String emojiUrl) {
        this.emojiUrl = emojiUrl;
    }

    public int getEmojiWidth() {
        return emojiWidth;
    }

    public void setEmojiWidth(int emojiWidth) {
        this.emojiWidth = emojiWidth;
    }

    public int getEmojiHeight() {
        return emojiHeight;
    }

    public void setEmojiHeight(int emojiHeight) {
        this.emojiHeight = emojiHeight;
    }

    public String getCollectId() {
        return collectId;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
