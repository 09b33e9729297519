/*
 * A chat list entry for a multi-type adapter. It pairs a type, either TEXT or IMG, with the
 * message content and the talker. The type passed in is not checked against these two constants.
 */
package com.zenvetia.new_im.ui.chat;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ImChatMessageEntity implements MultiItemEntity {
    public final static int TEXT = 1;
    public final static int IMG = 2;

    private int itemType;
    private String content;
    private String talker;

    /**
     * This constructor sets only the type, so content and talker stay null.
     */
    public ImChatMessageEntity(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public ImChatMessageEntity(int theItemType, String content, String talker) {
        this.itemType = theItemType;
        this.content = content;
        this.talker = talker;
    }

    public String getContent() {
        return content;
    }

    public String getTalker() {
        return talker;
    }
}
