package com.zenvetia.message.ui;

/**
 * Implemented by callers that resend a message given its id, content and type.
 */
public interface ResendMessageListener {

    void onResendMessage(int messageId, String content, int type);
}
