/*
 * Emoticon entity extended with an emoji height and width, kept as plain ints that callers set and
 * read through the accessors below.
 */
package com.zenvetia.core.ui.emoji;

import sj.keyboard.data.EmoticonEntity;

public class DefEmojiEntity extends EmoticonEntity {
    private int emojiHeigh;
    private int emojiWidth;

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
