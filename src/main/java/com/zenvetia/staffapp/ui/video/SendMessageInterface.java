package com.zenvetia.staffapp.ui.video;

/**
 * One-method callback that takes a message text and a receiver id.
 */
interface SendMessageInterface {
    void sendMessage2(String message, String receiverId);
}
