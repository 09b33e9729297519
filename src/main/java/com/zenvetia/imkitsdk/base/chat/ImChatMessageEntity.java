/*
 * Chat list row for a multi-type adapter: getItemType returns the type passed to the constructor,
 * kept as given even when it is neither TYPE_TEXT nor TYPE_IMAGE, and the one-argument constructor
 * leaves content and extra null.
 */
package com.zenvetia.imkitsdk.base.chat;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ImChatMessageEntity implements MultiItemEntity {

    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;

    public int itemType;
    public String content;
    public String extra;

    public ImChatMessageEntity(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public ImChatMessageEntity(int itemType, String content, String extra) {
        this.itemType = itemType;
        this.content = content;
        this.extra = extra;
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }
}
