/*
 * Adds a height and a width to the keyboard library's EmoticonEntity, so one emoji entry can carry
 * its own display size through plain getters and setters.
 */
package com.zenvetia.imkitsdk.base.keybord.emoji;

import sj.keyboard.data.EmoticonEntity;

public class DefEmojiEntity extends EmoticonEntity {
    public int emojiHeigh;
    public int emojiWidth;

    public int getEmojiHeigh() {
        return emojiHeigh;
    }

    public void setEmojiHeigh(int emojiHeigh) {
        this.emojiHeigh = emojiHeigh;
    }

    public int getEmojiWidth() {
        return emojiWidth;
    }

    public void setEmojiWidth(int emojiWidth) {
        this.emojiWidth = emojiWidth;
    }
}
