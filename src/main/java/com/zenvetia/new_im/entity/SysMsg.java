package com.zenvetia.new_im.entity;

/**
 * The content of a system message in a chat (message type 7): the line the chat shows for it.
 */
public class SysMsg {

    private String chatListDisplay;

    public String getChatListDisplay() {
        return chatListDisplay;
    }
}
