/*
 * Package-private callback that sends a message string together with a rich string.
 */
package com.zenvetia.course.ui.video;

interface SendMessageInterface {
    void sendMsg(String msg, String rich);
}
